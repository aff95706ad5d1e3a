// Stand-in for the game's ChatFormatting (stubs/; not part of the mod).
package net.minecraft;

public enum ChatFormatting {
    DARK_AQUA,
    GOLD,
    GRAY,
    DARK_GRAY,
    RED
}
