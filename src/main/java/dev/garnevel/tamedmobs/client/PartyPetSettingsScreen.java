/*
 * Shows one party-wide toggle for protecting party pets. init reads the current party value and
 * whether this player may manage it, then builds the toggle and a back button. Clicking the toggle
 * flips the locally shown value, sends it as a request and relabels the button. When the player
 * may not manage the setting, the toggle is inactive and the hint and status show a read-only
 * notice instead.
 */
package dev.garnevel.tamedmobs.client;

import dev.garnevel.api.v1.client.GarneVelClientApi;
import dev.garnevel.tamedmobs.TamedMobSettings;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

public final class PartyPetSettingsScreen extends SimpleAddonSettingsScreen {
    private boolean displayedValue;
    private boolean editable;

    public PartyPetSettingsScreen(final Screen parent) {
        super(parent, Component.translatable("better_party_tamed_mobs.settings.party.title"));
    }

    @Override
    protected void init() {
        // Re-read on every init, so a rebuilt screen shows the party value as the client API now
        // reports it rather than an earlier local flip.
        this.displayedValue = GarneVelClientApi.partySetting(TamedMobSettings.PROTECT_PARTY_PETS);
        this.editable = GarneVelClientApi.canManagePartyAddonSetting(TamedMobSettings.PROTECT_PARTY_PETS);
        final int left = this.panelLeft();
        final int top = this.panelTop();
        final Button protection = this.addRenderableWidget(Button.builder(this.toggleLabel(),
                button -> {
                    // The value is flipped before the request is sent, so the label shows the
                    // requested state without waiting for any reply.
                    this.displayedValue = !this.displayedValue;
                    GarneVelClientApi.requestPartySetting(TamedMobSettings.PROTECT_PARTY_PETS,
                            this.displayedValue);
                    button.setMessage(this.toggleLabel());
                }).bounds(left + 35, top + 78, 310, 20).build());
        protection.active = this.editable;
        this.addRenderableWidget(Button.builder(Component.translatable("gui.back"), button -> this.onClose())
                .bounds(left + 105, top + 138, 170, 20).build());
    }

    @Override
    protected void drawHint(final GuiGraphicsExtractor graphics, final int left, final int top) {
        // The hint text and its colour both follow editable, so the notice stands out when the
        // toggle is inactive.
        graphics.centeredText(this.font,
                Component.translatable(this.editable
                        ? "better_party_tamed_mobs.settings.party.hint"
                        : "better_party_tamed_mobs.settings.party.read_only"),
                this.width / 2, top + 48, this.editable ? 0xFFB9C3D2 : 0xFFFFC56D);
    }

    /** The read-only notice for a player who may not change the setting. */
    @Override
    protected Component statusMessage() {
        return this.editable ? null : Component.translatable("better_party_tamed_mobs.settings.party.read_only");
    }

    private Component toggleLabel() {
        return Component.translatable("better_party_tamed_mobs.settings.protect_pets",
                onOff(this.displayedValue));
    }

    private static Component onOff(final boolean value) {
        return Component.translatable(value ? "options.on" : "options.off");
    }
}
