// Stand-in for the party mod's API (its maker's, served by no registry): who may write a setting.
package dev.garnevel.api.v1.settings;

public enum AddonSettingWritePolicy {
    ANY_MEMBER,
    LEADER_ONLY
}
