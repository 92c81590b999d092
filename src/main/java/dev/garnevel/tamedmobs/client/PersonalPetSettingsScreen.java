package dev.garnevel.tamedmobs.client;

import dev.garnevel.api.v1.client.GarneVelClientApi;
import dev.garnevel.tamedmobs.TamedMobSettings;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

/**
 * Personal pet HUD and protection settings. Each button flips its local copy, sends a personal
 * setting request and relabels itself, without waiting for a reply.
 */
public final class PersonalPetSettingsScreen extends SimpleAddonSettingsScreen {
    private boolean showHud;
    private boolean showOtherPartyPets;
    private int visiblePets;
    private boolean protectOwnPets;

    public PersonalPetSettingsScreen(final Screen parent) {
        super(parent, Component.translatable("better_party_tamed_mobs.settings.personal.title"));
    }

    @Override
    protected void init() {
        // Values are re-read from the API on every init, so edits sent earlier show as the API now
        // reports them.
        this.showHud = GarneVelClientApi.personalSetting(TamedMobSettings.SHOW_PARTY_PET_HUD);
        this.showOtherPartyPets = GarneVelClientApi.personalSetting(TamedMobSettings.SHOW_OTHER_PARTY_PETS);
        this.visiblePets = GarneVelClientApi.personalSetting(TamedMobSettings.VISIBLE_PET_ROWS);
        this.protectOwnPets = GarneVelClientApi.personalSetting(TamedMobSettings.PROTECT_OWN_PETS);
        final int left = this.panelLeft();
        final int top = this.panelTop();
        this.addRenderableWidget(Button.builder(this.hudLabel(), button -> {
            this.showHud = !this.showHud;
            GarneVelClientApi.requestPersonalSetting(TamedMobSettings.SHOW_PARTY_PET_HUD, this.showHud);
            button.setMessage(this.hudLabel());
        }).bounds(left + 35, top + 55, 310, 20).build());
        this.addRenderableWidget(Button.builder(this.ownerVisibilityLabel(), button -> {
            this.showOtherPartyPets = !this.showOtherPartyPets;
            GarneVelClientApi.requestPersonalSetting(TamedMobSettings.SHOW_OTHER_PARTY_PETS,
                    this.showOtherPartyPets);
            button.setMessage(this.ownerVisibilityLabel());
        }).bounds(left + 35, top + 79, 310, 20).build());
        this.addRenderableWidget(Button.builder(this.petLimitLabel(), button -> {
            // Cycles 1 through 8 and wraps, so 3 becomes 4 and 8 becomes 1. Any stored value of 8
            // or more goes to 1. This matches the 1..8 clamp in the HUD rows.
            this.visiblePets = this.visiblePets >= 8 ? 1 : this.visiblePets + 1;
            GarneVelClientApi.requestPersonalSetting(TamedMobSettings.VISIBLE_PET_ROWS, this.visiblePets);
            button.setMessage(this.petLimitLabel());
        }).bounds(left + 35, top + 103, 310, 20).build());
        this.addRenderableWidget(Button.builder(this.ownProtectionLabel(), button -> {
            this.protectOwnPets = !this.protectOwnPets;
            GarneVelClientApi.requestPersonalSetting(TamedMobSettings.PROTECT_OWN_PETS, this.protectOwnPets);
            button.setMessage(this.ownProtectionLabel());
        }).bounds(left + 35, top + 127, 310, 20).build());
        this.addRenderableWidget(Button.builder(Component.translatable("gui.back"), button -> this.onClose())
                .bounds(left + 105, top + 153, 170, 20).build());
    }

    @Override
    protected void drawHint(final GuiGraphicsExtractor graphics, final int left, final int top) {
        graphics.centeredText(this.font,
                Component.translatable("better_party_tamed_mobs.settings.personal.hint"),
                this.width / 2, top + 43, 0xFFB9C3D2);
    }

    private Component hudLabel() {
        return Component.translatable("better_party_tamed_mobs.settings.show_hud", onOff(this.showHud));
    }

    /**
     * The label shows either all party members' pets or only your own, following the stored flag.
     */
    private Component ownerVisibilityLabel() {
        return Component.translatable("better_party_tamed_mobs.settings.visible_owners",
                Component.translatable(this.showOtherPartyPets
                        ? "better_party_tamed_mobs.settings.visible_owners.all"
                        : "better_party_tamed_mobs.settings.visible_owners.own"));
    }

    private Component petLimitLabel() {
        return Component.translatable("better_party_tamed_mobs.settings.visible_pet_limit", this.visiblePets);
    }

    private Component ownProtectionLabel() {
        return Component.translatable("better_party_tamed_mobs.settings.protect_own_pets",
                onOff(this.protectOwnPets));
    }

    private static Component onOff(final boolean value) {
        return Component.translatable(value ? "options.on" : "options.off");
    }
}
