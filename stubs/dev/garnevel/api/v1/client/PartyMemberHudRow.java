// Stand-in for the party mod's API (its maker's, served by no registry): one row under a member on
// the party HUD, a bar or a line of text.
package dev.garnevel.api.v1.client;

import net.minecraft.network.chat.Component;

public record PartyMemberHudRow(Component text, boolean isBar, float value, float maxValue, int color) {
    public static PartyMemberHudRow bar(final Component text, final float value, final float maxValue, final int color) {
        return new PartyMemberHudRow(text, true, value, maxValue, color);
    }

    public static PartyMemberHudRow text(final Component text) {
        return new PartyMemberHudRow(text, false, 0, 0, 0xFFFFFFFF);
    }
}
