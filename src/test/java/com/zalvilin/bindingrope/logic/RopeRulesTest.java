/*
 * Tests RopeNbt, ExperienceHelper and BoundTargetTooltip directly, without going through item use.
 * It covers a rope stack's form changes, XP totals and spending, and the fallback order for a
 * bound target's label.
 */
package com.zalvilin.bindingrope.logic;

import static org.junit.jupiter.api.Assertions.*;

import com.zalvilin.bindingrope.TestGame;
import com.zalvilin.bindingrope.item.ModItems;

import java.util.UUID;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import org.junit.jupiter.api.Test;

class RopeRulesTest {
    static ItemStack rope() {
        TestGame.level(); // starts the mod
        return new ItemStack(ModItems.BINDING_ROPE.get());
    }

    @Test
    void ropeNbtDefaultsAndFormChanges() {
        ItemStack s = rope();
        assertTrue(RopeNbt.isFullRope(s));
        assertEquals(1, RopeNbt.getLevel(s));
        assertNull(RopeNbt.getMountUuid(s));
        assertNull(RopeNbt.getBuckleUuid(s));
        assertFalse(RopeNbt.hasBoundTarget(s));
        RopeNbt.setLevel(s, 4);
        UUID b = UUID.randomUUID(), m = UUID.randomUUID();
        RopeNbt.setBoundTarget(s, UUID.randomUUID(), "Old");
        // Switching to buckle form drops the bound target that was set before it.
        RopeNbt.toBuckleForm(s, b, m);
        assertTrue(RopeNbt.isBuckle(s));
        assertEquals(b, RopeNbt.getBuckleUuid(s));
        assertEquals(m, RopeNbt.getMountUuid(s));
        assertFalse(RopeNbt.hasBoundTarget(s));
        RopeNbt.setBoundTarget(s, UUID.randomUUID(), "Zed");
        // Back in full form only the level survives; the mount, buckle and bound data are all
        // cleared.
        RopeNbt.toFullForm(s);
        assertTrue(RopeNbt.isFullRope(s));
        assertEquals(4, RopeNbt.getLevel(s));
        assertNull(RopeNbt.getMountUuid(s));
        assertNull(RopeNbt.getBuckleUuid(s));
        assertFalse(RopeNbt.hasBoundTarget(s));
        assertNull(RopeNbt.getBoundDisplayName(s));
        // A level below 1 reads back as 1.
        RopeNbt.setLevel(s, -2);
        assertEquals(1, RopeNbt.getLevel(s));
    }

    @Test
    void experienceTotalsWithPartialBarAndSpendingAcrossLevels() {
        ServerPlayer p = TestGame.playerWithRope(TestGame.level(), 0);
        p.experienceLevel = 1;
        p.experienceProgress = 0.5F;
        // Level 1 with half a bar counts as 12 points; spending 6 drops to level 0 with 6 left,
        // and a spend of 7 fails and changes nothing.
        assertEquals(12, ExperienceHelper.getTotalExperience(p));
        assertTrue(ExperienceHelper.tryConsumeExperience(p, 6));
        assertEquals(0, p.experienceLevel);
        assertEquals(6, ExperienceHelper.getTotalExperience(p));
        assertFalse(ExperienceHelper.tryConsumeExperience(p, 7));
        assertEquals(6, ExperienceHelper.getTotalExperience(p));
    }

    @Test
    void boundLabelFallsBackFromNameToLiveEntityToShortUuid() {
        ServerLevel level = TestGame.level();
        Zombie z = TestGame.zombie(level, 2, 0);
        ItemStack s = rope();
        // With no bound target the label is "?", and a stored name takes precedence over the
        // entity's own name.
        assertEquals("?", BoundTargetTooltip.resolveLabel(s, level));
        RopeNbt.setBoundTarget(s, z.getUUID(), "Zed");
        assertEquals("Zed", BoundTargetTooltip.resolveLabel(s, level));
        RopeNbt.setBoundTarget(s, z.getUUID(), null);
        // Without a stored name, the live entity's name is used on a server or a client level.
        assertEquals("Zombie", BoundTargetTooltip.resolveLabel(s, level));
        ClientLevel client = new ClientLevel(Level.OVERWORLD);
        client.addFreshEntity(z);
        assertEquals("Zombie", BoundTargetTooltip.resolveLabel(s, client));
        // When the given level does not hold the target, or the level is null, the label is the
        // first eight UUID characters followed by an ellipsis.
        String shortId = z.getUUID().toString().substring(0, 8) + "…";
        assertEquals(shortId, BoundTargetTooltip.resolveLabel(s, TestGame.level()));
        assertEquals(shortId, BoundTargetTooltip.resolveLabel(s, null));
    }
}
