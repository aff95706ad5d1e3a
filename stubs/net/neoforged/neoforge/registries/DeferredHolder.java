// Stand-in for the loader's DeferredHolder (stubs/; not part of the mod).
package net.neoforged.neoforge.registries;

import java.util.function.Supplier;
import net.minecraft.core.Holder;
import net.minecraft.resources.ResourceLocation;

public class DeferredHolder<R, T extends R> implements Holder<R>, Supplier<T> {
    private final ResourceLocation id;
    private T value;

    DeferredHolder(ResourceLocation id) {
        this.id = id;
    }

    @Override
    public T get() {
        if (value == null) throw new IllegalStateException("not bound: " + id);
        return value;
    }

    @Override
    public R value() { return get(); }

    /** Host hook: the id this holder is registered under. */
    public ResourceLocation getId() { return id; }

    public boolean isBound() { return value != null; }

    void bind(T value) { this.value = value; }

    @Override
    public String toString() { return "DeferredHolder[" + id + "]"; }
}
