// Stand-in for the party mod's API (its maker's, served by no registry): whose setting it is.
package dev.garnevel.api.v1.settings;

public enum AddonSettingScope {
    /** One value per player. */
    PERSONAL,
    /** One value per party. */
    PARTY
}
