// Stand-in for the game's Registry (stubs/; not part of the mod).
package net.minecraft.core;

import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import org.jetbrains.annotations.Nullable;

public interface Registry<T> extends Iterable<T> {
    @Nullable ResourceLocation getKey(T value);

    @Nullable T get(ResourceLocation id);

    ResourceKey<? extends Registry<T>> key();

    /** Host hook: adds an entry; throws on a duplicate id. */
    T register(ResourceLocation id, T value);
}
