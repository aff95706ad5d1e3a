// Stand-in for the game's OverlayTexture (stubs/; not part of the mod).
package net.minecraft.client.renderer.texture;

public class OverlayTexture {
    /** u = 0 (no hurt tint), v = 10 (no white flash), packed u | v << 16. */
    public static final int NO_OVERLAY = 0 | 10 << 16;

    private OverlayTexture() {
    }
}
