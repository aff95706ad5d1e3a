// Stand-in for the loader's ModList (stubs/; not part of the mod).
package net.neoforged.fml;

import java.util.Collection;
import java.util.Set;

public final class ModList {
    private static final ModList INSTANCE = new ModList();
    private volatile Set<String> loaded = Set.of();

    private ModList() {}

    public static ModList get() { return INSTANCE; }

    public boolean isLoaded(String modId) { return loaded.contains(modId); }

    /** Host hook: the ids of the mods that count as loaded. */
    public void setLoadedMods(Collection<String> modIds) { loaded = Set.copyOf(modIds); }
}
