// Stand-in for the game's Zombie (stubs/; not part of the mod).
package net.minecraft.world.entity.monster;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;

import org.jetbrains.annotations.Nullable;

public class Zombie extends Monster {
    public Zombie(EntityType<? extends Zombie> type, @Nullable Level level) {
        super(type, level);
    }

    /** Host hook. */
    public Zombie(Level level) {
        this(EntityType.ZOMBIE, level);
    }
}
