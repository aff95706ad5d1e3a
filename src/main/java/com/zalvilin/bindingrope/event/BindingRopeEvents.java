package com.zalvilin.bindingrope.event;

import com.zalvilin.bindingrope.config.BindingRopeConfig;
import com.zalvilin.bindingrope.effect.ModEffects;
import com.zalvilin.bindingrope.entity.BindingRopeMountEntity;
import com.zalvilin.bindingrope.item.ModItems;
import com.zalvilin.bindingrope.logic.BindUnbindLogic;
import com.zalvilin.bindingrope.logic.MountLifecycleLogic;
import com.zalvilin.bindingrope.logic.RopeNbt;

import java.util.UUID;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.neoforge.event.entity.EntityLeaveLevelEvent;
import net.neoforged.neoforge.event.entity.EntityMountEvent;
import net.neoforged.neoforge.event.entity.item.ItemExpireEvent;
import net.neoforged.neoforge.event.entity.living.LivingDeathEvent;
import net.neoforged.neoforge.event.entity.living.MobEffectEvent;
import net.neoforged.neoforge.event.entity.player.PlayerDestroyItemEvent;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.event.tick.PlayerTickEvent;

/**
 * 活捆绳 NeoForge 总线事件桥接。
 *
 * <p>职责：把生命周期事件路由到 {@link MountLifecycleLogic} /
 * {@link BindUnbindLogic} 的钩子，只在逻辑端执行。</p>
 */
public final class BindingRopeEvents {

    /** 私有构造，禁止实例化。 */
    private BindingRopeEvents() {
    }

    /**
     * 玩家登出：把该玩家当前战绳实体一并解散。
     *
     * @param event 登出事件
     */
    @SubscribeEvent
    public static void onPlayerLoggedOut(PlayerEvent.PlayerLoggedOutEvent event) {
        Player player = event.getEntity();
        // 逻辑端才执行生命周期解散
        if (player.level().isClientSide()) {
            return;
        }
        // Logout dissolves every rope mount this player owns, with PLAYER_LOGOUT as the reason.
        MountLifecycleLogic.dissolveMountsForPlayer(player, MountLifecycleLogic.DissolveReason.PLAYER_LOGOUT);
    }

    /**
     * 玩家 tick：带节流地校验战绳实体 UUID 有效性，断链则降级为全形态。
     *
     * @param event 玩家 tick 事件
     */
    @SubscribeEvent
    public static void onPlayerTick(PlayerTickEvent.Post event) {
        // 仅逻辑端
        if (event.getEntity().level().isClientSide()) {
            return;
        }
        // 校验节流：每 interval tick 才校验一次
        if (event.getEntity().tickCount % BindingRopeConfig.BUCKLE_VALIDATE_INTERVAL.get() != 0) {
            return;
        }
        // Every buckle the player holds is checked on each pass, so several ropes can drop back to
        // full form on the same tick.
        for (ItemStack buckle : MountLifecycleLogic.allBuckles(event.getEntity())) {
            UUID mountUuid = RopeNbt.getMountUuid(buckle);
            BindingRopeMountEntity mount = MountLifecycleLogic.findMount(event.getEntity(), mountUuid);
            // If the recorded mount cannot be found, the stack goes back to full form. Otherwise
            // it would stay a buckle that nothing can recall.
            if (mount == null) {
                // 实体断链：降级为全形态
                RopeNbt.toFullForm(buckle);
            }
        }
    }

    /**
     * 实体死亡：带 Bound 效果的目标死亡即交给解绑逻辑处理。
     *
     * @param event 死亡事件
     */
    @SubscribeEvent
    public static void onLivingDeath(LivingDeathEvent event) {
        if (event.getEntity().level().isClientSide()) {
            return;
        }
        if (event.getEntity().hasEffect(ModEffects.BOUND)) {
            BindUnbindLogic.onTargetDeath(event.getEntity());
        }
    }

    /**
     * 实体离开世界：战绳实体离开 → 释放乘客；被摧毁的 buckle 掉落物 → 按 buckle 毁处理；
     * 带 Bound 效果的目标离开 → 交给解绑逻辑。
     *
     * @param event 离开世界事件
     */
    @SubscribeEvent
    public static void onEntityLeave(EntityLeaveLevelEvent event) {
        if (event.getLevel().isClientSide()) {
            return;
        }
        Entity entity = event.getEntity();
        // A mount leaving only releases its passenger. The early return stops the item and
        // Bound-target branches from running on it.
        if (entity instanceof BindingRopeMountEntity mount) {
            // 战绳实体离开：释放乘客
            MountLifecycleLogic.releasePassenger(mount);
            return;
        }
        // Only KILLED item entities count as a destroyed buckle. Other removal reasons, such as
        // chunk unload, leave the rope's state alone.
        if (entity instanceof ItemEntity itemEntity
                && itemEntity.getRemovalReason() == Entity.RemovalReason.KILLED) {
            ItemStack stack = itemEntity.getItem();
            if (stack.is(ModItems.BINDING_ROPE.get()) && RopeNbt.isBuckle(stack)) {
                // There is no holder for a dropped item, so the destroy hook gets the item's level.
                MountLifecycleLogic.onBuckleDestroyed(stack, itemEntity.level());
            }
            return;
        }
        // A Bound target leaving the level for any reason, not only death, goes through the same
        // death hook.
        if (entity instanceof LivingEntity living && living.hasEffect(ModEffects.BOUND)) {
            BindUnbindLogic.onTargetDeath(living);
        }
    }

    /**
     * 实体下坐：带 Bound 效果的实体不能离开战绳实体。
     *
     * @param event 骑乘事件
     */
    @SubscribeEvent
    public static void onMount(EntityMountEvent event) {
        if (event.getLevel().isClientSide()) {
            return;
        }
        // Only dismounts matter here. Getting on any entity, including the rope mount, is never
        // blocked.
        if (event.isMounting()) {
            return; // 上坐事件不处理
        }
        if (!(event.getEntityBeingMounted() instanceof BindingRopeMountEntity)) {
            return; // 非战绳实体不处理
        }
        // 仍带 Bound 效果：禁止下坐
        if (event.getEntityMounting() instanceof LivingEntity living
                && living.hasEffect(ModEffects.BOUND)) {
            // Cancelling the dismount keeps a rider with Bound seated until the effect is gone.
            event.setCanceled(true);
        }
    }

    /**
     * 玩家销毁物品（耐久击穿等）：交给 buckle 毁处理。
     *
     * @param event 销毁物品事件
     */
    @SubscribeEvent
    public static void onPlayerDestroyItem(PlayerDestroyItemEvent event) {
        ItemStack stack = event.getOriginal();
        // Any binding rope goes to the destroy hook, whichever form it is in. The hook takes the
        // level of the player who held it.
        if (!stack.is(ModItems.BINDING_ROPE.get())) {
            return;
        }
        if (event.getEntity().level().isClientSide()) {
            return;
        }
        MountLifecycleLogic.onBuckleDestroyed(stack, event.getEntity().level());
    }

    /**
     * 物品过期：交给 buckle 毁处理。
     *
     * @param event 过期事件
     */
    @SubscribeEvent
    public static void onItemExpire(ItemExpireEvent event) {
        ItemStack stack = event.getEntity().getItem();
        // An expired rope item of either form is treated like a destroyed buckle, in its level.
        if (!stack.is(ModItems.BINDING_ROPE.get())) {
            return;
        }
        if (event.getEntity().level().isClientSide()) {
            return;
        }
        MountLifecycleLogic.onBuckleDestroyed(stack, event.getEntity().level());
    }

    /**
     * 效果移除：默认下仍被 buckle 绑定的目标不能被牛奶等解除手段去掉 Bound 效果（取消移除）；
     * 配置开关 {@link BindingRopeConfig#MILK_CLEARS} 开启时放行清除。
     *
     * @param event 移除效果事件
     */
    @SubscribeEvent
    public static void onEffectRemove(MobEffectEvent.Remove event) {
        // Removal of every other effect is left untouched.
        if (!event.getEffect().is(ModEffects.BOUND)) {
            return; // 非本 mod 效果：放行
        }
        if (event.getEntity().level().isClientSide()) {
            return;
        }
        // With MILK_CLEARS on, Bound can be removed freely.
        if (BindingRopeConfig.MILK_CLEARS.get()) {
            return; // 配置开关：允许清除
        }
        // The event comes while Bound is still on the entity. Only a cure such as milk is refused;
        // the mod's own unbinding removes Bound directly, with no cure.
        if (event.getCure() != null) {
            for (Player player : event.getEntity().level().players()) {
                for (ItemStack buckle : MountLifecycleLogic.allBuckles(player)) {
                    // The comparison starts from the entity's UUID, so a buckle with no bound UUID
                    // never matches.
                    if (event.getEntity().getUUID().equals(RopeNbt.getBoundUuid(buckle))) {
                        // 该实体为本 mod 绑定目标 → 取消移除，保留 Bound 效果
                        event.setCanceled(true);
                        // The first matching buckle cancels the removal and the scan stops.
                        // Further duplicates are not visited.
                        return;
                    }
                }
            }
        }
    }
}
