// Stand-in for the game's DeltaTracker (stubs/; not part of the mod).
package net.minecraft.client;

/** The host makes one with a lambda, e.g. {@code runsNormally -> 0.5f}. */
@FunctionalInterface
public interface DeltaTracker {
    float getGameTimeDeltaPartialTick(boolean runsNormally);
}
