// Stand-in for the game's MappedRegistry (stubs/; not part of the mod).
package net.minecraft.core;

import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import org.jetbrains.annotations.Nullable;

/**
 * Keeps an id-to-value map and a value-to-id map in step, and rejects a repeated id or value.
 * Unlike the game's registry it never freezes, so entries can be registered at any time.
 */
public class MappedRegistry<T> implements Registry<T> {
    private final ResourceKey<? extends Registry<T>> key;
    private final Map<ResourceLocation, T> byId = new LinkedHashMap<>();
    private final Map<T, ResourceLocation> byValue = new IdentityHashMap<>();

    public MappedRegistry(ResourceKey<? extends Registry<T>> key) {
        this.key = key;
    }

    @Override
    public @Nullable ResourceLocation getKey(T value) { return byValue.get(value); }

    @Override
    public @Nullable T get(ResourceLocation id) { return byId.get(id); }

    @Override
    public ResourceKey<? extends Registry<T>> key() { return key; }

    @Override
    public T register(ResourceLocation id, T value) {
        if (byId.containsKey(id)) throw new IllegalStateException("Duplicate id " + id + " in " + key.location());
        if (byValue.containsKey(value)) throw new IllegalStateException("Value already registered as " + byValue.get(value));
        byId.put(id, value);
        byValue.put(value, id);
        return value;
    }

    @Override
    public Iterator<T> iterator() { return Collections.unmodifiableCollection(byId.values()).iterator(); }

    @Override
    public String toString() { return "Registry[" + key.location() + "]"; }
}
