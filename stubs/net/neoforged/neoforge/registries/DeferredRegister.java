// Stand-in for the loader's DeferredRegister (stubs/; not part of the mod).
package net.neoforged.neoforge.registries;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Supplier;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.bus.api.IEventBus;

public class DeferredRegister<T> {
    private final Supplier<Registry<T>> registry;
    private final String namespace;
    private final Map<DeferredHolder<T, ? extends T>, Supplier<? extends T>> entries = new LinkedHashMap<>();
    private boolean hooked;
    private boolean registered;

    private DeferredRegister(Supplier<Registry<T>> registry, String namespace) {
        this.registry = registry;
        this.namespace = namespace;
    }

    public static <T> DeferredRegister<T> create(ResourceKey<? extends Registry<T>> key, String namespace) {
        return new DeferredRegister<>(() -> BuiltInRegistries.byKey(key), namespace);
    }

    public static <T> DeferredRegister<T> create(Registry<T> registry, String namespace) {
        return new DeferredRegister<>(() -> registry, namespace);
    }

    public <I extends T> DeferredHolder<T, I> register(String name, Supplier<? extends I> supplier) {
        if (registered) throw new IllegalStateException("Cannot add " + name + " after registration");
        DeferredHolder<T, I> holder = new DeferredHolder<>(ResourceLocation.fromNamespaceAndPath(namespace, name));
        for (DeferredHolder<T, ? extends T> h : entries.keySet()) {
            if (h.getId().equals(holder.getId())) throw new IllegalArgumentException("Duplicate entry " + holder.getId());
        }
        entries.put(holder, supplier);
        return holder;
    }

    /** Hooks this register onto the mod bus; RegisterEvent then creates, registers and binds each entry. */
    public void register(IEventBus bus) {
        if (hooked) throw new IllegalStateException("DeferredRegister already hooked to a bus");
        hooked = true;
        bus.addListener(RegisterEvent.class, this::onRegister);
    }

    /**
     * This runs on the first RegisterEvent for any registry, unlike NeoForge, which waits for the
     * event for this register's own registry.
     */
    private void onRegister(RegisterEvent event) {
        if (registered) return;
        registered = true;
        Registry<T> target = registry.get();
        for (Map.Entry<DeferredHolder<T, ? extends T>, Supplier<? extends T>> e : entries.entrySet()) {
            bindEntry(target, e.getKey(), e.getValue());
        }
    }

    @SuppressWarnings("unchecked")
    private static <T, I extends T> void bindEntry(Registry<T> target, DeferredHolder<T, I> holder, Supplier<? extends T> supplier) {
        I value = (I) supplier.get();
        target.register(holder.getId(), value);
        holder.bind(value);
    }
}
