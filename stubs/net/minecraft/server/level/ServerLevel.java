// Stand-in for the game's ServerLevel (stubs/; not part of the mod).
package net.minecraft.server.level;

import java.util.UUID;

import net.minecraft.resources.ResourceKey;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;

import org.jetbrains.annotations.Nullable;

public class ServerLevel extends Level {
    public ServerLevel(ResourceKey<Level> dimension) {
        super(dimension, false);
    }

    @Nullable
    public Entity getEntity(UUID uuid) {
        return getEntityByUuid(uuid);
    }
}
