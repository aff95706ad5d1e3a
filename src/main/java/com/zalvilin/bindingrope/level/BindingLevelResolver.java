/*
 * Computes an entity's binding level. A stored override of 0 or more wins; otherwise players use
 * their experience level and other entities use the configured per-type table. Every path posts a
 * BindingLevelQueryEvent, so listeners can change the final value.
 */
package com.zalvilin.bindingrope.level;

import com.zalvilin.bindingrope.api.BindingLevelQueryEvent;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.neoforged.neoforge.common.NeoForge;

/**
 * 解析解绑绳需要的目标 Binding Level，并允许外部修改最终值。
 */
public final class BindingLevelResolver {
    private BindingLevelResolver() {}

    public static int resolve(LivingEntity entity) {
        BindingLevelData data = BindingLevelProvider.get(entity);
        // The unset marker -1, and any other negative value, falls through to the default path.
        if (data.getBindingLevelOverride() >= 0) {
            return finalize(entity, data.getBindingLevelOverride());
        }

        return resolveDefault(entity);
    }

    private static int resolveDefault(LivingEntity entity) {
        if (entity instanceof Player player) {
            return finalize(entity, player.experienceLevel);
        }

        return finalize(entity,
                EntityLevelRegistry.getConfiguredLevel(BuiltInRegistries.ENTITY_TYPE.getKey(entity.getType())));
    }

    /**
     * Returns the level held by the event after posting, so a listener's change replaces the
     * computed value.
     */
    private static int finalize(LivingEntity entity, int level) {
        BindingLevelQueryEvent event = new BindingLevelQueryEvent(entity, level);
        NeoForge.EVENT_BUS.post(event);
        return event.getBindingLevel();
    }
}
