// Stand-in for the loader's ModConfig (stubs/; not part of the mod).
package net.neoforged.fml.config;

public class ModConfig {
    public enum Type { COMMON, CLIENT, SERVER }

    private final Type type;
    private final IConfigSpec spec;

    public ModConfig(Type type, IConfigSpec spec) {
        this.type = type;
        this.spec = spec;
    }

    public IConfigSpec getSpec() { return spec; }

    public Type getType() { return type; }
}
