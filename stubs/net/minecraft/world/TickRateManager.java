// Stand-in for the game's TickRateManager (stubs/; not part of the mod).
package net.minecraft.world;

public class TickRateManager {
    private float tickrate = 20.0F;

    /** Ticks per second (20 unless the host sets another rate). */
    public float tickrate() {
        return tickrate;
    }

    /** Host hook. */
    public void setTickRate(float tickrate) {
        this.tickrate = tickrate;
    }
}
