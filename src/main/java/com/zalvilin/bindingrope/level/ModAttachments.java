/*
 * Registers the serializable binding-level attachment type under the mod namespace and reads it
 * from entities. register must be given the mod event bus before BINDING_LEVEL.get() is called.
 * getData creates a fresh BindingLevelData the first time it is accessed, so get returns data even
 * for entities that were never bound.
 */
package com.zalvilin.bindingrope.level;

import java.util.function.Supplier;

import net.minecraft.world.entity.LivingEntity;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.attachment.AttachmentType;
import net.neoforged.neoforge.registries.DeferredRegister;
import net.neoforged.neoforge.registries.NeoForgeRegistries;

public final class ModAttachments {
    public static final DeferredRegister<AttachmentType<?>> ATTACHMENT_TYPES =
            DeferredRegister.create(NeoForgeRegistries.ATTACHMENT_TYPES, "unorthodoxbindingrope");

    /**
     * A serializable attachment is saved and loaded with its entity through BindingLevelData's NBT
     * methods.
     */
    public static final Supplier<AttachmentType<BindingLevelData>> BINDING_LEVEL =
            ATTACHMENT_TYPES.register("binding_level",
                    () -> AttachmentType.serializable(BindingLevelData::new).build());

    private ModAttachments() {}

    public static void register(IEventBus bus) {
        ATTACHMENT_TYPES.register(bus);
    }

    public static BindingLevelData get(LivingEntity entity) {
        return entity.getData(BINDING_LEVEL.get());
    }
}
