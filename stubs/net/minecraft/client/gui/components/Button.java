// Stand-in for Minecraft's Button (the game is not served by any registry): a labelled button that
// runs its action when pressed while active.
package net.minecraft.client.gui.components;

import java.util.function.Consumer;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.events.GuiEventListener;
import net.minecraft.network.chat.Component;

public final class Button implements GuiEventListener {
    private static final int ACTIVE_TEXT = 0xFFFFFFFF;
    private static final int INACTIVE_TEXT = 0xFFA0A0A0;
    public boolean active = true;
    private Component message;
    private final Consumer<Button> onPress;
    private final int x;
    private final int y;
    private final int width;
    private final int height;

    private Button(final Component message, final Consumer<Button> onPress,
                   final int x, final int y, final int width, final int height) {
        this.message = message;
        this.onPress = onPress;
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
    }

    public static Builder builder(final Component message, final Consumer<Button> onPress) {
        return new Builder(message, onPress);
    }

    public Component getMessage() {
        return message;
    }

    public void setMessage(final Component message) {
        this.message = message;
    }

    /** Pressing an inactive button does nothing. */
    public void press() {
        if (active) onPress.accept(this);
    }

    public void extractRenderState(final GuiGraphicsExtractor graphics, final Font font) {
        // Draws one flat dark fill where Minecraft's own button draws a textured sprite, so a
        // recorded drawing shows only the corner, the fill colour and the label colour.
        graphics.fill(x, y, x + width, y + height, 0xFF303030);
        graphics.centeredText(font, message, x + width / 2, y + (height - 8) / 2, active ? ACTIVE_TEXT : INACTIVE_TEXT);
    }

    public static final class Builder {
        private final Component message;
        private final Consumer<Button> onPress;
        private int x;
        private int y;
        private int width = 150;
        private int height = 20;

        private Builder(final Component message, final Consumer<Button> onPress) {
            this.message = message;
            this.onPress = onPress;
        }

        public Builder bounds(final int x, final int y, final int width, final int height) {
            this.x = x;
            this.y = y;
            this.width = width;
            this.height = height;
            return this;
        }

        public Button build() {
            return new Button(message, onPress, x, y, width, height);
        }
    }
}
