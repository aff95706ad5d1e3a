/*
 * Checks the mod's client-side drawing: the mount renderer obtained through registration, the wrap
 * lines drawn during a level render stage, and the Bound effect's inventory text. Results are read
 * back as vertex counts per render type from the buffer source and as the strings GuiGraphics
 * recorded. The wrap test swaps the level, player and camera entity on the Minecraft singleton and
 * puts them back in finally, because that instance is shared with other tests.
 */
package com.zalvilin.bindingrope.client;

import static org.junit.jupiter.api.Assertions.*;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.zalvilin.bindingrope.BoundTest;
import com.zalvilin.bindingrope.TestGame;
import com.zalvilin.bindingrope.config.BindingRopeConfig;
import com.zalvilin.bindingrope.effect.ModEffects;
import com.zalvilin.bindingrope.entity.BindingRopeMountEntity;
import com.zalvilin.bindingrope.entity.ModEntities;
import com.zalvilin.bindingrope.example.ExampleHost;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import net.minecraft.client.Camera;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.inventory.EffectRenderingInventoryScreen;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.client.event.EntityRenderersEvent;
import net.neoforged.neoforge.client.event.RenderLevelStageEvent;
import net.neoforged.neoforge.client.extensions.common.IClientMobEffectExtensions;
import net.neoforged.neoforge.common.NeoForge;
import org.joml.Vector3f;
import org.junit.jupiter.api.Test;

class ClientRenderTest {
    /**
     * Creating this level per test instance also starts the mod through TestGame's static
     * initialiser.
     */
    final ServerLevel l = TestGame.level();

    @Test
    void job24_registeredRendererDrawsTheTorus() {
        // Posting RegisterRenderers on the mod bus gathers the renderer providers, and the mount's
        // renderer is created from its provider.
        var event = ExampleHost.modBus.post(new EntityRenderersEvent.RegisterRenderers());
        MultiBufferSource.BufferSource b = new MultiBufferSource.BufferSource();
        event.getProvider(ModEntities.BINDING_ROPE_MOUNT.get()).create(new EntityRendererProvider.Context())
                .render(new BindingRopeMountEntity(l), 0, 0, new PoseStack(), b, 0xF000F0);
        b.endBatch();
        RenderType type = RenderType.entityCutoutNoCull(ResourceLocation.fromNamespaceAndPath(
                "unorthodoxbindingrope", "textures/entity/binding_rope_mount.png"));
        // All 2304 torus vertices must land in a single cutout no-cull type that uses the mount
        // texture.
        assertEquals(Map.of(type, 2304), b.drawnVertexCounts());
    }

    /**
     * Clears the shared buffer source first, so the count covers only the leash vertices drawn by
     * this one posted stage event.
     */
    static int leash(RenderLevelStageEvent.Stage stage) {
        MultiBufferSource.BufferSource b = Minecraft.getInstance().renderBuffers().bufferSource();
        b.clearDrawn();
        NeoForge.EVENT_BUS.post(new RenderLevelStageEvent(stage, x -> 0, new PoseStack(), new Camera()));
        return b.drawnVertices(RenderType.leash());
    }

    @Test
    void job25_wrapDrawsStrandsRingsAndLineNearTheCamera() {
        ServerPlayer p = TestGame.playerWithRope(l, 30);
        BoundTest.boundZombie(l, p);
        Minecraft mc = Minecraft.getInstance();
        ClientLevel cl = new ClientLevel(Level.OVERWORLD), oldLevel = mc.level;
        LocalPlayer oldPlayer = mc.player;
        Entity oldCamera = mc.getCameraEntity();
        // Copies every server-level entity, the player and the bound zombie included, into the
        // client level the renderer reads.
        l.getAllEntities().forEach(cl::addFreshEntity);
        mc.level = cl;
        mc.player = new LocalPlayer(cl, "Steve");
        mc.setCameraEntity(p);
        try {
            int n = BindingRopeConfig.WRAP_ORBIT_SEGMENTS.get();
            // The expected count is computed from the configured line count and orbit segments, so
            // a change to that config moves the expected value with it.
            assertEquals((BindingRopeConfig.WRAP_LINE_COUNT.get() * n + 2 * n + 1) * 100,
                    leash(RenderLevelStageEvent.Stage.AFTER_ENTITIES));
            // Stages other than AFTER_ENTITIES draw nothing.
            assertEquals(0, leash(RenderLevelStageEvent.Stage.AFTER_SKY));
            Zombie far = new Zombie(l);
            far.setPos(100, 64, 0);
            mc.setCameraEntity(far);
            // With the camera 100 blocks away, no wrap is drawn at all.
            assertEquals(0, leash(RenderLevelStageEvent.Stage.AFTER_ENTITIES));

            // Each vertex pair of a diagonal rope lies across it, not along it.
            List<Vector3f> v = new ArrayList<>();
            VertexConsumer c = new VertexConsumer() {
                public VertexConsumer addVertex(float x, float y, float z) { v.add(new Vector3f(x, y, z)); return this; }
                public VertexConsumer setColor(int r, int g, int b, int a) { return this; }
                public VertexConsumer setUv(float u, float w) { return this; }
                public VertexConsumer setOverlay(int o) { return this; }
                public VertexConsumer setLight(int light) { return this; }
                public VertexConsumer setNormal(float x, float y, float z) { return this; }
            };
            // The rope from (0, 64, 0) to (3, 64, 3) runs along x = z, so the first two vertices
            // must differ by a vector whose dot product with (1, 0, 1) is zero.
            LeashLineRenderer.renderSegment(l, new PoseStack(), type -> c, Vec3.ZERO, 0, 64, 0, 3, 64, 3);
            Vector3f across = v.get(1).sub(v.get(0), new Vector3f());
            assertEquals(0, across.x + across.z, 1e-6);
        } finally {
            // Restored even when an assertion fails, since Minecraft.getInstance() is shared with
            // other tests.
            mc.level = oldLevel;
            mc.player = oldPlayer;
            mc.setCameraEntity(oldCamera);
        }
    }

    @Test
    void boundInventoryTextShowsTitleDescriptionAndDuration() {
        List<IClientMobEffectExtensions> ext = new ArrayList<>();
        // initializeClient passes its client extension to the consumer, and the test uses the
        // first one it receives.
        ModEffects.BOUND.get().initializeClient(ext::add);
        GuiGraphics g = new GuiGraphics();
        assertTrue(ext.get(0).renderInventoryText(new MobEffectInstance(ModEffects.BOUND, 200),
                new EffectRenderingInventoryScreen<>() {}, g, 0, 0, 0));
        // A 200-tick effect reads as 0:10, at 20 ticks per second.
        assertEquals(List.of("Bound", "Cannot move, attack or break blocks", "0:10"), g.getDrawnStrings());
    }
}
