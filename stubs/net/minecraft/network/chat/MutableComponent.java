// Stand-in for Minecraft's MutableComponent (the game is not served by any registry).
package net.minecraft.network.chat;

import java.util.ArrayList;
import java.util.IllegalFormatException;
import java.util.List;
import java.util.Locale;

import net.minecraft.locale.Language;

/**
 * Unlike Minecraft's component, this class has no style and keeps its text as fields rather than
 * in separate contents.
 */
public final class MutableComponent implements Component {
    private final String literal;
    private final String key;
    private final String fallback;
    private final Object[] arguments;
    private final List<Component> siblings = new ArrayList<>();

    MutableComponent(final String literal, final String key, final String fallback, final Object[] arguments) {
        this.literal = literal;
        this.key = key;
        this.fallback = fallback;
        this.arguments = arguments.clone();
    }

    public MutableComponent append(final String text) {
        return append(Component.literal(text));
    }

    public MutableComponent append(final Component sibling) {
        siblings.add(sibling);
        return this;
    }

    /** A key found in no language file shows its fallback, or else the key itself. */
    @Override
    public String getString() {
        final StringBuilder text = new StringBuilder(literal != null ? literal : translate());
        siblings.forEach(sibling -> text.append(sibling.getString()));
        return text.toString();
    }

    private String translate() {
        final String format = Language.getInstance().get(key);
        if (format == null) return fallback != null ? fallback : key;
        final Object[] resolved = new Object[arguments.length];
        for (int index = 0; index < arguments.length; index++) {
            resolved[index] = arguments[index] instanceof final Component component
                    ? component.getString() : arguments[index];
        }
        try {
            // Minecraft fills only %s and %n$s placeholders with its own parser. String.format
            // here also accepts other conversions, such as %d.
            return String.format(Locale.ROOT, format, resolved);
        } catch (final IllegalFormatException badArguments) {
            return format;
        }
    }
}
