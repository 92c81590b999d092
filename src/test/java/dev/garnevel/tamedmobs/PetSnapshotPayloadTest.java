/*
 * Checks that the pet snapshot message keeps its pets, its per-owner visible counts and its
 * visibility filters across encode and decode. It also checks that oversized lists are refused
 * both when the message is built and when it is read.
 */
package dev.garnevel.tamedmobs;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import net.minecraft.network.RegistryFriendlyByteBuf;

import org.junit.jupiter.api.Test;

class PetSnapshotPayloadTest {
    /**
     * A wolf at 7.5 of 40 health with a fresh random id on each call, so calls with the same
     * arguments still give distinct pets.
     */
    static PetSnapshot pet(final UUID owner, final String name, final boolean following) {
        return new PetSnapshot(UUID.randomUUID(), owner, name, "Wolf", 7.5F, 40, following, "entity.minecraft.wolf", true);
    }

    @Test
    void roundTripKeepsPetsCountsAndFilters() {
        final UUID owner = UUID.randomUUID();
        final PetSnapshotPayload payload = new PetSnapshotPayload(
                List.of(pet(owner, "Rex", true), pet(owner, "Sitter", false)), Map.of(owner, 1),
                new PetVisibilityPolicy.Filters(false, Set.of(UUID.randomUUID())));
        final RegistryFriendlyByteBuf buffer = new RegistryFriendlyByteBuf();
        PetSnapshotPayload.STREAM_CODEC.encode(buffer, payload);
        assertEquals(payload, PetSnapshotPayload.STREAM_CODEC.decode(buffer));
        // No bytes may be left over, so the decoder reads exactly what the encoder wrote.
        assertEquals(0, buffer.readableBytes());
    }

    @Test
    void refusesMorePetsOrHiddenIdsThanAllowed() {
        assertThrows(IllegalArgumentException.class, () -> new PetSnapshotPayload(
                Collections.nCopies(PetSnapshotPayload.MAX_PETS + 1, pet(UUID.randomUUID(), "Rex", true)),
                Map.of(), PetVisibilityPolicy.Filters.DEFAULT));
        // A bare pet count above MAX_PETS is refused before any pet is read.
        final RegistryFriendlyByteBuf tooManyPets = new RegistryFriendlyByteBuf().writeVarInt(PetSnapshotPayload.MAX_PETS + 1);
        assertThrows(IllegalArgumentException.class, () -> PetSnapshotPayload.STREAM_CODEC.decode(tooManyPets));
        // The bytes give zero pets, an empty count map, the filter flag and then an id count above
        // MAX_IDS, which shows the order in which the payload is written.
        final RegistryFriendlyByteBuf tooManyIds = new RegistryFriendlyByteBuf().writeVarInt(0).writeVarInt(0)
                .writeBoolean(true).writeVarInt(PetVisibilityPolicy.Filters.MAX_IDS + 1);
        assertThrows(IllegalArgumentException.class, () -> PetSnapshotPayload.STREAM_CODEC.decode(tooManyIds));
    }
}
