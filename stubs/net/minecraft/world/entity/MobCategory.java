// Stand-in for the game's MobCategory (stubs/; not part of the mod).
package net.minecraft.world.entity;

public enum MobCategory {
    MONSTER,
    CREATURE,
    MISC
}
