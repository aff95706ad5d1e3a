// Stand-in for the game's EntityDataSerializer (stubs/; not part of the mod).
package net.minecraft.network.syncher;

/** The value type a synced field carries; the stand-in checks values against it. */
public interface EntityDataSerializer<T> {
    boolean accepts(Object value);
}
