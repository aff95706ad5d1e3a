/*
 * Tests the rope mount's life. It covers circling and teleporting after its owner, scanning for
 * and seating the nearest candidate, and keeping its rider. It also covers ending when the buckle
 * or owner is lost, save and load, dissolving on logout or when the rope is destroyed or expires,
 * and the level, event and candidate rules that decide a bind. deploy uses the held rope and finds
 * the mount through the UUID the buckle then stores; free is the tests' test for an entity with no
 * binding left.
 */
package com.zalvilin.bindingrope;

import static com.zalvilin.bindingrope.config.BindingRopeConfig.*;
import static org.junit.jupiter.api.Assertions.*;

import com.zalvilin.bindingrope.api.EntityBoundEvent;
import com.zalvilin.bindingrope.effect.ModEffects;
import com.zalvilin.bindingrope.entity.BindingRopeMountEntity;
import com.zalvilin.bindingrope.entity.ModEntities;
import com.zalvilin.bindingrope.item.ModItems;
import com.zalvilin.bindingrope.level.BindingLevelProvider;
import com.zalvilin.bindingrope.logic.BindUnbindLogic;
import com.zalvilin.bindingrope.logic.RopeNbt;

import java.util.Optional;
import java.util.function.Consumer;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.Mth;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.Entity.RemovalReason;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.animal.Cow;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;
import net.neoforged.bus.api.Event;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.EntityLeaveLevelEvent;
import net.neoforged.neoforge.event.entity.item.ItemExpireEvent;
import net.neoforged.neoforge.event.entity.player.PlayerDestroyItemEvent;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import org.junit.jupiter.api.Test;

class MountTest {
    ServerLevel level = TestGame.level();
    ServerPlayer owner = TestGame.playerWithRope(level, 1000);

    BindingRopeMountEntity deploy() {
        TestGame.use(owner, level);
        // After use, the held stack is a buckle whose mount UUID leads to the entity in the level.
        return (BindingRopeMountEntity) level.getEntity(RopeNbt.getMountUuid(held()));
    }

    ItemStack held() {
        return owner.getMainHandItem();
    }

    void hold(ItemStack s) {
        owner.setItemInHand(InteractionHand.MAIN_HAND, s);
    }

    static ItemStack rope() {
        return new ItemStack(ModItems.BINDING_ROPE.get());
    }

    void tick(int n) {
        TestGame.tick(level, n);
    }

    static void post(Event e) {
        NeoForge.EVENT_BUS.post(e);
    }

    static boolean free(LivingEntity e) {
        return e.getVehicle() == null && !e.hasEffect(ModEffects.BOUND)
                && BindingLevelProvider.get(e).getBoundByPlayerUuid().isEmpty();
    }

    /**
     * Saves, discards and rebuilds the mount from its tag, then adds the copy, so a new object
     * carries the same saved state.
     */
    BindingRopeMountEntity reload(BindingRopeMountEntity m) {
        CompoundTag t = m.saveWithoutId(new CompoundTag());
        m.discard();
        BindingRopeMountEntity f = ModEntities.BINDING_ROPE_MOUNT.get().create(level);
        f.load(t);
        level.addFreshEntity(f);
        return f;
    }

    /**
     * Checks a spot 2 to 3 blocks from the owner on the larger of the x and z offsets, at exact
     * patrol height; used right after a teleport.
     */
    void assertNear(BindingRopeMountEntity m, double fly) {
        double d = Math.max(Math.abs(m.getX() - owner.getX()), Math.abs(m.getZ() - owner.getZ()));
        assertTrue(d >= 2 && d <= 3, "off by " + d);
        assertEquals(fly, m.getY());
    }

    @Test
    void job6_mountCirclesOwnerAndTeleportsNearWhenFar() {
        BindingRopeMountEntity m = deploy();
        double r = PATROL_RADIUS.get(), s = PATROL_SPEED.get(), t = TELEPORT_DISTANCE.get();
        // Owner feet plus 55% of its height plus the offset; for a 1.8-tall owner at y 64 with
        // offset 0 that is 64.99.
        double fly = owner.getY() + owner.getBbHeight() * 0.55D + PATROL_HEIGHT_OFFSET.get();
        // 60 blocks is far beyond the 12-block default teleport distance, so one tick brings the
        // mount near the owner.
        owner.setPos(60.5, 64, 0.5);
        tick(1);
        assertNear(m, fly);
        // Exactly TELEPORT_DISTANCE away also teleports, so the check is inclusive.
        owner.setPos(m.getX() + t, 64, m.getZ());
        tick(1);
        assertNear(m, fly);
        // The angle advances 0.04 radians before the move. The expected position is one
        // PATROL_SPEED step (0.15 by default) from the old spot toward the circle point at that
        // angle.
        float a = m.saveWithoutId(new CompoundTag()).getFloat("PatrolAngle") + 0.04F;
        Vec3 p = m.position();
        tick(1);
        Vec3 step = new Vec3(owner.getX() + Mth.cos(a) * r, fly, owner.getZ() + Mth.sin(a) * r)
                .subtract(p).normalize().scale(s);
        assertEquals(0, m.position().distanceTo(p.add(step.x, step.y, step.z)), 1e-9);
    }

    @Test
    void job7_scanBindsNearestHostileEveryInterval() {
        BindingRopeMountEntity m = deploy();
        tick(1);
        // The zombies at x -6 and at z -6 both lie farther than the one at x 3, so only the near
        // one may be bound.
        Zombie far = TestGame.zombie(level, -6, 0.5), near = TestGame.zombie(level, 3, 0.5);
        TestGame.zombie(level, 0.5, -6);
        near.setCustomName(Component.literal("Bob"));
        // One tick short of a full scan interval after the zombies appear, nothing is bound; the
        // next tick binds.
        tick(scan() - 1);
        assertTrue(free(near));
        tick(1);
        assertSame(m, near.getVehicle());
        // The bind gives infinite Bound, stores the owner as binder and copies the custom name
        // onto the buckle.
        assertTrue(near.getEffect(ModEffects.BOUND).isInfiniteDuration());
        assertEquals(Optional.of(owner.getUUID()), BindingLevelProvider.get(near).getBoundByPlayerUuid());
        assertTrue(free(far));
        assertEquals(near.getUUID(), RopeNbt.getBoundUuid(held()));
        assertEquals("Bob", RopeNbt.getBoundDisplayName(held()));
    }

    static int scan() {
        return BIND_SCAN_INTERVAL.get();
    }

    @Test
    void job8_mountReseatsRiderAndForgetsGoneTarget() {
        // Owner yaw 90 is what the rider's yaw is set back to when it is reseated.
        owner.setYRot(90);
        BindingRopeMountEntity m = deploy();
        Zombie z = TestGame.zombie(level, 2.5, 0.5);
        tick(1);
        // Forced dismount; one tick later the zombie rides the same mount again.
        z.stopRiding();
        z.setYRot(0);
        tick(1);
        assertSame(m, z.getVehicle());
        assertEquals(90, z.getYRot());
        // A killed rider is forgotten within one tick by both the mount and the buckle.
        z.kill();
        tick(1);
        assertNull(m.getBoundTargetUuid());
        assertFalse(RopeNbt.hasBoundTarget(held()));
    }

    @Test
    void job9_mountEndsWhenBuckleOrOwnerIsLost() {
        // Four ways to lose the link: 0 empty hand, 1 buckle turned back into a full rope, 2 owner
        // unloaded, 3 owner moved to another dimension. The buckle cases wait one validate
        // interval, the owner cases one tick.
        for (int c = 0; c < 4; c++) {
            level = TestGame.level();
            owner = TestGame.playerWithRope(level, 1000);
            BindingRopeMountEntity m = deploy();
            Zombie z = TestGame.zombie(level, 2.5, 0.5);
            tick(1);
            ItemStack b = held();
            if (c == 0) {
                hold(ItemStack.EMPTY);
            } else if (c == 1) {
                RopeNbt.toFullForm(b);
            } else if (c == 2) {
                owner.remove(RemovalReason.UNLOADED_WITH_PLAYER);
            } else {
                ServerLevel nether = new ServerLevel(Level.NETHER);
                ServerPlayer moved = new ServerPlayer(nether, "Steve");
                // Loading the saved tag gives the moved player the same UUID, as a dimension
                // change does.
                moved.load(owner.saveWithoutId(new CompoundTag()));
                moved.setItemInHand(InteractionHand.MAIN_HAND, b);
                owner.remove(RemovalReason.CHANGED_DIMENSION);
                nether.addFreshEntity(moved);
            }
            tick(c < 2 ? BUCKLE_VALIDATE_INTERVAL.get() : 1);
            assertTrue(m.isRemoved(), "case " + c);
            assertTrue(free(z), "case " + c);
        }
    }

    @Test
    void job10_mountStateSurvivesSaveAndLoad() {
        // Set before deploy, so the mount has a level other than 0 to save.
        RopeNbt.setLevel(held(), 3);
        BindingRopeMountEntity m = deploy();
        Zombie z = TestGame.zombie(level, 2.5, 0.5);
        tick(5);
        BindingRopeMountEntity f = reload(m);
        // Both mounts save to the same tag text, so every saved field round-trips.
        assertEquals(m.saveWithoutId(new CompoundTag()).toString(), f.saveWithoutId(new CompoundTag()).toString());
        tick(1);
        // The reloaded mount survives its first tick and links up again with the rider and the
        // buckle.
        assertFalse(f.isRemoved());
        assertSame(f, z.getVehicle());
        assertEquals(z.getUUID(), RopeNbt.getBoundUuid(held()));
    }

    @Test
    void job13_logoutDissolvesEveryMountOfPlayer() {
        BindingRopeMountEntity m1 = deploy();
        ItemStack b1 = held();
        hold(rope());
        BindingRopeMountEntity m2 = deploy();
        owner.getInventory().setItem(5, b1);
        Zombie z = TestGame.zombie(level, 2.5, 0.5);
        tick(1);
        post(new PlayerEvent.PlayerLoggedOutEvent(owner));
        assertTrue(m1.isRemoved() && m2.isRemoved());
        assertTrue(RopeNbt.isFullRope(b1) && RopeNbt.isFullRope(held()));
        assertTrue(free(z));
    }

    /**
     * With interval n (20 by default), a buckle whose mount is gone stays a buckle for n - 1 ticks
     * and turns back on the n-th.
     */
    @Test
    void job14_playerTickResetsBuckleWithoutMount() {
        BindingRopeMountEntity m = deploy();
        int n = BUCKLE_VALIDATE_INTERVAL.get();
        tick(n);
        assertTrue(RopeNbt.isBuckle(held()));
        m.discard();
        tick(n - 1);
        assertTrue(RopeNbt.isBuckle(held()));
        tick(1);
        assertTrue(RopeNbt.isFullRope(held()));
    }

    @Test
    void job16_leavingMountFreesRiderAndKilledDroppedBuckleRemovesMount() {
        BindingRopeMountEntity m = deploy();
        Zombie z = TestGame.zombie(level, 2.5, 0.5);
        tick(1);
        // An unload with its leave event is enough to free the rider and clear the buckle's
        // target.
        m.remove(RemovalReason.UNLOADED_TO_CHUNK);
        post(new EntityLeaveLevelEvent(m, level));
        assertTrue(free(z));
        assertFalse(RopeNbt.hasBoundTarget(held()));
        hold(rope());
        BindingRopeMountEntity m2 = deploy();
        ItemStack b = held();
        hold(ItemStack.EMPTY);
        // The same dropped buckle is tried twice: unloading keeps the mount and KILLED removes it.
        // KILLED goes last because after it the mount is already gone.
        for (RemovalReason why : new RemovalReason[] {RemovalReason.UNLOADED_TO_CHUNK, RemovalReason.KILLED}) {
            ItemEntity drop = new ItemEntity(level, 0, 64, 0, b);
            level.addFreshEntity(drop);
            drop.remove(why);
            post(new EntityLeaveLevelEvent(drop, level));
            assertEquals(why == RemovalReason.KILLED, m2.isRemoved());
        }
    }

    @Test
    void job18_destroyedOrExpiredRopeRemovesMount() {
        BindingRopeMountEntity m = deploy();
        // The mount is removed at once, without waiting for a tick.
        post(new PlayerDestroyItemEvent(owner, held()));
        assertTrue(m.isRemoved());
        hold(rope());
        m = deploy();
        ItemEntity drop = new ItemEntity(level, 0, 64, 0, held());
        hold(ItemStack.EMPTY);
        level.addFreshEntity(drop);
        post(new ItemExpireEvent(drop));
        assertTrue(m.isRemoved());
    }

    @Test
    void bindNeedsRopeAboveTargetLevelAndFailurePausesScan() {
        // Rope 30 against target 30 fails: the rope must be above the target's level, and the
        // owner is told so.
        RopeNbt.setLevel(held(), 30);
        BindingRopeMountEntity m = deploy();
        Zombie z = TestGame.zombie(level, 2.5, 0.5);
        BindingLevelProvider.get(z).setBindingLevelOverride(30);
        tick(1);
        assertTrue(free(z));
        assertTrue(TestGame.messages(owner).contains(
                Component.translatable("message.unorthodoxbindingrope.bind_level_insufficient").getString()));
        // After a reload and with the target lowered to 29, BIND_COOLDOWN ticks (40 by default)
        // still pass with no bind, so the pause survives the reload. The next scan interval then
        // binds.
        m = reload(m);
        BindingLevelProvider.get(z).setBindingLevelOverride(29);
        tick(BIND_COOLDOWN.get());
        assertTrue(free(z));
        tick(scan());
        assertSame(m, z.getVehicle());
    }

    @Test
    void cancelledBoundEventStopsBind() {
        BindingRopeMountEntity m = deploy();
        Zombie z = TestGame.zombie(level, 2.5, 0.5);
        // The veto leaves the zombie free and the buckle without a target; a bind comes only after
        // a cooldown plus a scan interval.
        Consumer<EntityBoundEvent> veto = e -> e.setCanceled(true);
        NeoForge.EVENT_BUS.addListener(EntityBoundEvent.class, veto);
        try {
            tick(1);
            assertTrue(free(z));
            assertFalse(RopeNbt.hasBoundTarget(held()));
        } finally {
            NeoForge.EVENT_BUS.unregister(veto);
        }
        tick(BIND_COOLDOWN.get() + scan());
        assertSame(m, z.getVehicle());
    }

    @Test
    void hostileCandidateRules() {
        Cow cow = new Cow(level);
        level.addFreshEntity(cow);
        ServerPlayer other = new ServerPlayer(level, "Alex");
        level.addFreshEntity(other);
        Zombie z = TestGame.zombie(level, 2, 2);
        // The owner marked as hurt by itself still is not trackable.
        owner.setLastHurtByMob(owner);
        assertFalse(BindUnbindLogic.isTrackableTarget(owner, owner));
        assertFalse(BindUnbindLogic.isTrackableTarget(owner, cow));
        // A passive cow becomes trackable once the owner has hurt it, or when it targets the
        // owner.
        cow.setLastHurtByMob(owner);
        assertTrue(BindUnbindLogic.isTrackableTarget(owner, cow));
        cow.setLastHurtByMob(null);
        cow.setTarget(owner);
        assertTrue(BindUnbindLogic.isTrackableTarget(owner, cow));
        try {
            // Other players count only with PVP on and, under CREATIVE_IMMUNE, when they are not
            // in creative; set(null) resets both entries.
            PVP_ENABLED.set(true);
            CREATIVE_IMMUNE.set(true);
            assertTrue(BindUnbindLogic.isTrackableTarget(owner, other));
            other.setCreative(true);
            assertFalse(BindUnbindLogic.isTrackableTarget(owner, other));
            other.setCreative(false);
            PVP_ENABLED.set(false);
            assertFalse(BindUnbindLogic.isTrackableTarget(owner, other));
        } finally {
            PVP_ENABLED.set(null);
            CREATIVE_IMMUNE.set(null);
        }
        assertTrue(BindUnbindLogic.isTrackableTarget(owner, z));
        assertTrue(BindUnbindLogic.tryBindFromMount(owner, z, held(), 1));
        // An entity bound here is no longer a candidate.
        assertFalse(BindUnbindLogic.isTrackableTarget(owner, z));
    }

    @Test
    void mountLoadedFromEmptyTagHasNoLinksAndEnds() {
        BindingRopeMountEntity f = ModEntities.BINDING_ROPE_MOUNT.get().create(level);
        f.load(new CompoundTag());
        assertEquals(0, f.getRopeLevel());
        assertTrue(f.getOwnerUuid().isEmpty() && f.getBuckleUuid().isEmpty() && f.getBoundTargetUuid() == null);
        level.addFreshEntity(f);
        tick(1);
        assertTrue(f.isRemoved());
    }
}
