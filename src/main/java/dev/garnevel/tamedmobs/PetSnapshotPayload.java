package dev.garnevel.tamedmobs;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;

/**
 * The list is limited to MAX_PETS entries in both directions, so the sender must trim it before
 * building the payload.
 */
public record PetSnapshotPayload(List<PetSnapshot> pets) implements CustomPacketPayload {
    public static final int MAX_PETS = 64;

    public static final Type<PetSnapshotPayload> TYPE = new Type<>(Identifier.fromNamespaceAndPath(
            GarneVelTamedMobs.MOD_ID, "pet_snapshot"));
    public static final StreamCodec<RegistryFriendlyByteBuf, PetSnapshotPayload> STREAM_CODEC =
            CustomPacketPayload.codec(PetSnapshotPayload::write, PetSnapshotPayload::new);

    public PetSnapshotPayload {
        // The list is copied before the size check so that the check sees exactly the list that is
        // stored. List.copyOf also rejects null elements.
        pets = List.copyOf(pets);
        if (pets.size() > MAX_PETS) throw new IllegalArgumentException("Too many party pets: " + pets.size());
    }

    private PetSnapshotPayload(final RegistryFriendlyByteBuf buffer) {
        this(read(buffer));
    }

    private void write(final RegistryFriendlyByteBuf buffer) {
        buffer.writeVarInt(pets.size());
        for (final var pet : pets) {
            buffer.writeUUID(pet.petId());
            buffer.writeUUID(pet.ownerId());
            // Both strings are capped at 128 characters, and the reader must use the same limit.
            buffer.writeUtf(pet.name(), 128);
            buffer.writeUtf(pet.typeName(), 128);
            buffer.writeFloat(pet.health());
            buffer.writeFloat(pet.maxHealth());
        }
    }

    private static List<PetSnapshot> read(final RegistryFriendlyByteBuf buffer) {
        final int size = buffer.readVarInt();
        // The count is checked before the list is allocated, so a bad or negative VarInt fails
        // without reserving memory.
        if (size < 0 || size > MAX_PETS) throw new IllegalArgumentException("Invalid party-pet count: " + size);
        final List<PetSnapshot> values = new ArrayList<>(size);
        for (int i = 0; i < size; i++) values.add(new PetSnapshot(
                buffer.readUUID(), buffer.readUUID(), buffer.readUtf(128), buffer.readUtf(128),
                buffer.readFloat(), buffer.readFloat()));
        return List.copyOf(values);
    }

    @Override
    public Type<PetSnapshotPayload> type() {
        return TYPE;
    }
}
