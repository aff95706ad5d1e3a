// Stand-in for the game's Abilities (stubs/; not part of the mod).
package net.minecraft.world.entity.player;

public class Abilities {
    /** Creative building: blocks and costs are free. */
    public boolean instabuild;
}
