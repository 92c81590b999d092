package dev.garnevel.tamedmobs.client;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

/**
 * Personal pet HUD and protection settings. Each button edits through
 * PetPersonalSettingsClientState, which keeps the edit pending until the server echoes it, and
 * relabels itself from the view it returns; the screen rebuilds when an echo or a timeout changes
 * that view.
 */
public final class PersonalPetSettingsScreen extends SimpleAddonSettingsScreen {
    private PetPersonalSettingsState.View settings;

    public PersonalPetSettingsScreen(final Screen parent) {
        super(parent, Component.translatable("better_party_tamed_mobs.settings.personal.title"));
    }

    @Override
    protected void init() {
        // Values are re-read on every init, so edits sent earlier show as the state now reports
        // them.
        this.settings = PetPersonalSettingsClientState.refresh();
        final int left = this.panelLeft();
        final int top = this.panelTop();
        this.addRenderableWidget(Button.builder(this.hudLabel(), button -> {
            this.settings = PetPersonalSettingsClientState.toggle("hud");
            button.setMessage(this.hudLabel());
        }).bounds(left + 35, top + 55, 310, 20).build());
        this.addRenderableWidget(Button.builder(this.ownerVisibilityLabel(), button -> {
            this.settings = PetPersonalSettingsClientState.toggle("others");
            button.setMessage(this.ownerVisibilityLabel());
        }).bounds(left + 35, top + 79, 310, 20).build());
        this.addRenderableWidget(Button.builder(this.petLimitLabel(), button -> {
            // Cycles 1 through 8 and wraps, matching the 1..8 clamp in the HUD rows.
            this.settings = PetPersonalSettingsClientState.cycleRows();
            button.setMessage(this.petLimitLabel());
        }).bounds(left + 35, top + 103, 310, 20).build());
        this.addRenderableWidget(Button.builder(this.ownProtectionLabel(), button -> {
            this.settings = PetPersonalSettingsClientState.toggle("protection");
            button.setMessage(this.ownProtectionLabel());
        }).bounds(left + 35, top + 127, 310, 20).build());
        this.addRenderableWidget(Button.builder(Component.translatable("gui.back"), button -> this.onClose())
                .bounds(left + 105, top + 153, 170, 20).build());
    }

    /** Re-reads the state, so that an echo or a timeout shows. */
    @Override
    public void tick() {
        if (!PetPersonalSettingsClientState.refresh().equals(this.settings)) this.rebuildWidgets();
    }

    @Override
    protected Component statusMessage() {
        return this.settings.saveFailed()
                ? Component.translatable("better_party_tamed_mobs.settings.personal.save_failed") : null;
    }

    @Override
    protected void drawHint(final GuiGraphicsExtractor graphics, final int left, final int top) {
        graphics.centeredText(this.font,
                Component.translatable("better_party_tamed_mobs.settings.personal.hint"),
                this.width / 2, top + 43, 0xFFB9C3D2);
    }

    private Component hudLabel() {
        return Component.translatable("better_party_tamed_mobs.settings.show_hud", onOff(this.flag("hud")));
    }

    /**
     * The label shows either all party members' pets or only your own, following the stored flag.
     */
    private Component ownerVisibilityLabel() {
        return Component.translatable("better_party_tamed_mobs.settings.visible_owners",
                Component.translatable(this.flag("others")
                        ? "better_party_tamed_mobs.settings.visible_owners.all"
                        : "better_party_tamed_mobs.settings.visible_owners.own"));
    }

    private Component petLimitLabel() {
        return Component.translatable("better_party_tamed_mobs.settings.visible_pet_limit",
                Integer.parseInt(this.settings.values().get("rows")));
    }

    private Component ownProtectionLabel() {
        return Component.translatable("better_party_tamed_mobs.settings.protect_own_pets",
                onOff(this.flag("protection")));
    }

    private boolean flag(final String key) {
        return Boolean.parseBoolean(this.settings.values().get(key));
    }

    private static Component onOff(final boolean value) {
        return Component.translatable(value ? "options.on" : "options.off");
    }
}
