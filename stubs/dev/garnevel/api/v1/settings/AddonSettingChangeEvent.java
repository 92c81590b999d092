// Stand-in for the party mod's API (its maker's, served by no registry): a stored setting change.
package dev.garnevel.api.v1.settings;

public record AddonSettingChangeEvent(AddonSettingScope scope, String key) {
}
