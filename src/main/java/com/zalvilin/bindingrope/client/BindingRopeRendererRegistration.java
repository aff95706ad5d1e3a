/*
 * Links the rope mount's entity type to BindingRopeMountRenderer when a mod bus posts the renderer
 * registration event. ExampleHost registers this class on its own mod bus, so drawFrame can fetch
 * the renderer from the event.
 */
package com.zalvilin.bindingrope.client;

import static com.zalvilin.bindingrope.UnorthodoxBindingRopeMod.MODID;

import com.zalvilin.bindingrope.entity.ModEntities;

import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.EntityRenderersEvent;

/**
 * Registers the rope mount's renderer on the client's mod bus.
 */
@EventBusSubscriber(modid = MODID, bus = EventBusSubscriber.Bus.MOD, value = Dist.CLIENT)
public final class BindingRopeRendererRegistration {
    private BindingRopeRendererRegistration() {
    }

    @SubscribeEvent
    public static void onRegisterRenderers(EntityRenderersEvent.RegisterRenderers event) {
        // BindingRopeMountRenderer::new is the provider, so each context passed to it builds a
        // fresh renderer.
        event.registerEntityRenderer(ModEntities.BINDING_ROPE_MOUNT.get(), BindingRopeMountRenderer::new);
    }
}
