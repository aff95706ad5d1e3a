// Stand-in for the loader's EntityRenderersEvent (stubs/; not part of the mod).
package net.neoforged.neoforge.client.event;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.neoforged.bus.api.Event;
import org.jetbrains.annotations.Nullable;

public class EntityRenderersEvent extends Event {
    protected EntityRenderersEvent() {
    }

    public static class RegisterRenderers extends EntityRenderersEvent {
        private final Map<EntityType<?>, EntityRendererProvider<?>> providers = new LinkedHashMap<>();

        public RegisterRenderers() {
        }

        public <T extends Entity> void registerEntityRenderer(EntityType<? extends T> type, EntityRendererProvider<T> provider) {
            // Kept only in this event's own map, unlike NeoForge, which passes the provider on to
            // the game's EntityRenderers registry.
            providers.put(type, provider);
        }

        /** Host hook. */
        @SuppressWarnings("unchecked")
        @Nullable
        public <T extends Entity> EntityRendererProvider<T> getProvider(EntityType<? extends T> type) {
            return (EntityRendererProvider<T>) providers.get(type);
        }
    }
}
