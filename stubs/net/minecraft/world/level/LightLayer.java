// Stand-in for the game's LightLayer (stubs/; not part of the mod).
package net.minecraft.world.level;

public enum LightLayer {
    SKY,
    BLOCK
}
