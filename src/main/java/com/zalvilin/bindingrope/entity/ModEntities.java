/*
 * Registers the binding rope mount's entity type in the mod namespace via a deferred register that
 * must be attached to the mod event bus. Its hitbox comes from BindingRopeMountDimensions, about
 * 1.311 wide and 0.391 tall.
 */
package com.zalvilin.bindingrope.entity;

import net.minecraft.core.registries.Registries;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

public final class ModEntities {
    public static final DeferredRegister<EntityType<?>> ENTITIES =
            DeferredRegister.create(Registries.ENTITY_TYPE, "unorthodoxbindingrope");

    public static final DeferredHolder<EntityType<?>, EntityType<BindingRopeMountEntity>> BINDING_ROPE_MOUNT =
            ENTITIES.register("binding_rope_mount", () -> EntityType.Builder
                    .<BindingRopeMountEntity>of(BindingRopeMountEntity::new, MobCategory.MISC)
                    .sized(BindingRopeMountDimensions.mountWidth(), BindingRopeMountDimensions.mountHeight())
                    .clientTrackingRange(64)
                    .updateInterval(2)
                    .build("unorthodoxbindingrope:binding_rope_mount"));

    private ModEntities() {
    }

    /**
     * Must be called with the mod event bus during setup, or BINDING_ROPE_MOUNT never resolves.
     */
    public static void register(IEventBus eventBus) {
        ENTITIES.register(eventBus);
    }
}
