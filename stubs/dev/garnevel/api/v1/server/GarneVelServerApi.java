// Stand-in for the party mod's API (its maker's, served by no registry): each server's parties and
// add-on setting values, kept in memory. Every stored change is told to the setting-change
// listeners, as the party mod's client hears of it.
package dev.garnevel.api.v1.server;

import dev.garnevel.api.v1.client.GarneVelClientApi;
import dev.garnevel.api.v1.model.PartyMemberView;
import dev.garnevel.api.v1.model.PartyView;
import dev.garnevel.api.v1.settings.AddonSettingChangeEvent;
import dev.garnevel.api.v1.settings.AddonSettingDefinition;
import dev.garnevel.api.v1.settings.AddonSettingScope;
import dev.garnevel.api.v1.settings.AddonSettingWritePolicy;
import dev.garnevel.api.v1.settings.GarneVelAddonSettings;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Optional;
import java.util.UUID;
import java.util.WeakHashMap;

import net.minecraft.server.MinecraftServer;

public final class GarneVelServerApi {
    private static final Map<MinecraftServer, Parties> SERVERS = Collections.synchronizedMap(new WeakHashMap<>());

    private GarneVelServerApi() {
    }

    private static final class Parties {
        final Map<UUID, PartyView> parties = new HashMap<>();
        /** Stored values by player id (personal) or by party id (party), then by setting key. */
        final Map<UUID, Map<String, Object>> values = new HashMap<>();
    }

    private static Parties of(final MinecraftServer server) {
        return SERVERS.computeIfAbsent(server, ignored -> new Parties());
    }

    public static synchronized Optional<PartyView> partyOf(final MinecraftServer server, final UUID playerId) {
        return of(server).parties.values().stream().filter(party -> party.member(playerId).isPresent()).findFirst();
    }

    public static <T> T personalSetting(final MinecraftServer server, final UUID playerId,
                                        final AddonSettingDefinition<T> definition) {
        return stored(server, playerId, definition);
    }

    public static <T> T partySetting(final MinecraftServer server, final UUID partyId,
                                     final AddonSettingDefinition<T> definition) {
        return stored(server, partyId, definition);
    }

    @SuppressWarnings("unchecked")
    private static synchronized <T> T stored(final MinecraftServer server, final UUID owner,
                                             final AddonSettingDefinition<T> definition) {
        return (T) of(server).values.getOrDefault(owner, Map.of())
                .getOrDefault(definition.key(), definition.defaultValue());
    }

    /** What the party mod's party commands do: the leader founds a party with the members. */
    public static synchronized PartyView createParty(final MinecraftServer server, final UUID leaderId,
                                                     final UUID... otherMembers) {
        final var members = new java.util.ArrayList<PartyMemberView>();
        members.add(new PartyMemberView(leaderId));
        Arrays.stream(otherMembers).map(PartyMemberView::new).forEach(members::add);
        if (members.stream().anyMatch(member -> partyOf(server, member.playerId()).isPresent())) {
            throw new IllegalStateException("A member is in a party already");
        }
        final PartyView party = new PartyView(UUID.randomUUID(), leaderId, members, false);
        of(server).parties.put(party.partyId(), party);
        return party;
    }

    public static synchronized void setFriendlyFire(final MinecraftServer server, final UUID partyId,
                                                    final boolean friendlyFire) {
        final PartyView party = of(server).parties.get(partyId);
        of(server).parties.put(partyId, new PartyView(partyId, party.leaderId(), party.members(), friendlyFire));
    }

    /** Stores a player's own setting; false when the value is refused. */
    public static <T> boolean setPersonalSetting(final MinecraftServer server, final UUID playerId,
                                                 final AddonSettingDefinition<T> definition, final T value) {
        return store(server, playerId, AddonSettingScope.PERSONAL, definition, value);
    }

    /** Stores a setting of the writer's party; false when it is refused. */
    public static <T> boolean setPartySetting(final MinecraftServer server, final UUID writerId,
                                              final AddonSettingDefinition<T> definition, final T value) {
        final Optional<PartyView> party = partyOf(server, writerId);
        return canManagePartySetting(server, writerId, definition)
                && store(server, party.get().partyId(), AddonSettingScope.PARTY, definition, value);
    }

    /** A LEADER_ONLY party setting is the leader's alone; any other, every member's. */
    public static boolean canManagePartySetting(final MinecraftServer server, final UUID playerId,
                                                final AddonSettingDefinition<?> definition) {
        return partyOf(server, playerId).filter(party -> definition.writePolicy() != AddonSettingWritePolicy.LEADER_ONLY
                || party.leaderId().equals(playerId)).isPresent();
    }

    private static <T> boolean store(final MinecraftServer server, final UUID owner, final AddonSettingScope scope,
                                     final AddonSettingDefinition<T> definition, final T value) {
        if (definition.scope() != scope || !GarneVelAddonSettings.isRegistered(definition)
                || !definition.accepts(value)) return false;
        synchronized (GarneVelServerApi.class) {
            of(server).values.computeIfAbsent(owner, ignored -> new HashMap<>()).put(definition.key(), value);
        }
        GarneVelClientApi.settingChanged(new AddonSettingChangeEvent(scope, definition.key()));
        return true;
    }
}
