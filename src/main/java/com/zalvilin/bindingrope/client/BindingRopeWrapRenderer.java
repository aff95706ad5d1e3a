/*
 * Client-only renderer that draws the rope wrapping around bound entities. Once per frame, after
 * entities are rendered, it scans the entities being rendered for mounts whose bound passenger is
 * still riding them and still has the BOUND effect. For each such pair it draws orbiting strands
 * around the passenger and a single line from mount to passenger, both through LeashLineRenderer.
 * All of this is flushed in one batch at the end of the frame.
 */
package com.zalvilin.bindingrope.client;

import static com.zalvilin.bindingrope.UnorthodoxBindingRopeMod.MODID;

import com.mojang.blaze3d.vertex.PoseStack;
import com.zalvilin.bindingrope.config.BindingRopeConfig;
import com.zalvilin.bindingrope.effect.ModEffects;
import com.zalvilin.bindingrope.entity.BindingRopeMountEntity;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.phys.Vec3;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.RenderLevelStageEvent;

@EventBusSubscriber(modid = MODID, value = Dist.CLIENT)
public final class BindingRopeWrapRenderer {
    private BindingRopeWrapRenderer() {
    }

    @SubscribeEvent
    public static void onRenderLevel(RenderLevelStageEvent event) {
        // The event fires once per render stage, so this filter keeps the drawing to one pass a
        // frame.
        if (event.getStage() != RenderLevelStageEvent.Stage.AFTER_ENTITIES) {
            return;
        }

        Minecraft minecraft = Minecraft.getInstance();
        if (minecraft.level == null || minecraft.player == null) {
            return;
        }
        Entity camera = minecraft.getCameraEntity();
        if (camera == null) {
            return;
        }

        float partialTick = event.getPartialTick().getGameTimeDeltaPartialTick(true);
        PoseStack poseStack = event.getPoseStack();
        MultiBufferSource.BufferSource buffers = minecraft.renderBuffers().bufferSource();
        Vec3 cameraPos = event.getCamera().getPosition();

        // Config values are read once per frame and shared by every mount drawn in that frame.
        int strandCount = BindingRopeConfig.WRAP_LINE_COUNT.get();
        int orbitSegments = BindingRopeConfig.WRAP_ORBIT_SEGMENTS.get();

        for (Entity entity : minecraft.level.entitiesForRendering()) {
            if (!(entity instanceof BindingRopeMountEntity mount)) {
                continue;
            }
            LivingEntity bound = mount.getBoundPassenger();
            // Skips stale pairs: a passenger reference that no longer rides this mount, or one
            // that lost the BOUND effect, draws nothing.
            if (bound == null || bound.getVehicle() != mount || !bound.hasEffect(ModEffects.BOUND)) {
                continue;
            }
            // Skip only when both the mount and the bound entity are more than 64 blocks from the camera
            if (mount.distanceToSqr(camera) > 4096.0D && bound.distanceToSqr(camera) > 4096.0D) {
                continue;
            }

            renderBoundOrbit(mount, bound, strandCount, orbitSegments, partialTick, poseStack, buffers, cameraPos);
        }

        // Flushes every buffered render type now, so the lines are drawn during this stage.
        buffers.endBatch();
    }

    private static void renderBoundOrbit(BindingRopeMountEntity mount, LivingEntity bound, int strandCount, int orbitSegments, float partialTick, PoseStack poseStack, MultiBufferSource buffers, Vec3 cameraPos) {
        LeashLineRenderer.renderOrbitAroundEntity(
            mount.level(),
            bound,
            partialTick,
            poseStack,
            buffers,
            cameraPos,
            strandCount,
            orbitSegments
        );

        // Anchors the line at 35% of the mount's height and 65% of the bound entity's height; for
        // example, a 1.8-block-tall entity is anchored 1.17 blocks above its feet.
        Vec3 mountPos = mount.getPosition(partialTick).add(0.0D, mount.getBbHeight() * 0.35D, 0.0D);
        Vec3 boundAnchor = bound.getPosition(partialTick).add(0.0D, bound.getBbHeight() * 0.65D, 0.0D);
        LeashLineRenderer.renderSegment(
            mount.level(),
            poseStack,
            buffers,
            cameraPos,
            mountPos.x,
            mountPos.y,
            mountPos.z,
            boundAnchor.x,
            boundAnchor.y,
            boundAnchor.z
        );
    }
}
