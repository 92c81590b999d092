/*
 * Checks the party HUD rows that the client builds from synced pets. It covers which pets show,
 * how personal settings filter and cap them, and that the client's pet list follows the login.
 * Each test gets its own PartyWorld with the client logged in as the leader, and every setting
 * change is followed by a sync before rows are read.
 */
package dev.garnevel.tamedmobs.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import dev.garnevel.api.v1.server.GarneVelServerApi;
import dev.garnevel.api.v1.settings.AddonSettingDefinition;
import dev.garnevel.tamedmobs.PartyWorld;
import dev.garnevel.tamedmobs.TamedMobSettings;

import java.util.List;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.TamableAnimal;

import org.junit.jupiter.api.Test;

class PartyPetHudRowsTest {
    private final PartyWorld world = new PartyWorld();

    /**
     * Sets a personal setting of the leader, whose client draws the HUD, and syncs so the client
     * sees the change.
     */
    private <T> void set(final AddonSettingDefinition<T> setting, final T value) {
        assertTrue(GarneVelServerApi.setPersonalSetting(world.server, world.leader.getUUID(), setting, value));
        world.sync();
    }

    @Test
    void eachMembersFollowingPetsShowAsHealthBars() {
        world.pet(world.leader, "Rex", false).setHealth(12.5F);
        world.pet(world.leader, "Sitter", true);
        world.pet(world.member, null, false);
        world.sync();
        // Rex shows its reduced health, the sitting Sitter is left out, and the member's unnamed
        // wolf shows under its type name.
        assertEquals(List.of("Rex 12.5/40.0"), world.hud(world.leader));
        assertEquals(List.of("Wolf 40.0/40.0"), world.hud(world.member));
    }

    @Test
    void personalSettingsChooseWhichPetsShowAndHowMany() {
        final TamableAnimal ace = world.pet(world.leader, "Ace", false);
        world.pet(world.leader, "Bo", false);
        world.pet(world.leader, "Cy", false);
        world.pet(world.member, "Dot", false);
        set(TamedMobSettings.SHOW_OTHER_PARTY_PETS, false);
        // With other members' pets turned off, the member's rows are empty while the leader's own
        // pets still show.
        assertEquals(List.of(), world.hud(world.member));
        assertEquals(List.of("Ace 40.0/40.0", "Bo 40.0/40.0"), world.hud(world.leader).subList(0, 2));

        set(TamedMobSettings.SHOW_OTHER_PARTY_PETS, true);
        set(TamedMobSettings.HIDDEN_PET_ID_PAGES.get(2), ace.getUUID().toString());
        set(TamedMobSettings.VISIBLE_PET_ROWS, 1);
        // Ace's id on the third hidden page still hides it. One visible row leaves Bo shown and
        // folds Cy into the "+1 more" row. The cap applies per member, so Dot still shows.
        assertEquals(List.of("Bo 40.0/40.0", "+1 more"), world.hud(world.leader));
        assertEquals(List.of("Dot 40.0/40.0"), world.hud(world.member));

        set(TamedMobSettings.SHOW_PARTY_PET_HUD, false);
        // Turning the HUD off removes every row.
        assertEquals(List.of(), world.hud(world.leader));
    }

    @Test
    void aPlayerInNoPartyGetsNoPetsAndLoggingOutClearsThem() {
        world.pet(world.leader, "Rex", false);
        final ServerPlayer loner = world.join();
        PartyWorld.login(loner);
        world.sync();
        // The loner is in no party, so the sync brings no pets.
        assertEquals(List.of(), PetClientState.pets());

        PartyWorld.login(world.leader);
        world.sync();
        assertEquals(1, PetClientState.pets().size());
        PartyWorld.logout();
        // Logging out empties the list at once, without a sync.
        assertEquals(List.of(), PetClientState.pets());
    }
}
