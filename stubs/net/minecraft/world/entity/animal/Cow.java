// Stand-in for the game's Cow (stubs/; not part of the mod).
package net.minecraft.world.entity.animal;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.level.Level;

import org.jetbrains.annotations.Nullable;

/** A passive mob. */
public class Cow extends Mob {
    public Cow(EntityType<? extends Cow> type, @Nullable Level level) {
        super(type, level);
    }

    /** Host hook. */
    public Cow(Level level) {
        this(EntityType.COW, level);
    }
}
