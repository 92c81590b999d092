/*
 * Network payload a client sends to ask for one catalog page. It holds a request id that the reply
 * echoes, a page index, a page size from 1 to MAX_PAGE_SIZE, and an optional pet whose page should
 * be shown instead. The buffer constructor reads fields in the order write emits them, and the
 * compact constructor rejects out-of-range values there too.
 */
package dev.garnevel.tamedmobs;

import java.util.UUID;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;

public record PetCatalogRequest(long requestId, int page, int pageSize, UUID focusedPet)
        implements CustomPacketPayload {
    /**
     * Also bounds the entry count that PetCatalogPage accepts when built and when read.
     */
    public static final int MAX_PAGE_SIZE = 4;
    public static final Type<PetCatalogRequest> TYPE = new Type<>(
            Identifier.fromNamespaceAndPath(GarneVelTamedMobs.MOD_ID, "pet_catalog_request_v5"));

    public static final StreamCodec<RegistryFriendlyByteBuf, PetCatalogRequest> STREAM_CODEC
            = CustomPacketPayload.codec(PetCatalogRequest::write, PetCatalogRequest::new);

    public PetCatalogRequest {
        if (requestId <= 0 || page < 0 || pageSize < 1 || pageSize > MAX_PAGE_SIZE) {
            throw new IllegalArgumentException("Invalid pet catalog request");
        }
    }

    public PetCatalogRequest(RegistryFriendlyByteBuf buffer) {
        this(buffer.readLong(), buffer.readVarInt(), buffer.readVarInt(),
                buffer.readBoolean() ? buffer.readUUID() : null);
    }

    public void write(RegistryFriendlyByteBuf buffer) {
        buffer.writeLong(this.requestId);
        buffer.writeVarInt(this.page);
        buffer.writeVarInt(this.pageSize);
        buffer.writeBoolean(this.focusedPet != null);
        if (this.focusedPet != null) {
            buffer.writeUUID(this.focusedPet);
        }
    }

    @Override
    public Type<PetCatalogRequest> type() {
        return TYPE;
    }
}
