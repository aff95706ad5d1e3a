// Stand-in for the game's TickRateManager (stubs/; not part of the mod).
package net.minecraft.world;

public class TickRateManager {
    private final float tickrate = 20.0F;

    /** Ticks per second (the game's normal 20). */
    public float tickrate() {
        return tickrate;
    }
}
