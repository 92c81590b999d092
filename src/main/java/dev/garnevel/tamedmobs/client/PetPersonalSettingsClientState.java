/*
 * Binds the shared PetPersonalSettingsState to the client's current server connection and to
 * personal settings read and written through GarneVelClientApi. Each entry point first calls
 * refresh. refresh reads the five settings into a string map, resets the state when the connection
 * is gone or replaced, feeds the map to the state, and sends any writes it returns. toggle and
 * cycleRows then edit one value through the state and send what it starts. register makes outside
 * changes to these settings trigger the same refresh.
 */
package dev.garnevel.tamedmobs.client;

import dev.garnevel.api.v1.client.GarneVelClientApi;
import dev.garnevel.api.v1.settings.AddonSettingScope;
import dev.garnevel.tamedmobs.TamedMobSettings;

import java.util.List;
import java.util.Map;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientPacketListener;

final class PetPersonalSettingsClientState {
    static final PetPersonalSettingsState STATE = new PetPersonalSettingsState();
    /**
     * The connection the state was seeded against, compared by identity; null whenever the client
     * is not connected.
     */
    private static Object connection;
    private static boolean registered;

    private PetPersonalSettingsClientState() {}

    static void register() {
        // Prevents a second listener, which would refresh twice per change.
        if (registered) return;
        registered = true;
        GarneVelClientApi.addAddonSettingChangeListener(event -> {
            if (event.scope() == AddonSettingScope.PERSONAL && (
                    event.key().equals(TamedMobSettings.SHOW_PARTY_PET_HUD.key())
                            || event.key().equals(TamedMobSettings.SHOW_OTHER_PARTY_PETS.key())
                            || event.key().equals(TamedMobSettings.FOLLOWING_PETS_ONLY.key())
                            || event.key().equals(TamedMobSettings.PROTECT_OWN_PETS.key())
                            || event.key().equals(TamedMobSettings.VISIBLE_PET_ROWS.key())))
                refresh();
        });
    }

    static PetPersonalSettingsState.View refresh() {
        ClientPacketListener current = Minecraft.getInstance().getConnection();
        // Without a live connection nothing can be saved, so the view shows the local values with
        // no pending or failed flags.
        if (current == null || !current.getConnection().isConnected()) {
            reset();
            return new PetPersonalSettingsState.View(settingValues(), false, false);
        }
        // A new connection means the state starts over, and the following STATE.refresh only seeds
        // it without sending anything.
        if (connection != current) {
            reset();
            connection = current;
        }
        send(STATE.refresh(settingValues(), now()));
        return STATE.view();
    }

    /**
     * These keys must match the cases in send and must stay the same set, because the state
     * refuses a snapshot whose keys change.
     */
    private static Map<String, String> settingValues() {
        return Map.of(
                "hud", String.valueOf(GarneVelClientApi.personalSetting(TamedMobSettings.SHOW_PARTY_PET_HUD)),
                "others", String.valueOf(GarneVelClientApi.personalSetting(TamedMobSettings.SHOW_OTHER_PARTY_PETS)),
                "following", String.valueOf(GarneVelClientApi.personalSetting(TamedMobSettings.FOLLOWING_PETS_ONLY)),
                "protection", String.valueOf(GarneVelClientApi.personalSetting(TamedMobSettings.PROTECT_OWN_PETS)),
                "rows", String.valueOf(GarneVelClientApi.personalSetting(TamedMobSettings.VISIBLE_PET_ROWS)));
    }

    static PetPersonalSettingsState.View toggle(String key) {
        PetPersonalSettingsState.View current = refresh();
        // refresh leaves connection null when disconnected, and the reset state has no snapshot,
        // so set would throw.
        if (connection == null) return current;
        // Flips the value the screen shows, which may still be awaiting the server, rather than
        // the confirmed one.
        send(STATE.set(key, Boolean.toString(!Boolean.parseBoolean(STATE.view().values().get(key))), now()));
        return STATE.view();
    }

    static PetPersonalSettingsState.View cycleRows() {
        PetPersonalSettingsState.View current = refresh();
        if (connection == null) return current;
        int value = Integer.parseInt(STATE.view().values().get("rows"));
        // Steps the row count up by one, wrapping to the minimum once it reaches or passes the
        // maximum.
        value = value >= TamedMobSettings.MAX_VISIBLE_PETS ? TamedMobSettings.MIN_VISIBLE_PETS : value + 1;
        send(STATE.set("rows", Integer.toString(value), now()));
        return STATE.view();
    }

    static void reset() {
        connection = null;
        STATE.reset();
    }

    /**
     * Milliseconds from the monotonic nanosecond timer, so acknowledgement deadlines do not move
     * with wall-clock changes.
     */
    private static long now() { return System.nanoTime() / 1_000_000L; }

    private static void send(List<PetPersonalSettingsState.Change> changes) {
        for (PetPersonalSettingsState.Change change : changes) switch (change.key()) {
            case "hud" -> GarneVelClientApi.requestPersonalSetting(TamedMobSettings.SHOW_PARTY_PET_HUD,
                    Boolean.parseBoolean(change.value()));
            case "others" -> GarneVelClientApi.requestPersonalSetting(TamedMobSettings.SHOW_OTHER_PARTY_PETS,
                    Boolean.parseBoolean(change.value()));
            case "following" -> GarneVelClientApi.requestPersonalSetting(TamedMobSettings.FOLLOWING_PETS_ONLY,
                    Boolean.parseBoolean(change.value()));
            case "protection" -> GarneVelClientApi.requestPersonalSetting(TamedMobSettings.PROTECT_OWN_PETS,
                    Boolean.parseBoolean(change.value()));
            case "rows" -> GarneVelClientApi.requestPersonalSetting(TamedMobSettings.VISIBLE_PET_ROWS,
                    Integer.parseInt(change.value()));
            // An unknown key fails loudly instead of being dropped.
            default -> throw new IllegalArgumentException("Unknown personal setting: " + change.key());
        }
    }
}
