// Stand-in for the game's MoverType (stubs/; not part of the mod).
package net.minecraft.world.entity;

public enum MoverType {
    SELF,
    PLAYER
}
