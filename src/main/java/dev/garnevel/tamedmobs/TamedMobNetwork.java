/*
 * Carries pet data between server and client over one payload channel and builds the per-player
 * snapshots the server sends. Clients ask for catalog pages with a request packet; the server only
 * records the latest request per player, and the next sync, driven by the server tick, answers it.
 * Each sync gathers the parties of online players and scans every loaded level once for living
 * owned mobs belonging to any member of those parties. Then, for each online player, it applies
 * that player's visibility settings, sends a capped snapshot and, if a request is waiting, a
 * catalog page. Received snapshots and pages go straight to PetClientState on the client.
 */
package dev.garnevel.tamedmobs;

import dev.garnevel.api.v1.model.PartyView;
import dev.garnevel.api.v1.server.GarneVelServerApi;
import dev.garnevel.tamedmobs.client.PetClientState;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.WeakHashMap;

import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityReference;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.OwnableEntity;
import net.minecraft.world.entity.TamableAnimal;
import net.minecraftforge.event.network.CustomPayloadEvent;
import net.minecraftforge.network.Channel;
import net.minecraftforge.network.ChannelBuilder;
import net.minecraftforge.network.PacketDistributor;

public final class TamedMobNetwork {
    /**
     * Weak keys let entries for player objects that are no longer referenced be dropped, and the
     * synchronized wrapper serializes puts from the packet handler with removals during sync.
     */
    private static final Map<ServerPlayer, PetCatalogRequest> CATALOG_REQUESTS =
            Collections.synchronizedMap(new WeakHashMap<>());

    private static void queueCatalog(final ServerPlayer player, final PetCatalogRequest request) {
        // A later request replaces an earlier one still waiting, and a request with no sender is
        // dropped.
        if (player != null) CATALOG_REQUESTS.put(player, request);
    }

    /**
     * The channel is built and registered as part of this class's static initialization.
     */
    private static final Channel<CustomPacketPayload> CHANNEL = ChannelBuilder
            .named(Identifier.fromNamespaceAndPath(GarneVelTamedMobs.MOD_ID, "network"))
            .networkProtocolVersion(5).payloadChannel().play().serverbound()
            .addMain(PetCatalogRequest.TYPE, PetCatalogRequest.STREAM_CODEC,
                    (request, context) -> queueCatalog(context.getSender(), request))
            .clientbound()
            .addMain(PetSnapshotPayload.TYPE, PetSnapshotPayload.STREAM_CODEC, TamedMobNetwork::receive)
            .addMain(PetCatalogPage.TYPE, PetCatalogPage.STREAM_CODEC, TamedMobNetwork::receiveCatalog)
            .build();
    private TamedMobNetwork() {}
    /**
     * The body is empty; calling it forces class initialization, so CHANNEL is built during mod
     * construction rather than at first use.
     */
    public static void initialize() {}

    private static void receive(final PetSnapshotPayload payload, final CustomPayloadEvent.Context context) {
        PetClientState.applyFrom(context.getConnection(), payload);
    }

    /** Sends a catalog page request from the client to the server. */
    public static void sendCatalogRequest(final PetCatalogRequest request) {
        CHANNEL.send(request, PacketDistributor.SERVER.noArg());
    }

    private static void sendCatalogPage(final ServerPlayer player, final PetCatalogPage page) {
        CHANNEL.send(page, PacketDistributor.PLAYER.with(player));
    }

    private static void receiveCatalog(final PetCatalogPage page, final CustomPayloadEvent.Context context) {
        PetClientState.applyCatalogFrom(context.getConnection(), page);
    }

    private static void send(final ServerPlayer player, final PetSnapshotPayload payload) {
        CHANNEL.send(payload, PacketDistributor.PLAYER.with(player));
    }

    public static void sync(final MinecraftServer server) {
        // The linked map keeps parties in the order their first online member appears and stores
        // each party once, even when several of its members are online.
        final Map<UUID, PartyView> parties = new LinkedHashMap<>();
        final Map<UUID, PartyView> recipientParties = new HashMap<>();
        for (final ServerPlayer player : server.getPlayerList().getPlayers()) {
            GarneVelServerApi.partyOf(server, player.getUUID()).ifPresent(party -> {
                parties.putIfAbsent(party.partyId(), party);
                // Players with no party get no entry here and later receive an empty snapshot.
                recipientParties.put(player.getUUID(), party);
            });
        }
        final Set<UUID> owners = new HashSet<>();
        // Owners cover every member listed by each collected party.
        parties.values().forEach(party -> party.members().forEach(member -> owners.add(member.playerId())));

        // One entity scan serves all recipients, keyed by owner.
        final Map<UUID, List<PetSnapshot>> petsByOwner = collectLoadedPets(server, owners);
        final Map<UUID, PetCatalog> catalogs = new HashMap<>();
        for (final ServerPlayer player : server.getPlayerList().getPlayers()) {
            final PartyView party = recipientParties.get(player.getUUID());
            final boolean showOtherMembers = GarneVelServerApi.personalSetting(
                    server, player.getUUID(), TamedMobSettings.SHOW_OTHER_PARTY_PETS);
            final boolean followingOnly = GarneVelServerApi.personalSetting(
                    server, player.getUUID(), TamedMobSettings.FOLLOWING_PETS_ONLY);
            final Set<UUID> hiddenIds = new HashSet<>();
            // Hidden IDs are spread over several setting definitions; each one is parsed and
            // merged into a single set.
            for (final var definition : TamedMobSettings.HIDDEN_PET_ID_PAGES) {
                hiddenIds.addAll(PetVisibilityPolicy.hiddenIds(
                        GarneVelServerApi.personalSetting(server, player.getUUID(), definition)));
            }
            // Without showOtherMembers the candidates are only the player's own pets; e.g. in a
            // party of A and B, A with the setting off sees only A's pets.
            final List<PetSnapshot> candidates = party == null
                    ? List.of()
                    : party.members().stream()
                            .filter(member -> showOtherMembers || member.playerId().equals(player.getUUID()))
                            .flatMap(member -> petsByOwner.getOrDefault(member.playerId(), List.of()).stream())
                            .toList();
            // Selection applies the following-only and hidden filters and caps the list at
            // MAX_PETS; the same filter values are also sent in the payload.
            final PetSnapshotSelection.Result selection = PetSnapshotSelection.select(
                    candidates, followingOnly, hiddenIds, PetSnapshotPayload.MAX_PETS);
            send(player, new PetSnapshotPayload(selection.pets(), selection.visiblePetCounts(),
                    new PetVisibilityPolicy.Filters(followingOnly, hiddenIds)));

            // remove both reads and clears the request, so each request is answered at most once,
            // at the first sync after it arrives.
            final PetCatalogRequest request = CATALOG_REQUESTS.remove(player);
            if (request != null) {
                // The catalog lists pets of all members regardless of showOtherMembers or
                // following-only. It is built once per party per sync and shared by that party's
                // online members, while hidden IDs are applied per page for each requester.
                final PetCatalog catalog = party == null
                        ? PetCatalog.EMPTY
                        : catalogs.computeIfAbsent(party.partyId(), ignored -> new PetCatalog(
                                party.members().stream()
                                        .flatMap(member -> petsByOwner.getOrDefault(member.playerId(), List.of()).stream())
                                        .toList()));
                sendCatalogPage(player, catalog.page(request, hiddenIds));
            }
        }
    }

    private static Map<UUID, List<PetSnapshot>> collectLoadedPets(
            final MinecraftServer server, final Set<UUID> owners) {
        final Map<UUID, List<PetSnapshot>> pets = new HashMap<>();
        // No owners means no online player is in a party, so the world scan is skipped.
        if (owners.isEmpty()) return pets;
        for (final ServerLevel level : server.getAllLevels()) {
            for (final Entity candidate : level.getAllEntities()) {
                // Entities that are not both living and ownable, and dead ones, are skipped.
                if (!(candidate instanceof final LivingEntity entity)
                        || !(candidate instanceof final OwnableEntity ownable)
                        || !entity.isAlive()) continue;
                final EntityReference<LivingEntity> reference = ownable.getOwnerReference();
                final UUID owner = reference == null ? null : reference.getUUID();
                if (owner == null || !owners.contains(owner)) continue;
                final PetSnapshot pet = new PetSnapshot(entity.getUUID(), owner,
                        entity.getDisplayName().getString(),
                        entity.getType().getDescription().getString(),
                        entity.getHealth(), entity.getMaxHealth(),
                        entity instanceof TamableAnimal tamable && !tamable.isOrderedToSit(),
                        entity.getType().getDescriptionId(),
                        entity.hasCustomName());
                // Pets are grouped per owner in level and entity iteration order.
                pets.computeIfAbsent(owner, ignored -> new ArrayList<>()).add(pet);
            }
        }
        return pets;
    }
}
