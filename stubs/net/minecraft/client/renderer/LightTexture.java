// Stand-in for the game's LightTexture (stubs/; not part of the mod).
package net.minecraft.client.renderer;

public class LightTexture {
    private LightTexture() {
    }

    public static int pack(int blockLight, int skyLight) {
        return blockLight << 4 | skyLight << 20;
    }
}
