// Stand-in for the loader's IConfigSpec (stubs/; not part of the mod).
package net.neoforged.fml.config;

public interface IConfigSpec {
}
