// Stand-in for the game's HolderLookup (stubs/; not part of the mod).
package net.minecraft.core;

public interface HolderLookup {
    interface Provider {
    }
}
