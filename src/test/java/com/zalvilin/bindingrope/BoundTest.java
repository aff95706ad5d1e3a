/*
 * Tests the Bound effect and what it enforces. Bound entities lose attack attributes, stop moving
 * and retargeting, and cannot fight, mine or dismount the rope mount. They lose every link to the
 * binding on death or on leaving the level, and listeners hear of an unbind only after it is done.
 * boundZombie deploys the player's rope and ticks until the mount has seated a zombie. listen
 * keeps a game-bus listener attached only while its body runs.
 */
package com.zalvilin.bindingrope;

import static org.junit.jupiter.api.Assertions.*;

import com.zalvilin.bindingrope.api.EntityUnboundEvent;
import com.zalvilin.bindingrope.config.BindingRopeConfig;
import com.zalvilin.bindingrope.effect.ModEffects;
import com.zalvilin.bindingrope.entity.BindingRopeMountEntity;
import com.zalvilin.bindingrope.item.ModItems;
import com.zalvilin.bindingrope.level.BindingLevelProvider;
import com.zalvilin.bindingrope.logic.BindUnbindLogic;
import com.zalvilin.bindingrope.logic.RopeNbt;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.function.Consumer;
import net.minecraft.core.Holder;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.animal.Cow;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.entity.projectile.Arrow;
import net.minecraft.world.item.ItemStack;
import net.neoforged.bus.api.Event;
import net.neoforged.neoforge.common.EffectCure;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.EntityLeaveLevelEvent;
import net.neoforged.neoforge.event.entity.EntityMountEvent;
import net.neoforged.neoforge.event.entity.living.*;
import net.neoforged.neoforge.event.entity.player.AttackEntityEvent;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.event.level.BlockEvent;
import org.junit.jupiter.api.Test;

public class BoundTest {
    /**
     * JUnit makes a new instance per test, so each test gets its own level and rope-holding player
     * from these initializers.
     */
    final ServerLevel l = TestGame.level();
    final ServerPlayer p = TestGame.playerWithRope(l, 30);

    /** Deploys the held rope next to a zombie and ticks until the mount has bound it. */
    public static Zombie boundZombie(ServerLevel l, ServerPlayer p) {
        Zombie z = TestGame.zombie(l, 3.5, 0.5);
        TestGame.use(p, l);
        // Ends once the zombie rides a mount that records a bound target, or after 100 ticks; the
        // assertion below then fails if binding never happened.
        for (int i = 0; i < 100 && !(z.getVehicle() instanceof BindingRopeMountEntity m && m.getBoundTargetUuid() != null); i++) {
            TestGame.tick(l, 1);
        }
        assertTrue(z.hasEffect(ModEffects.BOUND));
        return z;
    }

    /**
     * Returns the posted event so a test can read its cancel state or changed values in one
     * expression.
     */
    static <T extends Event> T post(T e) {
        return NeoForge.EVENT_BUS.post(e);
    }

    /**
     * The listener is removed in finally, so a failing assertion in body does not leave it on the
     * static bus for later tests.
     */
    static <T extends Event> void listen(Class<T> type, Consumer<T> c, Runnable body) {
        NeoForge.EVENT_BUS.addListener(type, c);
        try {
            body.run();
        } finally {
            NeoForge.EVENT_BUS.unregister(c);
        }
    }

    @Test
    void job11_boundDisarmsAndFreezesTheTarget() {
        List<Holder<?>> attrs = new ArrayList<>();
        // At amplifier 0, every modifier must be ADD_MULTIPLIED_TOTAL with amount -1, which turns
        // a value v into v × (1 - 1) = 0.
        ModEffects.BOUND.get().createModifiers(0, (a, m) -> {
            attrs.add(a);
            assertEquals(new AttributeModifier(m.id(), -1.0, AttributeModifier.Operation.ADD_MULTIPLIED_TOTAL), m);
        });
        assertEquals(List.of(Attributes.ATTACK_DAMAGE, Attributes.ATTACK_KNOCKBACK, Attributes.ATTACK_SPEED), attrs);

        Zombie z = TestGame.zombie(l, 2, 0);
        z.setTarget(p);
        assertTrue(BindUnbindLogic.tryBindFromMount(p, z, p.getMainHandItem(), 5));
        z.addEffect(new MobEffectInstance(MobEffects.MOVEMENT_SLOWDOWN, 100));
        z.setJumping(true);
        z.xxa = z.zza = 1;
        z.getNavigation().moveTo(9, 64, 9, 1);
        // With tickCount at 18, the first tick below keeps the target and the second clears it, as
        // the assertions check.
        z.tickCount = 18;
        TestGame.tick(l, 1);
        // A single tick removes slowness and clears jumping, strafing and forward input.
        assertFalse(z.hasEffect(MobEffects.MOVEMENT_SLOWDOWN) || z.isJumping() || z.xxa != 0 || z.zza != 0);
        assertSame(p, z.getTarget());
        TestGame.tick(l, 1);
        assertNull(z.getTarget());
        assertTrue(z.getNavigation().isDone());
        // Previous yaw 10 and current yaw 50: one effect tick puts the yaw back to 10, so the body
        // cannot turn.
        z.yRotO = 10;
        z.setYRot(50);
        ModEffects.BOUND.get().applyEffectTick(z, 0);
        assertEquals(10, z.getYRot());
    }

    @Test
    void job12_boundEntitiesCannotFightMineOrRetarget() {
        ServerPlayer a = new ServerPlayer(l, "Alex");
        Zombie z = TestGame.zombie(l, 2, 0);
        for (LivingEntity t : List.of(a, z)) {
            assertTrue(BindUnbindLogic.tryBindFromMount(p, t, p.getMainHandItem(), 5));
        }
        Arrow arrow = new Arrow(l);
        arrow.setOwner(z);
        // The bound player's attack on the unbound binder is cancelled.
        assertTrue(post(new AttackEntityEvent(a, p)).isCanceled());
        assertTrue(post(new LivingIncomingDamageEvent(p, new DamageSource(z, z))).isCanceled());
        // A hit from the bound zombie itself and one from an arrow it owns are both cancelled.
        assertTrue(post(new LivingIncomingDamageEvent(p, new DamageSource(null, arrow))).isCanceled());
        // Mining is stopped by setting the break speed to 0 rather than by cancelling the event.
        assertEquals(0, post(new PlayerEvent.BreakSpeed(a, 1)).getNewSpeed());
        assertTrue(post(new BlockEvent.BreakEvent(a)).isCanceled());
        assertTrue(post(new LivingChangeTargetEvent(z, p)).isCanceled());
    }

    @Test
    void unboundAttackersDamageIsNotCancelled() {
        Zombie z = TestGame.zombie(l, 2, 0);
        Arrow arrow = new Arrow(l);
        arrow.setOwner(z);
        assertFalse(post(new LivingIncomingDamageEvent(p, new DamageSource(z, z))).isCanceled());
        assertFalse(post(new LivingIncomingDamageEvent(p, new DamageSource(null, arrow))).isCanceled());
    }

    /**
     * Fully unbound means the effect, the stored binder, each listed buckle's target and the
     * mount's target are all cleared.
     */
    void assertUnbound(Zombie z, BindingRopeMountEntity m, ItemStack... buckles) {
        assertFalse(z.hasEffect(ModEffects.BOUND));
        assertTrue(BindingLevelProvider.get(z).getBoundByPlayerUuid().isEmpty());
        for (ItemStack b : buckles) {
            assertNull(RopeNbt.getBoundUuid(b));
        }
        assertNull(m.getBoundTargetUuid());
    }

    @Test
    void job15_boundTargetDeathOrLeavingClearsEveryBinding() {
        Zombie z = boundZombie(l, p);
        BindingRopeMountEntity m = (BindingRopeMountEntity) z.getVehicle();
        // b1 is the buckle from the deploy. b2 is a second rope put into buckle form for the same
        // mount and naming the same zombie, so death has two buckles to clear and two events to
        // fire.
        ItemStack b1 = p.getMainHandItem(), b2 = new ItemStack(ModItems.BINDING_ROPE.get());
        RopeNbt.toBuckleForm(b2, UUID.randomUUID(), m.getUUID());
        RopeNbt.setBoundTarget(b2, z.getUUID(), "Zombie");
        p.getInventory().setItem(5, b2);
        List<ItemStack> seen = new ArrayList<>();
        listen(EntityUnboundEvent.class, e -> seen.add(e.getRope()), () -> {
            post(new LivingDeathEvent(z, new DamageSource(null, null)));
            assertUnbound(z, m, b1, b2);
            // One event per buckle, the held one before the one in slot 5.
            assertEquals(List.of(b1, b2), seen);
            // The zombie is still in the level after the death event, so the mount binds it again
            // within 40 ticks; this sets up the leave-level case.
            for (int i = 0; i < 40 && m.getBoundTargetUuid() == null; i++) {
                TestGame.tick(l, 1);
            }
            assertTrue(z.hasEffect(ModEffects.BOUND));
            z.discard();
            post(new EntityLeaveLevelEvent(z, l));
            assertUnbound(z, m, b1);
            // Leaving adds one more event, for b1 only, because b2 no longer names the zombie: 2 +
            // 1 = 3.
            assertEquals(3, seen.size());
        });
    }

    @Test
    void job17_boundRiderCannotDismountTheRopeMount() {
        Zombie z = boundZombie(l, p);
        Entity m = z.getVehicle();
        // The last argument false means dismounting. Only leaving the rope mount is blocked;
        // leaving another vehicle and mounting the rope mount are not.
        assertTrue(post(new EntityMountEvent(z, m, l, false)).isCanceled());
        assertFalse(post(new EntityMountEvent(z, new Cow(l), l, false)).isCanceled());
        assertFalse(post(new EntityMountEvent(z, m, l, true)).isCanceled());
    }

    @Test
    void job19_aCureCannotTakeBoundOffWhileABuckleNamesTheTarget() {
        Zombie z = boundZombie(l, p);
        EffectCure milk = new EffectCure() {};
        // Without the config, a cure is refused while a buckle names the target. MILK_CLEARS lets
        // it through and is set back to false in finally for other tests.
        assertTrue(post(new MobEffectEvent.Remove(z, ModEffects.BOUND, milk)).isCanceled());
        BindingRopeConfig.MILK_CLEARS.set(true);
        try {
            assertFalse(post(new MobEffectEvent.Remove(z, ModEffects.BOUND, milk)).isCanceled());
        } finally {
            BindingRopeConfig.MILK_CLEARS.set(false);
        }
    }

    @Test
    void job22_unbindTargetLetsGoBeforeTellingListeners() {
        Zombie z = boundZombie(l, p);
        ItemStack b = p.getMainHandItem();
        List<Boolean> seen = new ArrayList<>();
        // When the event fires, the ride, the effect, the stored binder and the buckle's target
        // must already be gone; a single true in seen proves exactly one event with all four.
        listen(EntityUnboundEvent.class, e -> seen.add(e.getEntity() == z && e.getUnbinder() == p
                && z.getVehicle() == null && !z.hasEffect(ModEffects.BOUND)
                && BindingLevelProvider.get(z).getBoundByPlayerUuid().isEmpty() && RopeNbt.getBoundUuid(b) == null),
                () -> BindUnbindLogic.unbindTarget(z, p, b));
        assertEquals(List.of(true), seen);
    }
}
