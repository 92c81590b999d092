/*
 * Network payload that carries one catalog page back to the requester: the request id, the page
 * index, the page count and up to MAX_PAGE_SIZE entries. write and the buffer constructor mirror
 * each other field for field. Each entry is an id and a loaded flag; only a loaded entry also
 * carries an optional custom name, a type name and a type key. The compact constructor's checks
 * also run for decoded packets, so a malformed page throws while it is being read.
 */
package dev.garnevel.tamedmobs;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;

public record PetCatalogPage(
        long requestId, int page, int pageCount, List<Entry> entries) implements CustomPacketPayload {
    public static final Type<PetCatalogPage> TYPE = new Type<>(
            Identifier.fromNamespaceAndPath(GarneVelTamedMobs.MOD_ID, "pet_catalog_page_v5"));

    public static final StreamCodec<RegistryFriendlyByteBuf, PetCatalogPage> STREAM_CODEC
            = CustomPacketPayload.codec(PetCatalogPage::write, PetCatalogPage::new);

    public PetCatalogPage {
        // Copying makes entries immutable; List.copyOf also rejects null elements.
        entries = List.copyOf(entries);
        if (requestId <= 0 || page < 0 || page >= pageCount || entries.size() > PetCatalogRequest.MAX_PAGE_SIZE) {
            throw new IllegalArgumentException("Invalid pet catalog page");
        }
    }

    public PetCatalogPage(RegistryFriendlyByteBuf buffer) {
        // Java evaluates arguments left to right, so these reads happen in the same order that
        // write emits the fields.
        this(buffer.readLong(), buffer.readVarInt(), buffer.readVarInt(), readEntries(buffer));
    }

    public void write(RegistryFriendlyByteBuf buffer) {
        buffer.writeLong(this.requestId);
        buffer.writeVarInt(this.page);
        buffer.writeVarInt(this.pageCount);
        buffer.writeVarInt(this.entries.size());
        for (Entry entry : this.entries) {
            buffer.writeUUID(entry.id());
            buffer.writeBoolean(entry.loaded());
            if (entry.loaded()) {
                buffer.writeBoolean(entry.customName() != null);
                if (entry.customName() != null) {
                    buffer.writeUtf(entry.customName(), PetSnapshot.MAX_NAME_LENGTH);
                }
                buffer.writeUtf(entry.typeName(), PetSnapshot.MAX_NAME_LENGTH);
                buffer.writeUtf(entry.typeKey(), PetSnapshot.MAX_TYPE_KEY_LENGTH);
            }
        }
    }

    private static List<Entry> readEntries(RegistryFriendlyByteBuf buffer) {
        int size = buffer.readVarInt();
        // The count is checked before the list is allocated, so a negative or huge varint cannot
        // size the list.
        if (size < 0 || size > PetCatalogRequest.MAX_PAGE_SIZE) {
            throw new IllegalArgumentException("Invalid pet catalog page size");
        }
        ArrayList<Entry> entries = new ArrayList<>(size);
        for (int index = 0; index < size; index++) {
            UUID id = buffer.readUUID();
            if (buffer.readBoolean()) {
                // A custom name is read only when its presence flag is true, matching the null
                // check in write.
                String customName = buffer.readBoolean()
                        ? buffer.readUtf(PetSnapshot.MAX_NAME_LENGTH) : null;
                entries.add(new Entry(id, customName,
                        buffer.readUtf(PetSnapshot.MAX_NAME_LENGTH),
                        buffer.readUtf(PetSnapshot.MAX_TYPE_KEY_LENGTH)));
            } else {
                entries.add(new Entry(id, null, null, null));
            }
        }
        return entries;
    }

    @Override
    public Type<PetCatalogPage> type() {
        return TYPE;
    }

    public record Entry(UUID id, String customName, String typeName, String typeKey) {
        /**
         * An entry counts as loaded when it has a type name; the unloaded entries that PetCatalog
         * builds carry only an id.
         */
        public boolean loaded() {
            return this.typeName != null;
        }
    }
}
