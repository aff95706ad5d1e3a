/*
 * Fixed size constants for the binding rope mount, used to derive its hitbox width (0.40 + 0.17 =
 * 0.57 outer radius, 0.57 × 2 × 1.15 ≈ 1.311) and a fixed 0.391 height.
 */
package com.zalvilin.bindingrope.entity;

public final class BindingRopeMountDimensions {
    public static final float MAJOR_RADIUS = 0.40F;
    public static final float MINOR_RADIUS = 0.17F;
    public static final float RENDER_SCALE = 1.15F;

    private BindingRopeMountDimensions() {
    }

    /**
     * Sum of the two radii: 0.40 + 0.17 = 0.57.
     */
    public static float outerRadius() {
        return MAJOR_RADIUS + MINOR_RADIUS;
    }

    public static float mountWidth() {
        // Outer diameter scaled by the render scale, so the hitbox matches the drawn size: 0.57 ×
        // 2 × 1.15 ≈ 1.311.
        return outerRadius() * 2.0F * RENDER_SCALE;
    }

    public static float mountHeight() {
        return 0.391F;
    }
}
