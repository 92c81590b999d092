/*
 * Checks how PetCatalog pages a fixed set of pets for the blacklist screen. Pets come sorted by
 * name, followed by the hidden ids of unloaded pets. The requested page is either clamped or
 * replaced by a focused pet's page. Both messages must survive encode and decode, and bad sizes
 * are refused.
 */
package dev.garnevel.tamedmobs;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.util.List;
import java.util.Set;
import java.util.UUID;
import java.util.stream.IntStream;

import net.minecraft.network.RegistryFriendlyByteBuf;

import org.junit.jupiter.api.Test;

class PetCatalogTest {
    private static final UUID OWNER = UUID.randomUUID();
    /**
     * Index 0 is Pet G and index 6 is Pet A, so name order runs from pets.get(6) back to
     * pets.get(0).
     */
    private final List<PetSnapshot> pets = IntStream.range(0, 7)
            .mapToObj(index -> PetSnapshotPayloadTest.pet(OWNER, "Pet " + (char) ('G' - index), true)).toList();
    /**
     * This id matches no pet, so passing it as hidden makes it an unloaded entry.
     */
    private final UUID unloaded = new UUID(0, 1);
    private final PetCatalog catalog = new PetCatalog(pets);

    private List<UUID> ids(final PetCatalogPage page) {
        return page.entries().stream().map(PetCatalogPage.Entry::id).toList();
    }

    @Test
    void pagesGoByNameThenListUnloadedHiddenIds() {
        // Seven pets plus one unloaded id make eight entries, which is two pages of four; page 0
        // holds Pet A to Pet D.
        final PetCatalogPage first = catalog.page(new PetCatalogRequest(1, 0, 4, null), Set.of(unloaded));
        assertEquals(List.of(pets.get(6).petId(), pets.get(5).petId(), pets.get(4).petId(), pets.get(3).petId()),
                ids(first));
        assertEquals(2, first.pageCount());
        final PetCatalogPage.Entry entry = first.entries().get(0);
        // A loaded entry carries its id, name, type name and entity type key.
        assertEquals(new PetCatalogPage.Entry(entry.id(), "Pet A", "Wolf", "entity.minecraft.wolf"), entry);

        // Page 9 is past the end and is clamped to the last page, 1, which holds Pet E, F and G
        // and then the unloaded id.
        final PetCatalogPage pastTheEnd = catalog.page(new PetCatalogRequest(2, 9, 4, null), Set.of(unloaded));
        assertEquals(1, pastTheEnd.page());
        assertEquals(List.of(pets.get(2).petId(), pets.get(1).petId(), pets.get(0).petId(), unloaded),
                ids(pastTheEnd));
        // An unloaded entry has only its id; its name, type and key are null.
        assertEquals(new PetCatalogPage.Entry(unloaded, null, null, null), pastTheEnd.entries().get(3));
    }

    @Test
    void aKnownFocusedPetPicksItsPageAndAnUnknownOneDoesNot() {
        // With pages of three the eight entries split as A-C, D-F, and G plus the unloaded id. So
        // focusing the unloaded id picks page 2, and focusing pets.get(2), Pet E, picks page 1
        // over the requested 0.
        assertEquals(2, catalog.page(new PetCatalogRequest(1, 0, 3, unloaded), Set.of(unloaded)).page());
        assertEquals(1, catalog.page(new PetCatalogRequest(1, 0, 3, pets.get(2).petId()), Set.of()).page());
        // A focus id that the catalog does not hold leaves the requested page as it is.
        assertEquals(0, catalog.page(new PetCatalogRequest(1, 0, 3, UUID.randomUUID()), Set.of()).page());
        // An empty catalog still reports one page, page 0, with no entries, even when page 3 is
        // asked for.
        final PetCatalogPage empty = PetCatalog.EMPTY.page(new PetCatalogRequest(1, 3, 4, null), Set.of());
        assertEquals(List.of(0, 1, List.of()), List.of(empty.page(), empty.pageCount(), empty.entries()));
    }

    @Test
    void pagesAndRequestsSurviveTheWireAndBadValuesAreRefused() {
        final PetCatalogPage page = catalog.page(new PetCatalogRequest(5, 1, 4, null), Set.of(unloaded));
        final RegistryFriendlyByteBuf buffer = new RegistryFriendlyByteBuf();
        // One buffer carries the page and then the request, so each decode must read exactly what
        // its encode wrote.
        PetCatalogPage.STREAM_CODEC.encode(buffer, page);
        assertEquals(page, PetCatalogPage.STREAM_CODEC.decode(buffer));
        final PetCatalogRequest request = new PetCatalogRequest(6, 2, 3, unloaded);
        PetCatalogRequest.STREAM_CODEC.encode(buffer, request);
        assertEquals(request, PetCatalogRequest.STREAM_CODEC.decode(buffer));

        // A leading value of 0 and a page size of 5 are refused, while a size of 4 is accepted
        // above; a page index must be below the page count.
        assertThrows(IllegalArgumentException.class, () -> new PetCatalogRequest(0, 0, 4, null));
        assertThrows(IllegalArgumentException.class, () -> new PetCatalogRequest(1, 0, 5, null));
        assertThrows(IllegalArgumentException.class, () -> new PetCatalogPage(1, 2, 2, List.of()));
        // The raw page bytes are a long, a page index, a page count and then an entry count one
        // above the maximum, which decode refuses before reading any entry.
        final RegistryFriendlyByteBuf tooManyEntries = new RegistryFriendlyByteBuf()
                .writeLong(1).writeVarInt(0).writeVarInt(1).writeVarInt(PetCatalogRequest.MAX_PAGE_SIZE + 1);
        assertThrows(IllegalArgumentException.class, () -> PetCatalogPage.STREAM_CODEC.decode(tooManyEntries));
        // A request written as a long, page 0 and size 5 is refused on decode, just as the
        // constructor refuses it.
        final RegistryFriendlyByteBuf oversized = new RegistryFriendlyByteBuf().writeLong(1).writeVarInt(0).writeVarInt(5).writeBoolean(false);
        assertThrows(IllegalArgumentException.class, () -> PetCatalogRequest.STREAM_CODEC.decode(oversized));
    }
}
