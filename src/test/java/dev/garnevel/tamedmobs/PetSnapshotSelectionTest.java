/*
 * Checks how PetSnapshotSelection picks the pets to send under a limit. Owners alternate, and pets
 * filtered out by the following-only flag or the hidden set come after every unfiltered pet.
 * Visible counts cover only unfiltered pets.
 */
package dev.garnevel.tamedmobs;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import org.junit.jupiter.api.Test;

class PetSnapshotSelectionTest {
    private static final UUID FIRST = new UUID(0, 1);
    private static final UUID SECOND = new UUID(0, 2);

    @Test
    void ownersTakeTurnsAndFilteredPetsOnlyFillFreeSlots() {
        final PetSnapshot a1 = PetSnapshotPayloadTest.pet(FIRST, "a1", true);
        final PetSnapshot a2 = PetSnapshotPayloadTest.pet(FIRST, "A2", true);
        final PetSnapshot a3 = PetSnapshotPayloadTest.pet(FIRST, "a3", true);
        final PetSnapshot sitting = PetSnapshotPayloadTest.pet(SECOND, "b0", false);
        final PetSnapshot b1 = PetSnapshotPayloadTest.pet(SECOND, "b1", true);
        // The candidates are out of order and the names mix case, so the result shows a1, A2 and
        // a3 sorted without regard to case.
        final List<PetSnapshot> candidates = List.of(a3, sitting, a2, b1, a1);

        // With a limit of 3 the owners alternate, giving a1, b1, a2. The counts still cover all
        // three of the first owner's following pets, and the sitting b0 counts for no one.
        final PetSnapshotSelection.Result capped = PetSnapshotSelection.select(candidates, true, Set.of(), 3);
        assertEquals(List.of(a1, b1, a2), capped.pets());
        assertEquals(Map.of(FIRST, 3, SECOND, 1), capped.visiblePetCounts());

        // Hiding a2 moves it behind a3, and both it and the sitting pet only fill the slots left
        // after the unfiltered pets.
        final PetSnapshotSelection.Result all = PetSnapshotSelection.select(candidates, true, Set.of(a2.petId()), 64);
        assertEquals(List.of(a1, b1, a3, a2, sitting), all.pets());
        assertEquals(Map.of(FIRST, 2, SECOND, 1), all.visiblePetCounts());
    }

    @Test
    void refusesALimitOutsideThePayload() {
        // Even an empty candidate list is refused when the limit exceeds MAX_PETS.
        assertThrows(IllegalArgumentException.class,
                () -> PetSnapshotSelection.select(List.of(), false, Set.of(), PetSnapshotPayload.MAX_PETS + 1));
    }
}
