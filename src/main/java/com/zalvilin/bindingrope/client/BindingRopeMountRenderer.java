/*
 * Draws the rope mount entity as a textured torus that slowly spins about the vertical axis. The
 * renderer sets up rotation and scale on the pose stack and hands the mesh work to
 * BindingRopeTorusMesh, using the radii from BindingRopeMountDimensions.
 */
package com.zalvilin.bindingrope.client;

import static com.zalvilin.bindingrope.UnorthodoxBindingRopeMod.MODID;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.math.Axis;
import com.zalvilin.bindingrope.entity.BindingRopeMountDimensions;
import com.zalvilin.bindingrope.entity.BindingRopeMountEntity;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.resources.ResourceLocation;

public class BindingRopeMountRenderer extends EntityRenderer<BindingRopeMountEntity> {
    private static final ResourceLocation TEXTURE = ResourceLocation.fromNamespaceAndPath(MODID, "textures/entity/binding_rope_mount.png");
    /**
     * With 36 steps around the ring and 16 around the tube, each frame emits 36 * 16 = 576 quads.
     */
    private static final int MAJOR_SEGMENTS = 36;
    private static final int MINOR_SEGMENTS = 16;

    public BindingRopeMountRenderer(EntityRendererProvider.Context context) {
        super(context);
    }

    @Override
    public void render(BindingRopeMountEntity entity, float entityYaw, float partialTick, PoseStack poseStack, MultiBufferSource buffer, int packedLight) {
        poseStack.pushPose();
        // Rotates one degree per game tick, and partialTick smooths the motion between ticks; at
        // 20 ticks a second a full turn takes 360 ticks, or 18 seconds.
        poseStack.mulPose(Axis.YP.rotationDegrees(entity.tickCount + partialTick));

        float scale = BindingRopeMountDimensions.RENDER_SCALE;
        // The scale is applied before the mesh is drawn, so it multiplies both radii uniformly.
        poseStack.scale(scale, scale, scale);

        // The no-cull cutout type keeps the torus visible from inside and out, whatever the
        // winding of its quads.
        VertexConsumer consumer = buffer.getBuffer(RenderType.entityCutoutNoCull(getTextureLocation(entity)));
        PoseStack.Pose pose = poseStack.last();

        BindingRopeTorusMesh.render(consumer, pose, BindingRopeMountDimensions.MAJOR_RADIUS, BindingRopeMountDimensions.MINOR_RADIUS, MAJOR_SEGMENTS, MINOR_SEGMENTS, packedLight, OverlayTexture.NO_OVERLAY);

        // The pose is popped before super.render, so the spin and scale do not carry over to what
        // the base renderer draws.
        poseStack.popPose();
        super.render(entity, entityYaw, partialTick, poseStack, buffer, packedLight);
    }

    @Override
    public ResourceLocation getTextureLocation(BindingRopeMountEntity entity) {
        return TEXTURE;
    }
}
