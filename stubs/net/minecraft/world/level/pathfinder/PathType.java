// Stand-in for the game's PathType (stubs/; not part of the mod).
package net.minecraft.world.level.pathfinder;

public enum PathType {
    BLOCKED,
    OPEN,
    WALKABLE
}
