/*
 * Drives the add-on's personal and party settings screens through the test PartyWorld. It presses
 * buttons and checks three things: the new labels, the values the server API then holds, and what
 * the HUD and pet hits do.
 */
package dev.garnevel.tamedmobs.client;

import static dev.garnevel.tamedmobs.PartyWorld.button;
import static dev.garnevel.tamedmobs.PartyWorld.texts;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import dev.garnevel.api.v1.server.GarneVelServerApi;
import dev.garnevel.api.v1.settings.AddonSettingScope;
import dev.garnevel.tamedmobs.PartyWorld;
import dev.garnevel.tamedmobs.TamedMobSettings;

import java.util.List;

import net.minecraft.client.gui.screens.Screen;
import net.minecraft.world.entity.TamableAnimal;

import org.junit.jupiter.api.Test;

class SettingsScreensTest {
    private final PartyWorld world = new PartyWorld();
    /**
     * Rex belongs to the leader and Dot to the other member, so the two tests can hit an own pet
     * and a party member's pet.
     */
    private final TamableAnimal rex = world.pet(world.leader, "Rex", false);
    private final TamableAnimal dot = world.pet(world.member, "Dot", false);

    /**
     * Buttons are looked up by the start of their label, e.g. "Pet rows" for "Pet rows per member:
     * 2".
     */
    private String label(final Screen screen, final String start) {
        return button(screen, start).getMessage().getString();
    }

    @Test
    void thePersonalScreenEditsEachSettingAndFollowsTheServer() {
        world.sync();
        final Screen screen = PartyWorld.open(AddonSettingScope.PERSONAL, "better_party_tamed_mobs:personal_settings");
        assertEquals(List.of("Tamed Mobs: Personal Settings", "These settings apply to you only.", "Party pet HUD: ON",
                "Show pets of: All party members", "Pet rows per member: 2", "Protect my pets from my hits: ON", "Back"),
                texts(screen));

        button(screen, "Party pet HUD").press();
        assertEquals("Party pet HUD: OFF", label(screen, "Party pet HUD"));
        assertFalse(GarneVelServerApi.personalSetting(world.server, world.leader.getUUID(), TamedMobSettings.SHOW_PARTY_PET_HUD));
        assertEquals(List.of(), world.hud(world.member));
        // Turns the HUD back on, so that the empty HUD checked after "Show pets of" comes from
        // that setting alone.
        button(screen, "Party pet HUD").press();

        button(screen, "Show pets of").press();
        assertEquals("Show pets of: Only me", label(screen, "Show pets of"));
        world.sync();
        assertEquals(List.of(), world.hud(world.member));

        // Seven presses take the label from 2 to 1, and the stored value must follow.
        for (int press = 0; press < 7; press++) button(screen, "Pet rows").press();
        assertEquals("Pet rows per member: 1", label(screen, "Pet rows"));
        assertEquals(1, GarneVelServerApi.personalSetting(world.server, world.leader.getUUID(), TamedMobSettings.VISIBLE_PET_ROWS));

        assertTrue(PartyWorld.hit(world.leader, rex));
        button(screen, "Protect my pets").press();
        assertFalse(PartyWorld.hit(world.leader, rex));

        // The server changes the value behind the screen's back, and a tick alone must bring the
        // label up to date.
        GarneVelServerApi.setPersonalSetting(world.server, world.leader.getUUID(), TamedMobSettings.VISIBLE_PET_ROWS, 5);
        screen.tick();
        assertEquals("Pet rows per member: 5", label(screen, "Pet rows"));
    }

    @Test
    void theLeaderTogglesPartyProtectionAndOtherMembersSeeItReadOnly() {
        Screen screen = PartyWorld.open(AddonSettingScope.PARTY, "better_party_tamed_mobs:party_settings");
        // Hitting gives true while party protection is ON and false once the press turns it OFF,
        // as the label check confirms.
        assertTrue(PartyWorld.hit(world.leader, dot));
        button(screen, "Protect party pets").press();
        assertEquals("Protect party pets from members: OFF", label(screen, "Protect party pets"));
        assertFalse(PartyWorld.hit(world.leader, dot));

        PartyWorld.login(world.member);
        screen = PartyWorld.open(AddonSettingScope.PARTY, "better_party_tamed_mobs:party_settings");
        // The screen is re-initialised at 427 by 120, half the stub Gui's 240 height, and the
        // read-only note must still be shown.
        screen.init(427, 120);
        assertFalse(button(screen, "Protect party pets").active);
        assertTrue(texts(screen).contains("Only the party leader can change this."));
        // Pressing an inactive button runs nothing, so protection stays OFF as the leader left it.
        button(screen, "Protect party pets").press();
        assertFalse(PartyWorld.hit(world.leader, dot));
    }
}
