// Stand-in for the party mod's API (its maker's, served by no registry): the registry of add-on
// settings; only registered settings can be stored.
package dev.garnevel.api.v1.settings;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class GarneVelAddonSettings {
    private static final Map<String, AddonSettingDefinition<?>> REGISTERED = new ConcurrentHashMap<>();

    private GarneVelAddonSettings() {
    }

    public static <T> AddonSettingDefinition<T> register(final AddonSettingDefinition<T> definition) {
        if (REGISTERED.putIfAbsent(definition.key(), definition) != null) {
            throw new IllegalArgumentException("Setting registered twice: " + definition.key());
        }
        return definition;
    }

    public static boolean isRegistered(final AddonSettingDefinition<?> definition) {
        return REGISTERED.get(definition.key()) == definition;
    }
}
