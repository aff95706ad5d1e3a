// Stand-in for the game's Arrow (stubs/; not part of the mod).
package net.minecraft.world.entity.projectile;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;

import org.jetbrains.annotations.Nullable;

public class Arrow extends Projectile {
    public Arrow(EntityType<? extends Arrow> type, @Nullable Level level) {
        super(type, level);
    }

    /** Host hook. */
    public Arrow(Level level) {
        this(EntityType.ARROW, level);
    }
}
