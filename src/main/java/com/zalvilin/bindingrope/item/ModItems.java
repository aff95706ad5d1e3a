/*
 * Holds the item register, whose only entry is the binding rope. register must be called with the
 * mod bus before registration runs, and BINDING_ROPE.get() resolves only after that.
 */
package com.zalvilin.bindingrope.item;

import net.minecraft.core.registries.Registries;
import net.minecraft.world.item.Item;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

public final class ModItems {
    /**
     * The namespace is written out here and has to match the mod id, because tests look the rope
     * up as MODID:binding_rope.
     */
    public static final DeferredRegister<Item> ITEMS =
            DeferredRegister.create(Registries.ITEM, "unorthodoxbindingrope");

    public static final DeferredHolder<Item, BindingRopeItem> BINDING_ROPE =
            ITEMS.register("binding_rope", BindingRopeItem::new);

    private ModItems() {
    }

    public static void register(IEventBus eventBus) {
        ITEMS.register(eventBus);
    }
}
