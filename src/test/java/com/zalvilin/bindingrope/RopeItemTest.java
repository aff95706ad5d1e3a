/*
 * Drives the binding rope item through the same `use` call the game makes on a right-click, then
 * checks the XP charged, the rope's NBT form, the spawned mounts and the chat messages. Every test
 * builds its own level and player. The helpers total a player's XP points, collect mount entities,
 * sneak-use for upgrades and read tooltips with a chosen flag. A rope stack is changed in place
 * between full-rope and buckle forms, so one reference stays valid across several uses.
 */
package com.zalvilin.bindingrope;

import static org.junit.jupiter.api.Assertions.*;

import com.zalvilin.bindingrope.api.BindingRopeUpgradeEvent;
import com.zalvilin.bindingrope.effect.ModEffects;
import com.zalvilin.bindingrope.example.ExampleHost;
import com.zalvilin.bindingrope.entity.BindingRopeMountEntity;
import com.zalvilin.bindingrope.item.ModItems;
import com.zalvilin.bindingrope.logic.RopeNbt;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.function.Consumer;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;
import net.neoforged.neoforge.common.NeoForge;
import org.junit.jupiter.api.Test;

class RopeItemTest {
    /**
     * Totals XP points as the rounded share of the current bar plus 2l+7 for every completed level
     * l, so level 3 with an empty bar counts 7 + 9 + 11 = 27.
     */
    static int xp(Player p) {
        int t = Math.round(p.experienceProgress * p.getXpNeededForNextLevel());
        for (int l = 0; l < p.experienceLevel; l++) t += 2 * l + 7;
        return t;
    }

    /**
     * Keeps the level's iteration order; tests that read get(0) rely on a single deploy having
     * spawned exactly one mount.
     */
    static List<BindingRopeMountEntity> mounts(Level level) {
        List<BindingRopeMountEntity> list = new ArrayList<>();
        for (Entity e : level.getAllEntities()) if (e instanceof BindingRopeMountEntity m) list.add(m);
        return list;
    }

    /**
     * The sneak flag stays on after the call, so any later use in the same test is also a
     * sneak-use until the flag is cleared.
     */
    static void upgrade(ServerPlayer p, ServerLevel level) {
        p.setShiftKeyDown(true);
        TestGame.use(p, level);
    }

    static List<String> tip(ItemStack s, Level level, TooltipFlag flag) {
        List<Component> lines = new ArrayList<>();
        // Calls appendHoverText directly rather than through ExampleHost.tooltip, so the caller
        // picks the NORMAL or ADVANCED flag.
        s.getItem().appendHoverText(s, Item.TooltipContext.of(level), lines, flag);
        return lines.stream().map(Component::getString).toList();
    }

    @Test
    void job2_deployPaysXpAndSpawnsMountLinkedToBuckle() {
        ServerLevel level = TestGame.level();
        ServerPlayer p = TestGame.playerWithRope(level, 5);
        TestGame.use(p, level);
        ItemStack held = p.getMainHandItem();
        // Deploying a level-1 rope takes one point, so 5 becomes 4.
        assertEquals(4, xp(p));
        assertTrue(RopeNbt.isBuckle(held));
        BindingRopeMountEntity mount = mounts(level).get(0);
        assertEquals(mount.getUUID(), RopeNbt.getMountUuid(held));
        assertEquals(p, mount.getOwnerPlayer());
        assertEquals(64.0D + 1.8D * 0.55D, mount.getY(), 1.0E-4D);
    }

    @Test
    void deployFreeInCreativeRefusedWhenShortOrBuckleCarriedOrOnClient() {
        ServerLevel level = TestGame.level();
        ServerPlayer p = TestGame.playerWithRope(level, 0);
        TestGame.use(p, level);
        assertEquals(List.of("Not enough XP: 1 needed."), TestGame.messages(p));
        assertTrue(RopeNbt.isFullRope(p.getMainHandItem()));
        assertTrue(mounts(level).isEmpty());

        // In creative the deploy goes through with 0 XP and charges nothing.
        p.setCreative(true);
        TestGame.use(p, level);
        assertEquals(1, mounts(level).size());
        assertEquals(0, xp(p));

        p.setCreative(false);
        p.giveExperiencePoints(5);
        // The held stack is now the buckle from the creative deploy; carrying it in slot 5 while
        // holding a fresh rope must block a second deploy and leave the XP untouched.
        ItemStack buckle = p.getMainHandItem();
        p.getInventory().setItem(5, buckle);
        p.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(ModItems.BINDING_ROPE.get()));
        TestGame.use(p, level);
        assertTrue(RopeNbt.isFullRope(p.getMainHandItem()));
        assertEquals(1, mounts(level).size());
        assertEquals(5, xp(p));

        ClientLevel client = new ClientLevel(Level.OVERWORLD);
        LocalPlayer lp = new LocalPlayer(client, "Alex");
        client.addFreshEntity(lp);
        lp.giveExperiencePoints(5);
        ItemStack rope = new ItemStack(ModItems.BINDING_ROPE.get());
        lp.setItemInHand(InteractionHand.MAIN_HAND, rope);
        // On a client level, use must leave the rope, the XP and the world as they were.
        rope.getItem().use(client, lp, InteractionHand.MAIN_HAND);
        assertTrue(RopeNbt.isFullRope(rope));
        assertEquals(5, xp(lp));
        assertTrue(mounts(client).isEmpty());
    }

    @Test
    void job3_recallPaysAndFreesBoundTargetAndRestoresRope() {
        ServerLevel level = TestGame.level();
        ServerPlayer p = TestGame.playerWithRope(level, 5);
        TestGame.use(p, level);
        BindingRopeMountEntity mount = mounts(level).get(0);
        Zombie z = TestGame.zombie(level, 3, 0);
        z.addEffect(new MobEffectInstance(ModEffects.BOUND, -1));
        // Force-mounting the zombie and recording its UUID on the mount sets up the bound state
        // that recall has to undo.
        assertTrue(z.startRiding(mount, true));
        mount.setBoundTargetUuid(z.getUUID());
        TestGame.use(p, level);
        // Recall also costs one point at level 1: 5 − 1 for the deploy − 1 for the recall = 3.
        assertEquals(3, xp(p));
        assertNull(z.getVehicle());
        assertFalse(z.hasEffect(ModEffects.BOUND));
        assertTrue(mount.isRemoved());
        ItemStack held = p.getMainHandItem();
        assertTrue(RopeNbt.isFullRope(held));
        assertNull(RopeNbt.getMountUuid(held));
    }

    @Test
    void recallWithMountGoneOnlyResetsBuckle() {
        ServerLevel level = TestGame.level();
        ServerPlayer p = TestGame.playerWithRope(level, 5);
        TestGame.use(p, level);
        // With the mount already removed, recall still charges its point and turns the buckle back
        // into a full rope.
        mounts(level).get(0).discard();
        TestGame.use(p, level);
        assertEquals(3, xp(p));
        assertTrue(RopeNbt.isFullRope(p.getMainHandItem()));
        assertTrue(mounts(level).isEmpty());
    }

    @Test
    void job4_upgradePaysLevelCostAndRaisesLevel() {
        ServerLevel level = TestGame.level();
        ServerPlayer p = TestGame.playerWithRope(level, 30);
        RopeNbt.setLevel(p.getMainHandItem(), 2);
        upgrade(p, level);
        assertEquals(3, RopeNbt.getLevel(p.getMainHandItem()));
        // Going from level 2 to 3 costs 11 points, so 30 − 11 = 19.
        assertEquals(19, xp(p));
        assertEquals(List.of("The rope is now level 3."), TestGame.messages(p));
    }

    @Test
    void upgradeFailsWhenShortCancelledOrBuckleAndUsesEventCost() {
        ServerLevel level = TestGame.level();
        ServerPlayer p = TestGame.playerWithRope(level, 8);
        ItemStack rope = p.getMainHandItem();
        // With 8 points the level-1 upgrade needs 9 and is refused; the 22 points added next bring
        // the total to 30.
        upgrade(p, level);
        p.giveExperiencePoints(22);
        Consumer<BindingRopeUpgradeEvent> cancel = e -> e.setCanceled(true);
        // The cancelling listener makes the upgrade fail without charging; it is unregistered in
        // finally because the static bus outlives this test.
        NeoForge.EVENT_BUS.addListener(BindingRopeUpgradeEvent.class, cancel);
        try {
            upgrade(p, level);
        } finally {
            NeoForge.EVENT_BUS.unregister(cancel);
        }
        assertEquals(List.of("Not enough XP to upgrade: 9 needed.", "The upgrade failed."), TestGame.messages(p));
        assertEquals(1, RopeNbt.getLevel(rope));
        assertEquals(30, xp(p));
        // This listener lowers the cost to 3, so 30 becomes 27 instead of paying the usual 9.
        Consumer<BindingRopeUpgradeEvent> cheap = e -> e.setXpCost(3);
        NeoForge.EVENT_BUS.addListener(BindingRopeUpgradeEvent.class, cheap);
        try {
            upgrade(p, level);
        } finally {
            NeoForge.EVENT_BUS.unregister(cheap);
        }
        assertEquals(2, RopeNbt.getLevel(rope));
        assertEquals(27, xp(p));
        // With no listener the level-2 upgrade costs 11 again, so 27 becomes 16.
        upgrade(p, level);
        assertEquals(16, xp(p));

        // Clearing sneak turns the next use into a deploy that costs 3 at level 3 (16 → 13); the
        // sneak-use after it meets a buckle and changes neither the level nor the XP.
        p.setShiftKeyDown(false);
        TestGame.use(p, level);
        upgrade(p, level);
        assertTrue(RopeNbt.isBuckle(rope));
        assertEquals(3, RopeNbt.getLevel(rope));
        assertEquals(13, xp(p));
    }

    @Test
    void job5_tooltipShowsLevelCostsAndBuckleState() {
        ServerLevel level = TestGame.level();
        ServerPlayer p = TestGame.playerWithRope(level, 30);
        ItemStack rope = p.getMainHandItem();
        RopeNbt.setLevel(rope, 3);
        assertEquals(List.of("Unorthodox Series", "Rope level: 3", "Right-click to deploy the rope mount",
                "Sneak and right-click to upgrade", "Upgrade cost: 13 XP", "Use cost: 3 XP"),
                ExampleHost.tooltip(rope, level));
        assertFalse(rope.getItem().isEnchantable(rope));
        assertFalse(rope.getItem().isFoil(rope));
        TestGame.use(p, level);
        // The bound target is written straight into the buckle's NBT, so the Bound line appears
        // without a live target.
        RopeNbt.setBoundTarget(rope, UUID.randomUUID(), "Zed");
        List<String> normal = List.of("Unorthodox Series", "Rope level: 3", "Buckle: the rope mount is out",
                "Bound: Zed", "Right-click to recall the rope mount", "Use cost: 3 XP");
        assertEquals(normal, tip(rope, level, TooltipFlag.NORMAL));
        // The advanced flag keeps the six normal lines and appends a seventh that ends with the
        // mount UUID.
        List<String> adv = tip(rope, level, TooltipFlag.ADVANCED);
        assertEquals(normal, adv.subList(0, 6));
        assertEquals(7, adv.size());
        assertTrue(adv.get(6).endsWith(RopeNbt.getMountUuid(rope).toString()));
    }
}
