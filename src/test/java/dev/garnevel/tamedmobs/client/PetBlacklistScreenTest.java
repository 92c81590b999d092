/*
 * Checks the pet blacklist settings screen against a live party. The screen waits for a catalog
 * reply and pages pets by name. Pressing a pet writes it into the leader's hidden-id pages, which
 * changes the HUD. Hidden pets stay listed after they unload, and hiding is disabled once the list
 * holds 64 ids. The six pets are ace and three unnamed wolves for the leader, and Zed and one
 * unnamed wolf for the member.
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
import dev.garnevel.tamedmobs.PetVisibilityPolicy;
import dev.garnevel.tamedmobs.TamedMobSettings;

import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.world.entity.TamableAnimal;

import org.junit.jupiter.api.Test;

class PetBlacklistScreenTest {
    private final PartyWorld world = new PartyWorld();
    /**
     * Field initializers run before the constructor body, so Zed is spawned first.
     */
    private final TamableAnimal zed = world.pet(world.member, "Zed", false);

    PetBlacklistScreenTest() {
        world.pet(world.leader, "ace", false);
        for (int pet = 0; pet < 3; pet++) world.pet(world.leader, null, false);
        world.pet(world.member, null, false);
    }

    private String firstHiddenPage() {
        // Reads the leader's first hidden-id page as stored on the server.
        return GarneVelServerApi.personalSetting(world.server, world.leader.getUUID(), TamedMobSettings.HIDDEN_PET_ID_PAGES.get(0));
    }

    private static List<String> entries(final Screen screen) {
        // Only pet entry buttons end in Shown or Hidden, so this drops all other text.
        return texts(screen).stream().filter(text -> text.endsWith(": Shown") || text.endsWith(": Hidden")).toList();
    }

    @Test
    void petsArePagedByNameAndPressingOneHidesItFromTheHud() {
        final Screen screen = PartyWorld.open(AddonSettingScope.PERSONAL, "better_party_tamed_mobs:pet_blacklist");
        // Until a server tick answers, the screen shows only its loading text.
        assertTrue(texts(screen).contains("Loading the party's pets..."));
        world.sync();
        assertTrue(texts(screen).contains("Page 1 of 2"));
        // Named pets read as name and type, unnamed ones by type alone. ace sorts before Wolf and
        // Zed after it, and six pets in pages of four make two pages.
        assertEquals(List.of("ace (Wolf): Shown", "Wolf: Shown", "Wolf: Shown", "Wolf: Shown"), entries(screen));

        // Each page change needs a sync before the new entries arrive.
        button(screen, "Next").press();
        world.sync();
        assertEquals(List.of("Wolf: Shown", "Zed (Wolf): Shown"), entries(screen));
        assertEquals(List.of("Wolf 40.0/40.0", "Zed 40.0/40.0"), world.hud(world.member));

        button(screen, "Zed").press();
        // The label flips and the server page holds Zed's id at once, before any tick; only the
        // HUD waits for the next sync.
        assertEquals("Zed (Wolf): Hidden", button(screen, "Zed").getMessage().getString());
        assertEquals(zed.getUUID().toString(), firstHiddenPage());
        world.sync();
        assertEquals(List.of("Wolf 40.0/40.0"), world.hud(world.member));

        // Pressing again removes the id, and Zed returns to the HUD.
        button(screen, "Zed").press();
        world.sync();
        assertEquals(List.of("Wolf 40.0/40.0", "Zed 40.0/40.0"), world.hud(world.member));
    }

    @Test
    void unloadedHiddenPetsStayListedAndTheListFillsUpAtSixtyFour() {
        final Screen screen = PartyWorld.open(AddonSettingScope.PERSONAL, "better_party_tamed_mobs:pet_blacklist");
        world.sync();
        button(screen, "Next").press();
        world.sync();
        button(screen, "Zed").press();
        // Zed is still hidden when it is removed, so after the sync it is listed as an unloaded
        // pet under the first eight characters of its id.
        world.server.overworld().removeEntity(zed);
        world.sync();
        assertEquals(List.of("Wolf: Shown", "Unloaded pet " + zed.getUUID().toString().substring(0, 8) + ": Hidden"),
                entries(screen));

        final Set<UUID> hidden = new HashSet<>(Set.of(zed.getUUID()));
        while (hidden.size() < 64) hidden.add(UUID.randomUUID());
        // Zed plus random ids make 64 hidden ids, which are encoded into pages and stored on the
        // server one page at a time.
        final List<String> pages = PetVisibilityPolicy.encodeHiddenIdPages(hidden);
        for (int page = 0; page < pages.size(); page++) {
            GarneVelServerApi.setPersonalSetting(world.server, world.leader.getUUID(),
                    TamedMobSettings.HIDDEN_PET_ID_PAGES.get(page), pages.get(page));
        }
        // A single screen tick, with no server tick, is enough for the screen to see the full
        // list.
        screen.tick();
        assertTrue(texts(screen).contains("At most 64 pets can be hidden."));
        // With 64 ids hidden, shown pets can no longer be hidden, while a hidden pet can still be
        // shown again.
        assertFalse(button(screen, "Wolf").active);
        assertTrue(button(screen, "Unloaded").active);

        // Without a connection the screen's refreshes send nothing.
        Minecraft.getInstance().setConnection(null);
        // The loop passes as long as no tick throws.
        for (int tick = 0; tick < 20; tick++) screen.tick();
    }
}
