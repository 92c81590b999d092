// Stand-in for Minecraft's Gui (the game is not served by any registry): shows one screen at a
// time, at the GUI-scaled size of an 854x480 window.
package net.minecraft.client.gui;

import net.minecraft.client.gui.screens.Screen;

public final class Gui {
    public static final int WIDTH = 427;
    public static final int HEIGHT = 240;
    private Screen screen;

    public Screen screen() {
        return screen;
    }

    public void setScreen(final Screen screen) {
        this.screen = screen;
        if (screen != null) screen.init(WIDTH, HEIGHT);
    }
}
