// Stand-in for the loader's ModContainer (stubs/; not part of the mod).
package net.neoforged.fml;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import net.neoforged.fml.config.IConfigSpec;
import net.neoforged.fml.config.ModConfig;

public class ModContainer {
    private final String modId;
    private final List<ModConfig> configs = new ArrayList<>();

    public ModContainer(String modId) {
        this.modId = modId;
    }

    public void registerConfig(ModConfig.Type type, IConfigSpec spec) {
        configs.add(new ModConfig(type, spec));
    }

    /** Host hook: the configs registered so far. */
    public List<ModConfig> getConfigs() { return Collections.unmodifiableList(configs); }

    @Override
    public String toString() { return "ModContainer[" + modId + "]"; }
}
