// Stand-in for the game's Monster (stubs/; not part of the mod).
package net.minecraft.world.entity.monster;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.level.Level;

import org.jetbrains.annotations.Nullable;

public abstract class Monster extends Mob {
    protected Monster(EntityType<? extends Monster> type, @Nullable Level level) {
        super(type, level);
    }
}
