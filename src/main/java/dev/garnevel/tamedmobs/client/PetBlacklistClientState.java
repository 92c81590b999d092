/*
 * Keeps one shared client-side copy of the hidden-pet list, tied to the current server connection,
 * and turns its pending changes into personal setting requests. `register` adds a setting-change
 * listener once, so personal edits to any hidden-pet page trigger `refresh`. `refresh` clears the
 * state when there is no live connection or the connection object changed. It then hands the
 * current page values and a millisecond clock to `STATE`, sending whatever changes come back.
 * `toggle` refreshes first, so it always acts on the current connection.
 */
package dev.garnevel.tamedmobs.client;

import dev.garnevel.api.v1.client.GarneVelClientApi;
import dev.garnevel.api.v1.settings.AddonSettingScope;
import dev.garnevel.tamedmobs.TamedMobSettings;

import java.util.List;
import java.util.UUID;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientPacketListener;

final class PetBlacklistClientState {
    static final PetBlacklistState STATE = new PetBlacklistState();
    /**
     * Held only for reference comparison, so any new listener object, even for the same server,
     * clears the state.
     */
    private static Object connection;
    private static boolean registered;

    private PetBlacklistClientState() {}

    static void register() {
        // Guards against adding the listener twice when registration is called again.
        if (registered) return;
        registered = true;
        GarneVelClientApi.addAddonSettingChangeListener(event -> {
            if (event.scope() == AddonSettingScope.PERSONAL
                && TamedMobSettings.HIDDEN_PET_ID_PAGES.stream()
                .anyMatch(page -> page.key().equals(event.key()))) {
                refresh();
            }
        });
    }

    static PetBlacklistState.View refresh() {
        ClientPacketListener current = Minecraft.getInstance().getConnection();
        if (current == null || !current.getConnection().isConnected()) {
            reset();
            return STATE.view();
        }
        // A different listener object means a new session, so the old state must not carry over.
        if (connection != current) {
            reset();
            connection = current;
        }
        // One value per page in page order, so each index matches the `change.page()` index that
        // `send` uses.
        List<String> remote = TamedMobSettings.HIDDEN_PET_ID_PAGES.stream()
            .map(page -> GarneVelClientApi.personalSetting(page))
            .toList();
        send(STATE.refresh(remote, now()));
        return STATE.view();
    }

    static PetBlacklistState.View toggle(UUID petId) {
        refresh();
        // `connection` is still null when `refresh` found no live connection, so toggles made
        // offline are dropped.
        if (connection != null) {
            send(STATE.toggle(petId, now()));
        }
        return STATE.view();
    }

    static void reset() {
        connection = null;
        STATE.reset();
    }

    /**
     * `nanoTime` is monotonic, so this millisecond value is unaffected by wall-clock changes.
     */
    private static long now() { return System.nanoTime() / 1_000_000L; }

    private static void send(List<PetBlacklistState.Change> changes) {
        for (var change : changes) {
            GarneVelClientApi.requestPersonalSetting(
                TamedMobSettings.HIDDEN_PET_ID_PAGES.get(change.page()), change.value());
        }
    }
}
