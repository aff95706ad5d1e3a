// Stand-in for the game's GuiGraphics (stubs/; not part of the mod).
package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.chat.Component;

public class GuiGraphics {
    /** Fixed advance per character, as the stand-in font has no glyph metrics. */
    private static final int GLYPH_WIDTH = 6;
    private final List<String> drawnStrings = new ArrayList<>();

    public GuiGraphics() {
    }

    /** Keeps the text and returns the x just past it. */
    public int drawString(Font font, Component text, int x, int y, int color) {
        String s = text.getString();
        drawnStrings.add(s);
        return x + s.length() * GLYPH_WIDTH;
    }

    /** Host hook: the strings drawn so far, in order. */
    public List<String> getDrawnStrings() {
        return List.copyOf(drawnStrings);
    }
}
