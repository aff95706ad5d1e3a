// Stand-in for the game's EntityDataSerializers (stubs/; not part of the mod).
package net.minecraft.network.syncher;

import java.util.Optional;
import java.util.UUID;

public final class EntityDataSerializers {
    public static final EntityDataSerializer<Integer> INT = value -> value instanceof Integer;
    public static final EntityDataSerializer<Optional<UUID>> OPTIONAL_UUID =
            value -> value instanceof Optional<?> o && (o.isEmpty() || o.get() instanceof UUID);

    private EntityDataSerializers() {
    }
}
