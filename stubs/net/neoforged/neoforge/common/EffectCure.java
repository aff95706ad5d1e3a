// Stand-in for the loader's EffectCure (stubs/; not part of the mod).
package net.neoforged.neoforge.common;

/** What takes an effect off, such as milk; the host makes one for each cure it offers. */
public interface EffectCure {
}
