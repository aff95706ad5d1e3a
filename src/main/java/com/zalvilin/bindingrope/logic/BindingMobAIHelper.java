/*
 * Keeps bound mobs passive. The target-change listener cancels any new non-null target, while a
 * change to null still goes through. tickMobAi, when called each tick, clears the target and stops
 * pathing for bound mobs.
 */
package com.zalvilin.bindingrope.logic;

import com.zalvilin.bindingrope.effect.ModEffects;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.neoforge.event.entity.living.LivingChangeTargetEvent;

/**
 * 束缚状态下阻止生物主动锁定目标与寻路。
 */
public final class BindingMobAIHelper {
    private BindingMobAIHelper() {
    }

    @SubscribeEvent
    public static void onChangeTarget(LivingChangeTargetEvent event) {
        if (event.getEntity().hasEffect(ModEffects.BOUND) && event.getNewAboutToBeSetTarget() != null) {
            event.setCanceled(true);
        }
    }

    public static void tickMobAi(LivingEntity entity) {
        if (!(entity instanceof Mob mob)) {
            return;
        }
        if (!entity.hasEffect(ModEffects.BOUND)) {
            return;
        }
        // Acts only on ticks divisible by 20, so a bound mob can keep moving for up to 19 ticks
        // between resets.
        if (entity.tickCount % 20 != 0) {
            return;
        }
        mob.setTarget(null);
        mob.getNavigation().stop();
    }
}
