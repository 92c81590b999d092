// Stand-in for the party mod's API (its maker's, served by no registry): the client side, acting
// for the client's own player on the integrated server's party data, and the registries of add-on
// settings screens and HUD rows that the party mod's menus and HUD read.
package dev.garnevel.api.v1.client;

import dev.garnevel.api.v1.model.PartyMemberView;
import dev.garnevel.api.v1.model.PartyView;
import dev.garnevel.api.v1.server.GarneVelServerApi;
import dev.garnevel.api.v1.settings.AddonSettingChangeEvent;
import dev.garnevel.api.v1.settings.AddonSettingDefinition;
import dev.garnevel.api.v1.settings.AddonSettingScope;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BiFunction;
import java.util.function.Consumer;
import java.util.function.Function;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;

public final class GarneVelClientApi {
    /** An add-on's settings entry: opening it makes its screen with the menu as parent. */
    public record SettingsEntry(String id, Component name, Function<Screen, Screen> screen) {
    }

    private static final Map<AddonSettingScope, Map<String, SettingsEntry>> SETTINGS = Map.of(
            AddonSettingScope.PERSONAL, new LinkedHashMap<>(), AddonSettingScope.PARTY, new LinkedHashMap<>());
    private static final Map<String, BiFunction<PartyView, PartyMemberView, List<PartyMemberHudRow>>> HUD =
            new LinkedHashMap<>();
    private static final List<Consumer<AddonSettingChangeEvent>> LISTENERS = new CopyOnWriteArrayList<>();

    private GarneVelClientApi() {
    }

    /** The client's own player, or null without a live connection. */
    private static ServerPlayer player() {
        final ClientPacketListener listener = Minecraft.getInstance().getConnection();
        return listener == null || !listener.getConnection().isConnected() ? null : listener.player();
    }

    /** The client's own value, or the default while it is in no world. */
    public static <T> T personalSetting(final AddonSettingDefinition<T> definition) {
        final ServerPlayer player = player();
        return player == null ? definition.defaultValue()
                : GarneVelServerApi.personalSetting(player.level().getServer(), player.getUUID(), definition);
    }

    /** The value of the client's party, or the default while it is in none. */
    public static <T> T partySetting(final AddonSettingDefinition<T> definition) {
        final ServerPlayer player = player();
        if (player == null) return definition.defaultValue();
        return GarneVelServerApi.partyOf(player.level().getServer(), player.getUUID())
                .map(party -> GarneVelServerApi.partySetting(player.level().getServer(), party.partyId(), definition))
                .orElse(definition.defaultValue());
    }

    public static boolean canManagePartyAddonSetting(final AddonSettingDefinition<?> definition) {
        final ServerPlayer player = player();
        return player != null
                && GarneVelServerApi.canManagePartySetting(player.level().getServer(), player.getUUID(), definition);
    }

    /** Asks the server to store the value; a refused one is never echoed. */
    public static <T> void requestPersonalSetting(final AddonSettingDefinition<T> definition, final T value) {
        final ServerPlayer player = player();
        if (player != null) {
            GarneVelServerApi.setPersonalSetting(player.level().getServer(), player.getUUID(), definition, value);
        }
    }

    public static <T> void requestPartySetting(final AddonSettingDefinition<T> definition, final T value) {
        final ServerPlayer player = player();
        if (player != null) {
            GarneVelServerApi.setPartySetting(player.level().getServer(), player.getUUID(), definition, value);
        }
    }

    public static void addAddonSettingChangeListener(final Consumer<AddonSettingChangeEvent> listener) {
        LISTENERS.add(listener);
    }

    /** Tells every listener of a stored change. */
    public static void settingChanged(final AddonSettingChangeEvent event) {
        LISTENERS.forEach(listener -> listener.accept(event));
    }

    public static synchronized void registerPersonalSettings(final String id, final Component name,
                                                             final Function<Screen, Screen> screen) {
        SETTINGS.get(AddonSettingScope.PERSONAL).put(id, new SettingsEntry(id, name, screen));
    }

    public static synchronized void registerPartySettings(final String id, final Component name,
                                                          final Function<Screen, Screen> screen) {
        SETTINGS.get(AddonSettingScope.PARTY).put(id, new SettingsEntry(id, name, screen));
    }

    public static synchronized List<SettingsEntry> settingsEntries(final AddonSettingScope scope) {
        return List.copyOf(SETTINGS.get(scope).values());
    }

    public static synchronized void registerMemberHudExtension(
            final String id, final BiFunction<PartyView, PartyMemberView, List<PartyMemberHudRow>> rows) {
        HUD.put(id, rows);
    }

    /** What the party HUD draws under one member: every extension's rows, in registration order. */
    public static synchronized List<PartyMemberHudRow> memberHudRows(final PartyView party,
                                                                     final PartyMemberView member) {
        return HUD.values().stream().flatMap(rows -> rows.apply(party, member).stream()).toList();
    }
}
