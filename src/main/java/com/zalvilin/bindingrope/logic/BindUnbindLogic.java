/*
 * Applies and removes the BOUND effect. tryBindFromMount checks eligibility and compares the rope
 * level with the target's resolved level. It then posts a cancellable event, adds the effect while
 * a thread-local flag is set, and records the binder in the attachment. unbindTarget and
 * onTargetDeath reverse this, clear the rope item's stored target and post EntityUnboundEvent.
 * Other code reads the flag through isBindingApplicationAllowed to tell these applications apart
 * from others.
 */
package com.zalvilin.bindingrope.logic;

import com.zalvilin.bindingrope.api.EntityBoundEvent;
import com.zalvilin.bindingrope.api.EntityUnboundEvent;
import com.zalvilin.bindingrope.config.BindingRopeConfig;
import com.zalvilin.bindingrope.effect.ModEffects;
import com.zalvilin.bindingrope.entity.BindingRopeMountEntity;
import com.zalvilin.bindingrope.level.BindingLevelProvider;
import com.zalvilin.bindingrope.level.BindingLevelResolver;

import java.util.UUID;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.common.NeoForge;

/**
 * 绑定 / 解绑等级判定（生物=配置表，玩家=经验等级）。
 */
public final class BindUnbindLogic {
    /**
     * Per-thread flag that is true only while withAllowedBoundApply is running an action.
     */
    private static final ThreadLocal<Boolean> ALLOW_BOUND_APPLY = ThreadLocal.withInitial(() -> false);

    private BindUnbindLogic() {
    }

    public static boolean isBindingApplicationAllowed() {
        return ALLOW_BOUND_APPLY.get();
    }

    /**
     * 在允许施加束缚的上下文中重新给目标添加束缚效果。
     */
    public static void reapplyBoundEffect(LivingEntity target, MobEffectInstance instance) {
        withAllowedBoundApply(() -> target.addEffect(instance));
    }

    private static void withAllowedBoundApply(Runnable action) {
        ALLOW_BOUND_APPLY.set(true);
        try {
            action.run();
        } finally {
            ALLOW_BOUND_APPLY.set(false);
        }
    }

    /**
     * 从骑乘挂载方式施加束缚；目标不可绑定、等级不足或事件被取消时返回 false。
     */
    public static boolean tryBindFromMount(Player player, LivingEntity target, ItemStack buckle, int ropeLevel) {
        if (target.hasEffect(ModEffects.BOUND)) {
            return false;
        }
        if (!canBindTarget(player, target)) {
            return false;
        }

        int targetLevel = BindingLevelResolver.resolve(target);
        // The rope must be strictly higher: rope 30 against target 30 fails, while rope 31
        // succeeds.
        if (ropeLevel <= targetLevel) {
            player.sendSystemMessage(Component.translatable("message.unorthodoxbindingrope.bind_level_insufficient")
                    .withStyle(ChatFormatting.RED));
            return false;
        }

        EntityBoundEvent event = new EntityBoundEvent(target, player, buckle, ropeLevel, targetLevel);
        NeoForge.EVENT_BUS.post(event);
        // Listeners can veto after the level check; nothing has been changed at that point.
        if (event.isCanceled()) {
            return false;
        }

        // Duration -1 makes the effect infinite. Amplifier 0, not ambient, no particles, icon
        // shown.
        withAllowedBoundApply(() -> target.addEffect(
                new MobEffectInstance(ModEffects.BOUND, -1, 0, false, false, true)));
        BindingLevelProvider.getOptional(target)
                .ifPresent(data -> data.setBoundByPlayerUuid(player.getUUID()));
        player.playSound(SoundEvents.LEASH_KNOT_PLACE, 1.0F, 1.0F);
        return true;
    }

    public static void unbindTarget(LivingEntity target, Player binder, ItemStack buckle) {
        if (target == null) {
            return;
        }
        // The target is dismounted before the effect and the binder record are cleared.
        target.stopRiding();
        target.removeEffect(ModEffects.BOUND);
        BindingLevelProvider.getOptional(target).ifPresent(data -> data.setBoundByPlayerUuid(null));
        // A null buckle is allowed; then only the entity-side state is cleared.
        if (buckle != null) {
            RopeNbt.clearBoundTarget(buckle);
        }
        NeoForge.EVENT_BUS.post(new EntityUnboundEvent(target, binder, buckle));
    }

    public static void onTargetDeath(LivingEntity target) {
        // Client-side calls do nothing, so state changes happen only on the server.
        if (target.level().isClientSide()) {
            return;
        }
        target.removeEffect(ModEffects.BOUND);
        BindingLevelProvider.getOptional(target).ifPresent(data -> data.setBoundByPlayerUuid(null));
        // Scans every buckle of every player in the same level, so a buckle held by a player in
        // another level keeps its stored target.
        for (Player player : target.level().players()) {
            for (ItemStack buckle : MountLifecycleLogic.allBuckles(player)) {
                UUID bound = RopeNbt.getBoundUuid(buckle);
                if (bound != null && bound.equals(target.getUUID())) {
                    RopeNbt.clearBoundTarget(buckle);
                    UUID mountUuid = RopeNbt.getMountUuid(buckle);
                    // The mount's reference is cleared only if that mount is loaded in this server
                    // level.
                    if (mountUuid != null && target.level() instanceof ServerLevel server
                            && server.getEntity(mountUuid) instanceof BindingRopeMountEntity mount) {
                        mount.setBoundTargetUuid(null);
                    }
                    // Posts one unbound event per matching buckle, so several buckles that point
                    // at the same target each post one.
                    NeoForge.EVENT_BUS.post(new EntityUnboundEvent(target, player, buckle));
                }
            }
        }
    }

    /**
     * Returns null on a client level, for an unknown UUID, or when the entity is not living.
     */
    public static LivingEntity resolveEntity(Player context, UUID uuid) {
        if (context.level() instanceof ServerLevel server) {
            Entity entity = server.getEntity(uuid);
            if (entity instanceof LivingEntity living) {
                return living;
            }
        }
        return null;
    }

    public static boolean isTrackableTarget(Player player, LivingEntity target) {
        return canBindTarget(player, target);
    }

    /**
     * Checks run in order: self, then players gated by the PvP and creative-immunity config, then
     * already bound, then the hostile-candidate test.
     */
    private static boolean canBindTarget(Player player, LivingEntity target) {
        if (target == player) {
            return false;
        }
        if (target instanceof Player targetPlayer) {
            if (!BindingRopeConfig.PVP_ENABLED.get()) {
                return false;
            }
            if (BindingRopeConfig.CREATIVE_IMMUNE.get() && targetPlayer.isCreative()) {
                return false;
            }
        }
        if (target.hasEffect(ModEffects.BOUND)) {
            return false;
        }
        // 仅允许通过敌对候选判定的目标。
        if (!BindingRopeMountEntity.isHostileCandidate(target, player)) {
            return false;
        }
        return true;
    }
}
