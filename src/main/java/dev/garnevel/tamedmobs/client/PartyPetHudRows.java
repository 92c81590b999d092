/*
 * Builds the HUD rows listed under one party member for that member's pets. rows returns nothing
 * when the personal party-pet HUD setting is off. Otherwise it keeps the cached client snapshots
 * whose owner id equals the member's player id and passes them, with the personal visible-row
 * setting, to rowsForPets. That method adds one health bar per pet, in list order, up to a clamped
 * limit, then one text row counting the pets left out.
 */
package dev.garnevel.tamedmobs.client;

import dev.garnevel.api.v1.client.GarneVelClientApi;
import dev.garnevel.api.v1.client.PartyMemberHudRow;
import dev.garnevel.api.v1.model.PartyMemberView;
import dev.garnevel.api.v1.model.PartyView;
import dev.garnevel.tamedmobs.PetSnapshot;
import dev.garnevel.tamedmobs.TamedMobSettings;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.chat.Component;

final class PartyPetHudRows {
    private static final int HEALTH_COLOR = 0xFFE13B45;

    private PartyPetHudRows() {
    }

    static List<PartyMemberHudRow> rows(PartyView party, PartyMemberView member) {
        if (!GarneVelClientApi.personalSetting(TamedMobSettings.SHOW_PARTY_PET_HUD)) {
            return List.of();
        }
        List<PetSnapshot> pets = PetClientState.pets().stream()
                .filter(pet -> pet.ownerId().equals(member.playerId()))
                .toList();
        return rowsForPets(pets, GarneVelClientApi.personalSetting(TamedMobSettings.VISIBLE_PET_ROWS));
    }

    static List<PartyMemberHudRow> rowsForPets(List<PetSnapshot> pets, int maximumVisiblePets) {
        if (pets.isEmpty()) {
            return List.of();
        }
        List<PartyMemberHudRow> rows = new ArrayList<>();
        // The setting is clamped into the settings' min–max range before use; if the clamped limit
        // is 3 and there are 5 pets, three bars show and the text row reports 2 more.
        int configuredLimit = Math.max(TamedMobSettings.MIN_VISIBLE_PETS,
                Math.min(TamedMobSettings.MAX_VISIBLE_PETS, maximumVisiblePets));
        int visible = Math.min(configuredLimit, pets.size());
        for (int index = 0; index < visible; index++) {
            PetSnapshot pet = pets.get(index);
            rows.add(PartyMemberHudRow.bar(Component.literal(pet.name()), pet.health(),
                    Math.max(1.0F, pet.maxHealth()), HEALTH_COLOR));
        }
        if (pets.size() > visible) {
            rows.add(PartyMemberHudRow.text(Component.translatable(
                    "better_party_tamed_mobs.hud.more", pets.size() - visible)));
        }
        return List.copyOf(rows);
    }
}
