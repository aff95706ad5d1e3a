/*
 * Static access to the binding-level attachment of a living entity, shared by the resolver and the
 * bind logic.
 */
package com.zalvilin.bindingrope.level;

import java.util.Optional;

import net.minecraft.world.entity.LivingEntity;

/**
 * 统一获取实体附带的 {@link BindingLevelData}。
 */
public final class BindingLevelProvider {
    private BindingLevelProvider() {}

    public static Optional<BindingLevelData> getOptional(LivingEntity entity) {
        // Optional.of never yields an empty Optional, so callers' ifPresent branches run whenever
        // this returns.
        return Optional.of(ModAttachments.get(entity));
    }

    public static BindingLevelData get(LivingEntity entity) {
        return ModAttachments.get(entity);
    }
}
