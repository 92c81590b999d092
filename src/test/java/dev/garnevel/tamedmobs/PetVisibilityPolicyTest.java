/*
 * Checks the text form of the hidden pet list. It covers parsing a comma-separated string of ids,
 * splitting a set into five pages of up to thirteen ids, and adding or removing one id within
 * those pages.
 */
package dev.garnevel.tamedmobs;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.util.List;
import java.util.Set;
import java.util.UUID;
import java.util.stream.Collectors;
import java.util.stream.IntStream;

import org.junit.jupiter.api.Test;

class PetVisibilityPolicyTest {
    private static List<UUID> ids(final int count) {
        // Ids run from UUID(0,1) upward, so their natural order equals their creation order.
        return IntStream.range(0, count).mapToObj(index -> new UUID(0, index + 1)).toList();
    }

    private static String joined(final List<UUID> ids) {
        return ids.stream().map(UUID::toString).collect(Collectors.joining(","));
    }

    @Test
    void decodingSkipsMalformedPiecesAndStopsAtTheCap() {
        final UUID id = new UUID(0, 7);
        // Whitespace around an id is trimmed, empty or unparsable pieces are skipped, and null
        // parses to no ids.
        assertEquals(Set.of(id), PetVisibilityPolicy.hiddenIds(" " + id + ",,not-an-id"));
        assertEquals(Set.of(), PetVisibilityPolicy.hiddenIds(null));
        // Seventy ids are cut down to MAX_HIDDEN_PETS.
        assertEquals(PetVisibilityPolicy.MAX_HIDDEN_PETS, PetVisibilityPolicy.hiddenIds(joined(ids(70))).size());
    }

    @Test
    void encodingFillsPagesOfThirteenInOrder() {
        final List<UUID> ids = ids(20);
        // The input is an unordered Set.copyOf, so the ascending output shows that the encoder
        // orders ids itself. Twenty ids fill one page of 13 and put seven on the next, and three
        // pages stay empty.
        assertEquals(List.of(joined(ids.subList(0, 13)), joined(ids.subList(13, 20)), "", "", ""),
                PetVisibilityPolicy.encodeHiddenIdPages(Set.copyOf(ids)));
    }

    @Test
    void editingAddsToTheFirstPageWithRoomAndRemovesOnlyTheId() {
        final List<UUID> ids = ids(14);
        final List<String> pages = List.of(joined(ids.subList(0, 13)), "junk", "", "", "");
        // The first page is full with 13 ids, so the new id goes to the second page, replacing its
        // junk text; adding the same id again changes nothing.
        final List<String> hidden = PetVisibilityPolicy.editHiddenIdPages(pages, ids.get(13), true);
        assertEquals(List.of(pages.get(0), ids.get(13).toString(), "", "", ""), hidden);
        assertEquals(hidden, PetVisibilityPolicy.editHiddenIdPages(hidden, ids.get(13), true));

        // Removing an id leaves the rest of the page untouched, even the junk and its leading
        // space.
        final List<String> withJunk = List.of(ids.get(0) + ", junk", "", "", "", "");
        assertEquals(List.of(" junk", "", "", "", ""),
                PetVisibilityPolicy.editHiddenIdPages(withJunk, ids.get(0), false));
        // A list of one page instead of five is refused.
        assertThrows(IllegalArgumentException.class,
                () -> PetVisibilityPolicy.editHiddenIdPages(List.of(""), ids.get(0), true));
    }
}
