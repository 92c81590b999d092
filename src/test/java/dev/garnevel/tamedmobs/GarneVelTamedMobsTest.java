/*
 * Checks the mod's wiring through the public API. It covers three things: constructing the mod
 * registers every setting and the settings screens, its HUD extension turns a member's pet into a
 * row, and the attack handler decides which hits on pets to cancel. Each test builds a fresh
 * PartyWorld, whose static block has already constructed the mod once for the whole run.
 */
package dev.garnevel.tamedmobs;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import dev.garnevel.api.v1.client.GarneVelClientApi;
import dev.garnevel.api.v1.server.GarneVelServerApi;
import dev.garnevel.api.v1.settings.AddonSettingScope;
import dev.garnevel.api.v1.settings.GarneVelAddonSettings;

import java.util.List;
import java.util.stream.Stream;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.TamableAnimal;

import org.junit.jupiter.api.Test;

class GarneVelTamedMobsTest {
    @Test
    void constructingTheModRegistersItsSettingsScreensAndHudExtension() {
        final PartyWorld world = new PartyWorld();
        // Every hidden-page setting is checked as well as the six named ones, and each setting's
        // key is the failure message, so a missing setting names itself.
        Stream.concat(Stream.of(TamedMobSettings.PROTECT_PARTY_PETS, TamedMobSettings.SHOW_PARTY_PET_HUD,
                        TamedMobSettings.PROTECT_OWN_PETS, TamedMobSettings.SHOW_OTHER_PARTY_PETS,
                        TamedMobSettings.VISIBLE_PET_ROWS, TamedMobSettings.FOLLOWING_PETS_ONLY),
                TamedMobSettings.HIDDEN_PET_ID_PAGES.stream())
                .forEach(setting -> assertTrue(GarneVelAddonSettings.isRegistered(setting), setting.key()));
        // Order matters: the personal scope lists the general settings entry before the blacklist
        // screen.
        assertEquals(List.of("better_party_tamed_mobs:personal_settings", "better_party_tamed_mobs:pet_blacklist"),
                ids(AddonSettingScope.PERSONAL));
        assertEquals(List.of("better_party_tamed_mobs:party_settings"), ids(AddonSettingScope.PARTY));
        // An unnamed, following wolf at full health shows its type name and a bar of 40.0/40.0
        // after one sync.
        world.pet(world.member, null, false);
        world.sync();
        assertEquals(List.of("Wolf 40.0/40.0"), world.hud(world.member));
    }

    private static List<String> ids(final AddonSettingScope scope) {
        return GarneVelClientApi.settingsEntries(scope).stream().map(GarneVelClientApi.SettingsEntry::id).toList();
    }

    @Test
    void hitsOnPartyPetsAreBlockedAsThePartyAndTheOwnerChoose() {
        final PartyWorld world = new PartyWorld();
        final TamableAnimal rex = world.pet(world.leader, "Rex", false);
        final ServerPlayer outsider = world.join();
        // By default a member's hit and the owner's own hit on Rex are both blocked, while a
        // player outside the party gets through.
        assertTrue(PartyWorld.hit(world.member, rex));
        assertTrue(PartyWorld.hit(world.leader, rex));
        assertFalse(PartyWorld.hit(outsider, rex));

        // Friendly fire lets the member's hit through; it is turned back off so that the setting
        // checks below start from the default.
        GarneVelServerApi.setFriendlyFire(world.server, world.party.partyId(), true);
        assertFalse(PartyWorld.hit(world.member, rex));
        GarneVelServerApi.setFriendlyFire(world.server, world.party.partyId(), false);

        // The leader's id is given to change the party setting, and the call must report success.
        assertTrue(GarneVelServerApi.setPartySetting(world.server, world.leader.getUUID(),
                TamedMobSettings.PROTECT_PARTY_PETS, false));
        // Turning party protection off frees the member's hit but not the owner's, which follows
        // the owner's personal setting instead.
        assertFalse(PartyWorld.hit(world.member, rex));
        assertTrue(PartyWorld.hit(world.leader, rex));
        GarneVelServerApi.setPersonalSetting(world.server, world.leader.getUUID(), TamedMobSettings.PROTECT_OWN_PETS, false);
        assertFalse(PartyWorld.hit(world.leader, rex));
    }

    @Test
    void hitsByNonPlayersAndOnPetsWithoutOwnerAreLeftAlone() {
        final PartyWorld world = new PartyWorld();
        final TamableAnimal rex = world.pet(world.leader, "Rex", false);
        // This wolf is never tamed, so it has no owner and a hit on it is not cancelled.
        final TamableAnimal stray = new TamableAnimal(new EntityType("entity.minecraft.wolf"), world.server.overworld(), 8);
        assertFalse(PartyWorld.hit(world.member, stray));
        // The attacker here is a pet, not a player, so the hit is not cancelled even though Rex is
        // protected against players.
        assertFalse(PartyWorld.hit(world.pet(world.member, null, false), rex));
        // A damage source with no attacker is also left alone.
        assertFalse(PartyWorld.hit(null, rex));
    }
}
