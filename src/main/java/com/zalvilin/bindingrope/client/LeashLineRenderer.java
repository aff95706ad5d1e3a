/*
 * Draws golden rope ribbons in camera-relative space for the client. Entity-to-entity ropes and
 * free segments both feed renderBindingRope. That method samples block and sky light at both ends
 * and emits two vertex strips through addRopeVertexPair. The orbit effect builds many short
 * segments along animated curves around a mob's hitbox. Each segment becomes a full rope, so its
 * cost scales with strand and segment counts. The PoseStack is pushed and popped around every
 * rope, and no state is kept between calls.
 */
package com.zalvilin.bindingrope.client;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.renderer.LightTexture;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.core.BlockPos;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LightLayer;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

import org.joml.Matrix4f;

/**
 * Draws thin golden binding ropes between a holder and a bound entity, plus loose strands orbiting bound mobs.
 */
public final class LeashLineRenderer {

    /**
     * Each pass samples steps 0 through 24, which gives 25 vertex pairs per pass and 50 per rope,
     * since every rope is drawn twice.
     */
    private static final int ROPE_SEGMENTS = 24;
    /**
     * Used both as the ribbon's vertical thickness and, halved, as its horizontal offset to each
     * side of the centre line.
     */
    private static final float ROPE_WIDTH = 0.035f;

    private LeashLineRenderer() {}

    public static void renderEntityToEntity(
            Entity holder,
            Entity bound,
            float partialTick,
            PoseStack poseStack,
            MultiBufferSource buffers,
            Vec3 cameraPos
    ) {
        // Light is later read from the holder's level at the bound end too, so a rope across
        // dimensions is skipped entirely.
        if (holder.level() != bound.level()) {
            return;
        }
        poseStack.pushPose();

        double boundX;
        double boundY;
        double boundZ;
        if (bound instanceof LivingEntity living) {
            // Interpolated body yaw converted to radians plus a quarter turn; the leash offset's z
            // and x are rotated by this angle into world X/Z, so the attachment point turns with
            // the body.
            double bodyYaw = Mth.lerp(partialTick, living.yBodyRotO, living.yBodyRot) * Mth.DEG_TO_RAD + (Math.PI / 2.0D);
            Vec3 boundOffset = bound.getLeashOffset(partialTick);
            double offsetX = Math.cos(bodyYaw) * boundOffset.z + Math.sin(bodyYaw) * boundOffset.x;
            double offsetZ = Math.sin(bodyYaw) * boundOffset.z - Math.cos(bodyYaw) * boundOffset.x;
            boundX = Mth.lerp(partialTick, bound.xOld, bound.getX()) + offsetX;
            boundY = Mth.lerp(partialTick, bound.yOld, bound.getY()) + boundOffset.y;
            boundZ = Mth.lerp(partialTick, bound.zOld, bound.getZ()) + offsetZ;
        } else {
            // Non-living entities get no leash offset; only their interpolated position is used.
            Vec3 boundPos = bound.position();
            boundX = Mth.lerp(partialTick, bound.xOld, boundPos.x);
            boundY = Mth.lerp(partialTick, bound.yOld, boundPos.y);
            boundZ = Mth.lerp(partialTick, bound.zOld, boundPos.z);
        }

        Vec3 holderHold = holder.getRopeHoldPosition(partialTick);

        // The bound point is passed as the rope origin, so sag and lighting are measured starting
        // from the bound entity.
        renderBindingRope(holder.level(), poseStack, buffers, cameraPos, boundX, boundY, boundZ, holderHold.x, holderHold.y, holderHold.z);
        poseStack.popPose();
    }

    public static void renderLivingToHolder(
            LivingEntity bound,
            Entity holder,
            float partialTick,
            PoseStack poseStack,
            MultiBufferSource buffers,
            Vec3 cameraPos
    ) {
        // Only reorders the arguments; the holder comes first in renderEntityToEntity.
        renderEntityToEntity(holder, bound, partialTick, poseStack, buffers, cameraPos);
    }

    /** Single binding strand between two world points (used for wrap visuals). */
    public static void renderSegment(
            Level level,
            PoseStack poseStack,
            MultiBufferSource buffers,
            Vec3 cameraPos,
            double ax,
            double ay,
            double az,
            double bx,
            double by,
            double bz
    ) {
        poseStack.pushPose();
        // b is passed as the rope origin and a as the far end, so the curve's sag is computed
        // starting from b.
        renderBindingRope(level, poseStack, buffers, cameraPos, bx, by, bz, ax, ay, az);
        poseStack.popPose();
    }

    /**
     * Loose binding strands orbiting a bound mob's hitbox. Each strand is an independent
     * wobbling curve inside an elliptical cloud — not one thread wrapping the body.
     */
    public static void renderOrbitAroundEntity(
            Level level,
            LivingEntity bound,
            float partialTick,
            PoseStack poseStack,
            MultiBufferSource buffers,
            Vec3 cameraPos,
            int strandCount,
            int segmentsPerStrand
    ) {
        AABB box = bound.getBoundingBox();
        double centerX = Mth.lerp(partialTick, bound.xOld, bound.getX());
        // The centre sits at half the hitbox height above the interpolated feet position.
        double centerY = Mth.lerp(partialTick, bound.yOld, bound.getY()) + box.getYsize() * 0.5D;
        double centerZ = Mth.lerp(partialTick, bound.zOld, bound.getZ());

        // Example: a hitbox 0.6 wide and 1.8 tall gives radiusX = radiusZ = 0.468 and radiusY =
        // 0.908.
        float radiusX = (float) box.getXsize() * 0.58f + 0.12f;
        float radiusY = (float) box.getYsize() * 0.46f + 0.08f;
        float radiusZ = (float) box.getZsize() * 0.58f + 0.12f;
        // Tick count plus partial tick keeps the animation smooth between ticks.
        float time = (bound.tickCount + partialTick) * 0.065f;
        // Derived from the UUID, so a given mob keeps the same phase offset every frame; the low 8
        // bits times 0.002 give at most 0.51 radians.
        long seed = bound.getUUID().getMostSignificantBits();

        for (int strand = 0; strand < strandCount; strand++) {
            // Strands are spread evenly around a full turn; with 5 strands they start about 1.257
            // radians apart.
            float strandPhase = strand * (float) (Math.PI * 2.0) / strandCount + (seed & 0xFF) * 0.002f;
            // Tilts lie within ±0.75 and scale a double-frequency wobble that reaches at most
            // about 26% of the radius.
            float tiltX = Mth.sin(strandPhase * 1.7f) * 0.75f;
            float tiltZ = Mth.cos(strandPhase * 1.3f) * 0.75f;

            double prevX = 0.0D;
            double prevY = 0.0D;
            double prevZ = 0.0D;
            boolean hasPrev = false;

            // Computes segmentsPerStrand + 1 points and draws one rope between each consecutive
            // pair; hasPrev skips drawing at the first point.
            for (int seg = 0; seg <= segmentsPerStrand; seg++) {
                float t = seg / (float) segmentsPerStrand;
                // Each strand sweeps two full turns, and its drift speed grows by 0.08 per strand
                // index, so strands slide past each other.
                float angle = t * (float) (Math.PI * 2.0) * 2.0f + time * (1.1f + strand * 0.08f) + strandPhase;
                double px = centerX + Mth.cos(angle) * radiusX + Mth.sin(angle * 2.0f + time) * tiltX * radiusX * 0.35f;
                double py = centerY + Mth.sin(angle * 1.35f + strandPhase * 0.5f) * radiusY;
                double pz = centerZ + Mth.sin(angle) * radiusZ + Mth.cos(angle * 2.0f + time) * tiltZ * radiusZ * 0.35f;

                if (hasPrev) {
                    // Every piece is a full 50-pair rope; with 5 strands and 16 segments this
                    // draws 80 ropes, plus 32 from the two rings.
                    renderSegment(level, poseStack, buffers, cameraPos, prevX, prevY, prevZ, px, py, pz);
                }
                prevX = px;
                prevY = py;
                prevZ = pz;
                hasPrev = true;
            }
        }

        // Adds two flatter rings: one at mid-height, and one raised by 0.55 × radiusY, 8% narrower
        // and turning the opposite way.
        renderHorizontalOrbitRing(level, centerX, centerY, centerZ, radiusX, radiusY * 0.35f, radiusZ, time * 1.4f,
                poseStack, buffers, cameraPos, segmentsPerStrand);
        renderHorizontalOrbitRing(level, centerX, centerY + radiusY * 0.55f, centerZ, radiusX * 0.92f, radiusY * 0.28f, radiusZ * 0.92f,
                -time * 1.1f + 1.2f, poseStack, buffers, cameraPos, segmentsPerStrand);
    }

    private static void renderHorizontalOrbitRing(
            Level level,
            double centerX,
            double centerY,
            double centerZ,
            float radiusX,
            float radiusY,
            float radiusZ,
            float baseAngle,
            PoseStack poseStack,
            MultiBufferSource buffers,
            Vec3 cameraPos,
            int segments
    ) {
        double prevX = 0.0D;
        double prevY = 0.0D;
        double prevZ = 0.0D;
        boolean hasPrev = false;
        // One full turn; the last point repeats the first in x, y and z, so the ring closes.
        for (int seg = 0; seg <= segments; seg++) {
            float t = seg / (float) segments;
            float angle = t * (float) (Math.PI * 2.0) + baseAngle;
            double px = centerX + Mth.cos(angle) * radiusX;
            double py = centerY + Mth.sin(angle * 2.0f + baseAngle) * radiusY;
            double pz = centerZ + Mth.sin(angle) * radiusZ;
            if (hasPrev) {
                renderSegment(level, poseStack, buffers, cameraPos, prevX, prevY, prevZ, px, py, pz);
            }
            prevX = px;
            prevY = py;
            prevZ = pz;
            hasPrev = true;
        }
    }

    private static void renderBindingRope(
            Level level,
            PoseStack poseStack,
            MultiBufferSource buffers,
            Vec3 cameraPos,
            double boundX,
            double boundY,
            double boundZ,
            double holderX,
            double holderY,
            double holderZ
    ) {
        // Positions are made relative to the camera before the cast to float, which keeps
        // precision far from the world origin.
        float relBoundX = (float) (boundX - cameraPos.x);
        float relBoundY = (float) (boundY - cameraPos.y);
        float relBoundZ = (float) (boundZ - cameraPos.z);

        float dx = (float) (holderX - boundX);
        float dy = (float) (holderY - boundY);
        float dz = (float) (holderZ - boundZ);

        float flatLen = Mth.sqrt(dx * dx + dz * dz);
        // Half the rope width divided by the horizontal length; for a nearly vertical rope (under
        // 0.001) it is zero, which avoids dividing by almost nothing.
        float side = flatLen > 0.001f ? (ROPE_WIDTH * 0.5f) * Mth.invSqrt(dx * dx + dz * dz) : 0.0f;
        // (dz, -dx) is perpendicular to the rope's horizontal direction, so the ribbon spreads
        // sideways to it.
        float sideX = dz * side;
        float sideZ = -dx * side;

        // Light is sampled only at the two ends and blended along the rope.
        BlockPos boundPos = BlockPos.containing(boundX, boundY, boundZ);
        BlockPos holderPos = BlockPos.containing(holderX, holderY, holderZ);
        int boundBlockLight = level.getBrightness(LightLayer.BLOCK, boundPos);
        int holderBlockLight = level.getBrightness(LightLayer.BLOCK, holderPos);
        int boundSkyLight = level.getBrightness(LightLayer.SKY, boundPos);
        int holderSkyLight = level.getBrightness(LightLayer.SKY, holderPos);

        VertexConsumer consumer = buffers.getBuffer(RenderType.leash());
        Matrix4f matrix = poseStack.last().pose();
        // First pass: equal top and bottom widths put one vertex at the point and one W above it.
        for (int step = 0; step <= ROPE_SEGMENTS; step++) {
            addRopeVertexPair(consumer, matrix, relBoundX, relBoundY, relBoundZ, dx, dy, dz,
                    boundBlockLight, holderBlockLight, boundSkyLight, holderSkyLight,
                    ROPE_WIDTH, ROPE_WIDTH, sideX, sideZ, step, false);
        }

        // Second pass runs backwards with bottomWidth 0, so its pair spans the same height with
        // its two vertices swapped.
        for (int step = ROPE_SEGMENTS; step >= 0; step--) {
            addRopeVertexPair(consumer, matrix, relBoundX, relBoundY, relBoundZ, dx, dy, dz,
                    boundBlockLight, holderBlockLight, boundSkyLight, holderSkyLight,
                    ROPE_WIDTH, 0.0f, sideX, sideZ, step, true);
        }
    }

    private static void addRopeVertexPair(
            VertexConsumer consumer,
            Matrix4f matrix,
            float originX,
            float originY,
            float originZ,
            float dx,
            float dy,
            float dz,
            int boundBlockLight,
            int holderBlockLight,
            int boundSkyLight,
            int holderSkyLight,
            float topWidth,
            float bottomWidth,
            float sideX,
            float sideZ,
            int step,
            boolean reverse
    ) {
        float t = step / (float) ROPE_SEGMENTS;
        // The blended light is truncated by the int cast, so mid-rope values round down.
        int blockLight = (int) Mth.lerp(t, boundBlockLight, holderBlockLight);
        int skyLight = (int) Mth.lerp(t, boundSkyLight, holderSkyLight);
        int packedLight = LightTexture.pack(blockLight, skyLight);

        // The curve is flat at the lower end and steep at the upper end. For example, dy = 2 at t
        // = 0.5 gives 0.5, and dy = -2 at t = 0.5 gives -1.5; both reach dy at t = 1.
        float sag = dy > 0.0f ? dy * t * t : dy - (dy * (1.0f - t) * (1.0f - t));
        float x = originX + dx * t;
        float y = originY + sag;
        float z = originZ + dz * t;

        // Every other step is dimmed to 85%; the reverse pass dims the opposite parity, which
        // produces a banded look.
        float pulse = (step % 2 == (reverse ? 1 : 0)) ? 0.85f : 1.0f;
        float red = (212.0f / 255.0f) * pulse;
        float green = (175.0f / 255.0f) * pulse;
        float blue = (55.0f / 255.0f) * pulse;

        // With sideX/sideZ zero, only the vertical width separates the two vertices.
        consumer
                .addVertex(matrix, x - sideX, y + topWidth - bottomWidth, z - sideZ)
                .setColor(red, green, blue, 1.0f)
                .setLight(packedLight);
        // The second vertex is darker, scaling red and green by 0.75 and blue by 0.6, which shades
        // the ribbon across its width.
        consumer
                .addVertex(matrix, x + sideX, y + bottomWidth, z + sideZ)
                .setColor(red * 0.75f, green * 0.75f, blue * 0.6f, 1.0f)
                .setLight(packedLight);
    }
}
