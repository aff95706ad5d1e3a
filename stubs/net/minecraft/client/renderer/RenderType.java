// Stand-in for the game's RenderType (stubs/; not part of the mod).
package net.minecraft.client.renderer;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.resources.ResourceLocation;

/**
 * Render types here carry only a name, and the game's also carry shader, texture and buffer state.
 */
public class RenderType {
    private static final Map<ResourceLocation, RenderType> ENTITY_CUTOUT_NO_CULL = new ConcurrentHashMap<>();
    private static final RenderType LEASH = new RenderType("leash");

    private final String name;

    private RenderType(String name) {
        this.name = name;
    }

    public static RenderType entityCutoutNoCull(ResourceLocation texture) {
        return ENTITY_CUTOUT_NO_CULL.computeIfAbsent(texture, t -> new RenderType("entity_cutout_no_cull[" + t + "]"));
    }

    public static RenderType leash() {
        return LEASH;
    }

    @Override
    public String toString() {
        return name;
    }
}
