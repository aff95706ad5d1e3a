/*
 * Builds a torus from quads. The torus lies in the XZ plane around the Y axis. The outer loop
 * steps the angle theta around the main ring, and the inner loop steps the angle phi around the
 * tube's cross-section. Each cell becomes one quad whose corners come from vertex() and are
 * written by putVertex(). UVs run linearly from 0 to 1 along both loops, so the texture wraps once
 * around each direction.
 */
package com.zalvilin.bindingrope.client;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.util.Mth;

final class BindingRopeTorusMesh {
    private BindingRopeTorusMesh() {
    }

    static void render(VertexConsumer consumer, PoseStack.Pose pose, float majorRadius, float minorRadius, int majorSegments, int minorSegments, int packedLight, int overlay) {
        float twoPi = (float) Math.PI * 2.0f;
        for (int i = 0; i < majorSegments; i++) {
            // Example: with 36 segments, i = 9 gives theta0 = 2π * 9 / 36 = π/2 and u0 = 0.25. The
            // last segment reaches theta1 = 2π and u1 = 1, closing the ring with its own UV edge.
            float theta0 = twoPi * i / majorSegments;
            float theta1 = twoPi * (i + 1) / majorSegments;
            float u0 = (float) i / majorSegments;
            float u1 = (float) (i + 1) / majorSegments;
            for (int j = 0; j < minorSegments; j++) {
                float phi0 = twoPi * j / minorSegments;
                float phi1 = twoPi * (j + 1) / minorSegments;
                float v0 = (float) j / minorSegments;
                float v1 = (float) (j + 1) / minorSegments;
                addQuad(consumer, pose, majorRadius, minorRadius, theta0, phi0, theta1, phi1, u0, v0, u1, v1, packedLight, overlay);
            }
        }
    }

    private static void addQuad(VertexConsumer consumer, PoseStack.Pose pose, float majorR, float minorR, float theta0, float phi0, float theta1, float phi1, float u0, float v0, float u1, float v1, int packedLight, int overlay) {
        // Corners are taken in order (theta0, phi0), (theta1, phi0), (theta1, phi1), (theta0,
        // phi1), which walks the cell's edge so the quad does not cross itself.
        TorusVertex v00 = vertex(majorR, minorR, theta0, phi0);
        TorusVertex v10 = vertex(majorR, minorR, theta1, phi0);
        TorusVertex v11 = vertex(majorR, minorR, theta1, phi1);
        TorusVertex v01 = vertex(majorR, minorR, theta0, phi1);

        putVertex(consumer, pose, v00, u0, v0, packedLight, overlay);
        putVertex(consumer, pose, v10, u1, v0, packedLight, overlay);
        putVertex(consumer, pose, v11, u1, v1, packedLight, overlay);
        putVertex(consumer, pose, v01, u0, v1, packedLight, overlay);
    }

    private static TorusVertex vertex(float majorR, float minorR, float theta, float phi) {
        float cosPhi = Mth.cos(phi);
        float sinPhi = Mth.sin(phi);
        float cosTheta = Mth.cos(theta);
        float sinTheta = Mth.sin(theta);

        // Distance of the point from the Y axis. phi = 0 gives the outer rim, majorR + minorR, and
        // phi = π gives the inner rim, majorR - minorR.
        float ring = majorR + minorR * cosPhi;
        // The normal points from the tube's centre line to the point; its length is 1 because
        // cos²φ(cos²θ + sin²θ) + sin²φ = 1.
        return new TorusVertex(
            ring * cosTheta,
            minorR * sinPhi,
            ring * sinTheta,
            cosPhi * cosTheta,
            sinPhi,
            cosPhi * sinTheta
        );
    }

    private static void putVertex(VertexConsumer consumer, PoseStack.Pose pose, TorusVertex v, float u, float vCoord, int packedLight, int overlay) {
        // Opaque white vertex colour leaves the texture colours unchanged. Passing the pose to
        // setNormal rotates the normals with the geometry.
        consumer.addVertex(pose, v.x, v.y, v.z)
            .setColor(255, 255, 255, 255)
            .setUv(u, vCoord)
            .setOverlay(overlay)
            .setLight(packedLight)
            .setNormal(pose, v.nx, v.ny, v.nz);
    }

    private record TorusVertex(float x, float y, float z, float nx, float ny, float nz) {
    }
}
