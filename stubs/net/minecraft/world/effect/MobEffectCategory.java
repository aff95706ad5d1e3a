// Stand-in for the game's MobEffectCategory (stubs/; not part of the mod).
package net.minecraft.world.effect;

public enum MobEffectCategory {
    BENEFICIAL,
    HARMFUL,
    NEUTRAL
}
