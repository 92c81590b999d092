// Stand-in for Minecraft's Component (the game is not served by any registry): literal and
// translatable text, resolved through the language files on the classpath.
package net.minecraft.network.chat;

public interface Component {
    String getString();

    static MutableComponent literal(final String text) {
        return new MutableComponent(text, null, null, new Object[0]);
    }

    static MutableComponent translatable(final String key, final Object... arguments) {
        return new MutableComponent(null, key, null, arguments);
    }

    static MutableComponent translatableWithFallback(final String key, final String fallback) {
        return new MutableComponent(null, key, fallback, new Object[0]);
    }
}
