// Stand-in for the loader's FMLPaths (stubs/; not part of the mod).
package net.neoforged.fml.loading;

import java.nio.file.Path;

public enum FMLPaths {
    GAMEDIR(""),
    CONFIGDIR("config");

    private static Path gameDir = Path.of("").toAbsolutePath();
    private final String relative;

    FMLPaths(String relative) {
        this.relative = relative;
    }

    public Path get() {
        return relative.isEmpty() ? gameDir : gameDir.resolve(relative);
    }

    /** Host hook: the game folder (config/ lies under it). */
    public static void setGameDir(Path dir) { gameDir = dir.toAbsolutePath(); }
}
