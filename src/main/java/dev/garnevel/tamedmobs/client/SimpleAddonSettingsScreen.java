/*
 * Base class for the addon's settings screens. It draws a dimmed backdrop, a framed panel, a title
 * and either a hint or a compact status line, then lets the widgets render on top. Panel bounds
 * come from PetSettingsLayout.fit, using the current screen size and the subclass's desired
 * height, and are recomputed on every call. Subclasses register buttons under stable keys with
 * trackFocus so that rebuildKeepingFocus can move keyboard focus from an old button to its rebuilt
 * replacement.
 */
package dev.garnevel.tamedmobs.client;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.events.GuiEventListener;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

/** Common framed panel for the addon's settings screens. */
abstract class SimpleAddonSettingsScreen extends Screen {
    protected static final int PANEL_WIDTH = 380;
    protected static final int PANEL_HEIGHT = 180;
    protected final Screen parent;
    /**
     * Keys must be reused across rebuilds so that each rebuilt button replaces the old one in this
     * map.
     */
    protected final Map<Object, Button> focusTargets = new HashMap<>();

    protected SimpleAddonSettingsScreen(final Screen parent, final Component title) {
        super(title);
        this.parent = parent;
    }

    protected final PetSettingsLayout panelLayout() {
        return PetSettingsLayout.fit(width, height, desiredPanelHeight());
    }

    protected final Button trackFocus(final Object key, final Button button) {
        focusTargets.put(key, button);
        return button;
    }

    protected final Object focusedTarget() {
        final GuiEventListener focused = getFocused();
        for (final var entry : focusTargets.entrySet()) {
            // The comparison is by identity; a focused widget that was never tracked yields null.
            if (entry.getValue() == focused) return entry.getKey();
        }
        return null;
    }

    protected final void rebuildKeepingFocus() {
        final Object target = focusedTarget();
        rebuildWidgets();
        // Focus is looked up after rebuildWidgets so it lands on the button tracked under the same
        // key during the rebuild.
        if (target != null) setFocused(focusTargets.get(target));
    }

    protected final int panelLeft() { return panelLayout().left(); }
    protected final int panelTop() { return panelLayout().top(); }
    protected final int panelWidth() { return panelLayout().width(); }
    protected final int panelHeight() { return panelLayout().height(); }

    /** Preferred panel height; subclasses may override it. */
    protected int desiredPanelHeight() { return PANEL_HEIGHT; }

    @Override
    public void extractRenderState(final GuiGraphicsExtractor graphics,
                                   final int mouseX, final int mouseY, final float partialTick) {
        final int left = panelLeft();
        final int top = panelTop();
        // A full-screen translucent dark fill behind the panel; alpha 0xA0 leaves the world partly
        // visible.
        graphics.fill(0, 0, width, height, 0xA0101218);
        graphics.fill(left, top, left + panelWidth(), top + panelHeight(), 0xF018202D);
        outline(graphics, left, top, panelWidth(), panelHeight(), 0xFFE0A94B);
        final PetSettingsLayout layout = panelLayout();
        // The status line only shows when the layout has no room for the hint, so the hint wins
        // when both could appear.
        final Component compactStatus = layout.showHint() ? null : statusMessage();
        // The title at top + 20 is skipped when a status line would sit less than 31 pixels below
        // the panel top, so the two do not overlap. For example, with top 40 a status at y 70
        // hides the title, while one at y 71 keeps it.
        if (layout.showTitle() && (compactStatus == null || layout.compactStatusY() >= top + 31)) {
            graphics.centeredText(font, title, width / 2, top + 20, 0xFFFFD98A);
        }
        if (layout.showHint()) {
            drawHint(graphics, left, top);
        } else if (compactStatus != null) {
            graphics.centeredText(font, compactStatus, width / 2, layout.compactStatusY(), statusColor());
        }
        // Widgets render last so they sit above the panel.
        super.extractRenderState(graphics, mouseX, mouseY, partialTick);
    }

    protected abstract Component statusMessage();

    protected int statusColor() {
        // Light red by default; subclasses may override it.
        return 0xFFFF9999;
    }
    protected abstract void drawHint(GuiGraphicsExtractor graphics, int left, int top);

    @Override public void onClose() { minecraft.gui.setScreen(parent); }
    /**
     * Returning false keeps a singleplayer world running while the screen is open.
     */
    @Override public boolean isPauseScreen() { return false; }

    private static void outline(final GuiGraphicsExtractor graphics,
                                final int x, final int y, final int width,
                                final int height, final int color) {
        // Four one-pixel strips draw the top, bottom, left and right edges, all inside the given
        // rectangle. For example, with y 10 and height 180 the bottom strip covers only y 189.
        graphics.fill(x, y, x + width, y + 1, color);
        graphics.fill(x, y + height - 1, x + width, y + height, color);
        graphics.fill(x, y, x + 1, y + height, color);
        graphics.fill(x + width - 1, y, x + width, y + height, color);
    }
}
