// Stand-in for the party mod's API (its maker's, served by no registry): an add-on setting, its
// default and the values it accepts.
package dev.garnevel.api.v1.settings;

import java.util.function.Predicate;

public record AddonSettingDefinition<T>(String key, AddonSettingScope scope, AddonSettingWritePolicy writePolicy,
                                        T defaultValue, Predicate<T> validValue) {
    public static AddonSettingDefinition<Boolean> bool(
            final String key, final AddonSettingScope scope, final boolean defaultValue) {
        return bool(key, scope, AddonSettingWritePolicy.ANY_MEMBER, defaultValue);
    }

    public static AddonSettingDefinition<Boolean> bool(final String key, final AddonSettingScope scope,
                                                       final AddonSettingWritePolicy writePolicy,
                                                       final boolean defaultValue) {
        return new AddonSettingDefinition<>(key, scope, writePolicy, defaultValue, value -> true);
    }

    /** Accepts min to max, both included. */
    public static AddonSettingDefinition<Integer> integer(final String key, final AddonSettingScope scope,
                                                          final int defaultValue, final int min, final int max) {
        return new AddonSettingDefinition<>(key, scope, AddonSettingWritePolicy.ANY_MEMBER, defaultValue,
                value -> value >= min && value <= max);
    }

    /** Accepts strings of at most maxLength characters. */
    public static AddonSettingDefinition<String> string(final String key, final AddonSettingScope scope,
                                                        final String defaultValue, final int maxLength) {
        return new AddonSettingDefinition<>(key, scope, AddonSettingWritePolicy.ANY_MEMBER, defaultValue,
                value -> value.length() <= maxLength);
    }

    public boolean accepts(final T value) {
        return value != null && validValue.test(value);
    }
}
