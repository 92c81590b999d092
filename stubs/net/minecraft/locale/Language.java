// Stand-in for Minecraft's Language (the game is not served by any registry): loads the en_us
// language file of the game and of every mod whose META-INF/mods.toml is on the classpath.
package net.minecraft.locale;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class Language {
    private static final Pattern MOD_ID = Pattern.compile("modId\\s*=\\s*\"([a-z0-9_.-]+)\"");
    private static Language instance;
    private final Map<String, String> entries = new HashMap<>();

    private Language() {
        final ClassLoader loader = Language.class.getClassLoader();
        final Set<String> namespaces = new LinkedHashSet<>();
        namespaces.add("minecraft");
        try {
            for (final URL modsToml : Collections.list(loader.getResources("META-INF/mods.toml"))) {
                final Matcher matcher = MOD_ID.matcher(read(modsToml));
                while (matcher.find()) namespaces.add(matcher.group(1));
            }
            for (final String namespace : namespaces) {
                for (final URL file : Collections.list(loader.getResources("assets/" + namespace + "/lang/en_us.json"))) {
                    entries.putAll(new Gson().<Map<String, String>>fromJson(read(file),
                            new TypeToken<Map<String, String>>() { }.getType()));
                }
            }
        } catch (final IOException failure) {
            throw new UncheckedIOException(failure);
        }
    }

    public static synchronized Language getInstance() {
        if (instance == null) instance = new Language();
        return instance;
    }

    /** The text for a key, or null when no language file has it. */
    public String get(final String key) {
        return entries.get(key);
    }

    private static String read(final URL url) throws IOException {
        try (InputStream input = url.openStream()) {
            return new String(input.readAllBytes(), StandardCharsets.UTF_8);
        }
    }
}
