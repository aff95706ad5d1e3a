// Stand-in for the game's MobEffectUtil (stubs/; not part of the mod).
package net.minecraft.world.effect;

import net.minecraft.network.chat.Component;

public final class MobEffectUtil {
    private MobEffectUtil() {
    }

    /** "m:ss" of floor(duration * factor) ticks at the given tick rate; infinite reads as its translation. */
    public static Component formatDuration(MobEffectInstance instance, float durationFactor, float ticksPerSecond) {
        if (instance.isInfiniteDuration()) {
            return Component.translatable("effect.duration.infinite");
        }
        int ticks = (int) Math.floor(instance.getDuration() * durationFactor);
        int seconds = (int) Math.floor(ticks / ticksPerSecond);
        return Component.literal(String.format("%d:%02d", seconds / 60, seconds % 60));
    }
}
