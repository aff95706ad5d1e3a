// Stand-in for the game's BuiltInRegistries (stubs/; not part of the mod).
package net.minecraft.core.registries;

import java.util.HashMap;
import java.util.Map;
import net.minecraft.core.MappedRegistry;
import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.Item;
import net.neoforged.neoforge.registries.NeoForgeRegistries;

/**
 * Builds four registries keyed by their ResourceKey and records each one, along with NeoForge's
 * attachment types, for lookup by key. The static block then registers a handful of vanilla entity
 * types and one effect. The game's class holds every vanilla registry and all of its entries.
 */
public final class BuiltInRegistries {
    private static final Map<ResourceKey<?>, Registry<?>> BY_KEY = new HashMap<>();

    public static final Registry<Item> ITEM = add(new MappedRegistry<>(Registries.ITEM));
    public static final Registry<MobEffect> MOB_EFFECT = add(new MappedRegistry<>(Registries.MOB_EFFECT));
    public static final Registry<EntityType<?>> ENTITY_TYPE = add(new MappedRegistry<>(Registries.ENTITY_TYPE));
    public static final Registry<CreativeModeTab> CREATIVE_MODE_TAB = add(new MappedRegistry<>(Registries.CREATIVE_MODE_TAB));

    static {
        add(NeoForgeRegistries.ATTACHMENT_TYPES);
        ENTITY_TYPE.register(ResourceLocation.withDefaultNamespace("player"), EntityType.PLAYER);
        ENTITY_TYPE.register(ResourceLocation.withDefaultNamespace("zombie"), EntityType.ZOMBIE);
        ENTITY_TYPE.register(ResourceLocation.withDefaultNamespace("cow"), EntityType.COW);
        ENTITY_TYPE.register(ResourceLocation.withDefaultNamespace("item"), EntityType.ITEM);
        MOB_EFFECT.register(ResourceLocation.withDefaultNamespace("slowness"), MobEffects.MOVEMENT_SLOWDOWN.value());
    }

    private BuiltInRegistries() {}

    private static <T> Registry<T> add(Registry<T> registry) {
        BY_KEY.put(registry.key(), registry);
        return registry;
    }

    /** Host/DeferredRegister hook: the registry with this key. */
    @SuppressWarnings("unchecked")
    public static <T> Registry<T> byKey(ResourceKey<? extends Registry<T>> key) {
        Registry<?> registry = BY_KEY.get(key);
        if (registry == null) throw new IllegalArgumentException("Unknown registry " + key.location());
        return (Registry<T>) registry;
    }
}
