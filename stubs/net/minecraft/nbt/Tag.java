// Stand-in for the game's Tag (stubs/; not part of the mod).
package net.minecraft.nbt;

public interface Tag {
    /** Deep copy (immutable values may return themselves). */
    Tag copy();
}
