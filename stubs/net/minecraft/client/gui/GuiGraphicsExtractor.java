// Stand-in for Minecraft's GuiGraphicsExtractor (the game is not served by any registry): nothing
// is rendered; each fill and text is recorded so that a run can print what a screen draws.
package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.chat.Component;

public final class GuiGraphicsExtractor {
    /** One drawn element; text is null for a fill. */
    public record Drawn(int x, int y, int color, String text) {
    }

    private final List<Drawn> drawn = new ArrayList<>();

    public void fill(final int x1, final int y1, final int x2, final int y2, final int color) {
        drawn.add(new Drawn(x1, y1, color, null));
    }

    public void centeredText(final Font font, final Component text, final int x, final int y, final int color) {
        drawn.add(new Drawn(x, y, color, text.getString()));
    }

    public List<Drawn> drawn() {
        return List.copyOf(drawn);
    }
}
