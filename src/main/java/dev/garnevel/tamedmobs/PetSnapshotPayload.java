/*
 * Carries party pet snapshots, a per-owner count of visible pets and the viewer's visibility
 * filters as one custom network packet. The codec pairs write with the private buffer constructor,
 * which decodes pets, then counts, then filters, in the order write emits them. Both directions
 * cap pets at MAX_PETS, and decoding also caps hidden ids at Filters.MAX_IDS.
 */
package dev.garnevel.tamedmobs;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;

public record PetSnapshotPayload(
        List<PetSnapshot> pets, Map<UUID, Integer> visiblePetCounts, PetVisibilityPolicy.Filters filters)
        implements CustomPacketPayload {
    public static final int MAX_PETS = 64;

    public static final Type<PetSnapshotPayload> TYPE = new Type<>(Identifier.fromNamespaceAndPath(
            GarneVelTamedMobs.MOD_ID, "pet_snapshot"));
    /**
     * Encoding calls write on the payload, and decoding calls the private buffer constructor.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, PetSnapshotPayload> STREAM_CODEC =
            CustomPacketPayload.codec(PetSnapshotPayload::write, PetSnapshotPayload::new);

    /**
     * Copies the list and map so later changes by the caller cannot alter the payload; List.copyOf
     * and Map.copyOf also reject null elements, keys and values.
     */
    public PetSnapshotPayload {
        pets = List.copyOf(pets);
        // A sender with 65 pets fails here, before any bytes are written, which matches the limit
        // that read enforces.
        if (pets.size() > MAX_PETS) throw new IllegalArgumentException("Too many party pets: " + pets.size());
        visiblePetCounts = Map.copyOf(visiblePetCounts);
    }

    private PetSnapshotPayload(final RegistryFriendlyByteBuf buffer) {
        // Java evaluates constructor arguments left to right, so the buffer is consumed pets
        // first, counts second and filters last, the same order write produces.
        this(read(buffer), readCounts(buffer), readFilters(buffer));
    }

    private void write(final RegistryFriendlyByteBuf buffer) {
        buffer.writeVarInt(pets.size());
        for (final var pet : pets) {
            buffer.writeUUID(pet.petId());
            buffer.writeUUID(pet.ownerId());
            // Both strings are capped at MAX_NAME_LENGTH characters, and the reader must use the same limit.
            buffer.writeUtf(pet.name(), PetSnapshot.MAX_NAME_LENGTH);
            buffer.writeUtf(pet.typeName(), PetSnapshot.MAX_NAME_LENGTH);
            buffer.writeFloat(pet.health());
            buffer.writeFloat(pet.maxHealth());
            buffer.writeBoolean(pet.following());
            buffer.writeUtf(pet.typeTranslationKey(), PetSnapshot.MAX_TYPE_KEY_LENGTH);
            buffer.writeBoolean(pet.customName());
        }
        buffer.writeVarInt(visiblePetCounts.size());
        visiblePetCounts.forEach((owner, count) -> {
            buffer.writeUUID(owner);
            buffer.writeVarInt(count);
        });
        buffer.writeBoolean(filters.followingOnly());
        buffer.writeVarInt(filters.hiddenIds().size());
        filters.hiddenIds().forEach(buffer::writeUUID);
    }

    private static List<PetSnapshot> read(final RegistryFriendlyByteBuf buffer) {
        final int size = buffer.readVarInt();
        // A varint can decode as negative, so both bounds are checked; a count of 70 is rejected
        // before any list is allocated.
        if (size < 0 || size > MAX_PETS) throw new IllegalArgumentException("Invalid party-pet count: " + size);
        final List<PetSnapshot> values = new ArrayList<>(size);
        // The nine reads follow the record's component order, which is also the per-pet field
        // order in write.
        for (int i = 0; i < size; i++) values.add(new PetSnapshot(
                buffer.readUUID(), buffer.readUUID(),
                buffer.readUtf(PetSnapshot.MAX_NAME_LENGTH), buffer.readUtf(PetSnapshot.MAX_NAME_LENGTH),
                buffer.readFloat(), buffer.readFloat(), buffer.readBoolean(),
                buffer.readUtf(PetSnapshot.MAX_TYPE_KEY_LENGTH), buffer.readBoolean()));
        return List.copyOf(values);
    }

    private static Map<UUID, Integer> readCounts(final RegistryFriendlyByteBuf buffer) {
        final int size = buffer.readVarInt();
        // There is one count per candidate owner, so the map is not sized from the wire.
        if (size < 0) throw new IllegalArgumentException("Invalid visible-pet count size: " + size);
        // A repeated owner id overwrites the earlier count, and the constructor then copies this
        // map into an unmodifiable one.
        final Map<UUID, Integer> counts = new HashMap<>();
        for (int i = 0; i < size; i++) counts.put(buffer.readUUID(), buffer.readVarInt());
        return counts;
    }

    private static PetVisibilityPolicy.Filters readFilters(final RegistryFriendlyByteBuf buffer) {
        final boolean followingOnly = buffer.readBoolean();
        final int size = buffer.readVarInt();
        // Hidden ids have a fixed ceiling, so the set's initial capacity below stays bounded even
        // though it comes from the wire.
        if (size < 0 || size > PetVisibilityPolicy.Filters.MAX_IDS) {
            throw new IllegalArgumentException("Invalid hidden pet id count: " + size);
        }
        // Repeated ids collapse into one entry, so the set may end up smaller than size.
        final Set<UUID> hiddenIds = new HashSet<>(size);
        for (int i = 0; i < size; i++) hiddenIds.add(buffer.readUUID());
        return new PetVisibilityPolicy.Filters(followingOnly, hiddenIds);
    }

    @Override
    public Type<PetSnapshotPayload> type() {
        return TYPE;
    }
}
