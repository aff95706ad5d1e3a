// Stand-in for the game's BlockState (stubs/; not part of the mod).
package net.minecraft.world.level.block.state;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.pathfinder.PathType;

import org.jetbrains.annotations.Nullable;

/** The stand-in world is all air, so AIR is the only state handed out. */
public class BlockState {
    public static final BlockState AIR = new BlockState(true);

    private final boolean air;

    private BlockState(boolean air) {
        this.air = air;
    }

    public boolean isAir() {
        return air;
    }

    /** Air over a solid block is walkable, other air is open, a solid block is blocked. */
    @Nullable
    public PathType getBlockPathType(BlockGetter level, BlockPos pos, @Nullable Mob mob) {
        if (!air) {
            return PathType.BLOCKED;
        }
        return level.getBlockState(pos.offset(0, -1, 0)).isAir() ? PathType.OPEN : PathType.WALKABLE;
    }
}
