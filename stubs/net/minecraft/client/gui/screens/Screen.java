// Stand-in for Minecraft's Screen (the game is not served by any registry): a titled screen of
// buttons, built by init at the size it is shown at.
package net.minecraft.client.gui.screens;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.events.GuiEventListener;
import net.minecraft.network.chat.Component;

public abstract class Screen {
    protected final Component title;
    protected Minecraft minecraft;
    protected Font font;
    public int width;
    public int height;
    private final List<Button> renderables = new ArrayList<>();
    private GuiEventListener focused;

    protected Screen(final Component title) {
        this.title = title;
    }

    public void init(final int width, final int height) {
        this.minecraft = Minecraft.getInstance();
        this.font = minecraft.font;
        this.width = width;
        this.height = height;
        rebuildWidgets();
    }

    protected void init() {
    }

    /** Drops every widget and the focus, then builds the screen again. */
    protected void rebuildWidgets() {
        renderables.clear();
        focused = null;
        init();
    }

    protected <T extends Button> T addRenderableWidget(final T widget) {
        renderables.add(widget);
        return widget;
    }

    public List<Button> renderables() {
        return List.copyOf(renderables);
    }

    public GuiEventListener getFocused() {
        return focused;
    }

    public void setFocused(final GuiEventListener focused) {
        this.focused = focused;
    }

    public void tick() {
    }

    public void extractRenderState(final GuiGraphicsExtractor graphics,
                                   final int mouseX, final int mouseY, final float partialTick) {
        renderables.forEach(button -> button.extractRenderState(graphics, font));
    }

    public void onClose() {
        // Only drops the screen held by the stub Gui. Minecraft's own onClose goes through
        // Minecraft.setScreen(null), which also calls removed on the screen it replaces.
        minecraft.gui.setScreen(null);
    }

    public boolean isPauseScreen() {
        return true;
    }
}
