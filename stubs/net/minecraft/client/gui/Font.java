// Stand-in for the game's Font (stubs/; not part of the mod).
package net.minecraft.client.gui;

public class Font {
}
