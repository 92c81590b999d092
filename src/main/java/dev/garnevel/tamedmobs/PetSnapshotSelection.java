/*
 * Picks a capped list of pet snapshots spread across owners, and counts each owner's pets that
 * pass the filters. select sorts candidates into visible and filtered groups per owner and orders
 * each group by name, ignoring case, then by id. It fills the result from the visible groups
 * first, then from the filtered ones, through appendRounds.
 */
package dev.garnevel.tamedmobs;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.UUID;

public final class PetSnapshotSelection {
    private static final Comparator<PetSnapshot> ORDER = Comparator
            .comparing(PetSnapshot::name, String.CASE_INSENSITIVE_ORDER)
            .thenComparing(PetSnapshot::petId);

    private PetSnapshotSelection() {
    }

    public record Result(List<PetSnapshot> pets, Map<UUID, Integer> visiblePetCounts) {
        public Result {
            pets = List.copyOf(pets);
            visiblePetCounts = Map.copyOf(visiblePetCounts);
        }
    }

    /**
     * Selects pets owner by owner in rounds, visible pets before filtered ones, so one owner with
     * many pets cannot crowd every other owner out of the capped snapshot.
     */
    public static Result select(List<PetSnapshot> candidates, boolean followingOnly, Set<UUID> hidden, int limit) {
        // The limit must not exceed PetSnapshotPayload.MAX_PETS; a limit of zero yields an empty
        // list.
        if (limit < 0 || limit > PetSnapshotPayload.MAX_PETS) {
            throw new IllegalArgumentException("Invalid snapshot limit: " + limit);
        }
        Map<UUID, List<PetSnapshot>> visibleByOwner = new TreeMap<>();
        Map<UUID, List<PetSnapshot>> filteredByOwner = new TreeMap<>();
        // Every owner seen gets a count, so an owner whose pets were all filtered appears with 0;
        // TreeMap keeps owners in id order, making rounds deterministic.
        Map<UUID, Integer> counts = new TreeMap<>();
        for (PetSnapshot pet : candidates) {
            counts.putIfAbsent(pet.ownerId(), 0);
            boolean passes = (!followingOnly || pet.following()) && !hidden.contains(pet.petId());
            Map<UUID, List<PetSnapshot>> owners = passes ? visibleByOwner : filteredByOwner;
            owners.computeIfAbsent(pet.ownerId(), ignored -> new ArrayList<>()).add(pet);
            if (passes) {
                counts.merge(pet.ownerId(), 1, Integer::sum);
            }
        }
        visibleByOwner.values().forEach(pets -> pets.sort(ORDER));
        filteredByOwner.values().forEach(pets -> pets.sort(ORDER));

        List<PetSnapshot> selected = new ArrayList<>(limit);
        appendRounds(visibleByOwner, selected, limit);
        appendRounds(filteredByOwner, selected, limit);
        return new Result(selected, counts);
    }

    private static void appendRounds(
            Map<UUID, List<PetSnapshot>> owners, List<PetSnapshot> selected, int limit) {
        // Round r takes the r-th pet of each owner in id order. With owner A holding three pets,
        // owner B one and a limit of 3, the picks are A0, B0, then A1.
        for (int round = 0; selected.size() < limit; round++) {
            boolean appendedAny = false;
            for (List<PetSnapshot> pets : owners.values()) {
                if (round >= pets.size()) {
                    continue;
                }
                selected.add(pets.get(round));
                appendedAny = true;
                if (selected.size() == limit) {
                    return;
                }
            }
            // No owner had a pet left for this round, so the loop stops short of the limit instead
            // of running forever.
            if (!appendedAny) {
                return;
            }
        }
    }
}
