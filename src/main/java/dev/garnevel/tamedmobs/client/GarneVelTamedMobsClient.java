/*
 * Sets up the client side. Pet state is cleared on both login and logout, so pets from one server
 * never carry over to the next. It registers the blacklist and personal-setting state holders and
 * adds four entries to the party API: two personal settings screens, a party settings screen, and
 * a member HUD extension that supplies pet health rows.
 */
package dev.garnevel.tamedmobs.client;

import dev.garnevel.api.v1.client.GarneVelClientApi;

import net.minecraft.network.chat.Component;
import net.minecraftforge.client.event.ClientPlayerNetworkEvent;

public final class GarneVelTamedMobsClient {
    private GarneVelTamedMobsClient() {}

    public static void initialize() {
        ClientPlayerNetworkEvent.LoggingIn.BUS.addListener(event -> PetClientState.reset());
        ClientPlayerNetworkEvent.LoggingOut.BUS.addListener(event -> PetClientState.reset());
        PetBlacklistClientState.register();
        PetPersonalSettingsClientState.register();
        GarneVelClientApi.registerPersonalSettings(
                "better_party_tamed_mobs:personal_settings",
                Component.translatable("better_party_tamed_mobs.settings.personal.name"),
                PersonalPetSettingsScreen::new);
        GarneVelClientApi.registerPersonalSettings(
                "better_party_tamed_mobs:pet_blacklist",
                Component.translatable("better_party_tamed_mobs.settings.blacklist.name"),
                PetBlacklistScreen::new);
        GarneVelClientApi.registerPartySettings(
                "better_party_tamed_mobs:party_settings",
                Component.translatable("better_party_tamed_mobs.settings.party.name"),
                PartyPetSettingsScreen::new);
        GarneVelClientApi.registerMemberHudExtension(
                "better_party_tamed_mobs:pet_health",
                PartyPetHudRows::rows);
    }
}
