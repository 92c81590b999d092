/*
 * Decides which pet snapshots the HUD lists and stores the hidden pet UUIDs as comma-separated
 * strings spread over a fixed set of pages. hiddenIds decodes one page, encodeHiddenIdPages writes
 * the whole set, and editHiddenIdPages changes one ID across the pages. visiblePets then filters
 * snapshots against the decoded set.
 */
package dev.garnevel.tamedmobs;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;
import java.util.UUID;
import java.util.stream.Collectors;
import java.util.stream.IntStream;

/**
 * Shared rules for which party pets the HUD shows and how hidden pet IDs are stored.
 */
public final class PetVisibilityPolicy {
    public static final int MAX_HIDDEN_PETS = TamedMobSettings.MAX_VISIBLE_PETS * 8;
    public static final int HIDDEN_ID_PAGE_COUNT = 5;
    /**
     * With 5 pages of 13 IDs each, the pages hold at most 65 IDs in total.
     */
    private static final int IDS_PER_PAGE = 13;

    /**
     * Client-side display filters for one HUD snapshot.
     */
    public record Filters(boolean followingOnly, Set<UUID> hiddenIds) {
        public static final Filters DEFAULT = new Filters(true, Set.of());
        public static final int MAX_IDS = 320;

        public Filters {
            // Copying freezes the set so that later edits to the caller's set do not reach the
            // record. The size check runs on this copy.
            hiddenIds = Set.copyOf(hiddenIds);
            if (hiddenIds.size() > MAX_IDS) {
                throw new IllegalArgumentException("Too many hidden pet IDs");
            }
        }
    }

    private PetVisibilityPolicy() {
    }

    /**
     * Decodes the canonical comma-separated UUID setting used for HUD blacklist storage.
     */
    public static Set<UUID> hiddenIds(String encoded) {
        // A TreeSet keeps the IDs sorted and merges duplicates. For example, "b, a, a" decodes to
        // the two IDs {a, b}.
        Set<UUID> ids = new TreeSet<>();
        if (encoded == null || encoded.isBlank()) {
            return ids;
        }
        Arrays.stream(encoded.split(","))
            .map(String::trim)
            .forEach(value -> {
                try {
                    // Once the cap is reached, later entries are skipped but still parsed.
                    if (ids.size() < MAX_HIDDEN_PETS) {
                        ids.add(UUID.fromString(value));
                    }
                } catch (IllegalArgumentException ignored) {
                    // Ignore malformed entries instead of losing all otherwise valid IDs.
                }
            });
        return ids;
    }

    /**
     * Splits hidden IDs across fixed personal-setting pages with a stable order and total cap.
     */
    public static List<String> encodeHiddenIdPages(Set<UUID> ids) {
        // Sorting makes the page layout repeatable. For example, 15 IDs give page 0 the first 13,
        // page 1 the last 2, and pages 2 to 4 an empty string.
        List<UUID> sorted = ids.stream().sorted().limit(MAX_HIDDEN_PETS).toList();
        return IntStream.range(0, HIDDEN_ID_PAGE_COUNT)
            .mapToObj(page -> sorted.stream()
                .skip(page * IDS_PER_PAGE)
                .limit(IDS_PER_PAGE)
                .map(UUID::toString)
                .collect(Collectors.joining(",")))
            .toList();
    }

    /**
     * Adds one pet to the first page with capacity, or removes it from every page while
     * leaving the other stored entries untouched.
     */
    public static List<String> editHiddenIdPages(List<String> pages, UUID petId, boolean hide) {
        // Pages are matched by index, so the list must have exactly this many pages.
        if (pages.size() != HIDDEN_ID_PAGE_COUNT) {
            throw new IllegalArgumentException("Invalid blacklist page count");
        }
        List<Set<UUID>> decoded = pages.stream().map(PetVisibilityPolicy::hiddenIds).toList();
        List<String> updated = new ArrayList<>(pages);
        if (hide) {
            Set<UUID> all = decoded.stream().flatMap(Collection::stream).collect(Collectors.toSet());
            // If the ID is already hidden or the total is at the cap, the pages come back
            // unchanged.
            if (all.contains(petId) || all.size() >= MAX_HIDDEN_PETS) {
                return List.copyOf(pages);
            }
            for (int index = 0; index < decoded.size(); index++) {
                Set<UUID> ids = decoded.get(index);
                if (ids.size() < IDS_PER_PAGE) {
                    ids.add(petId);
                    // This page is rebuilt from its decoded set, so it is written in sorted order
                    // and its malformed entries are dropped. The other pages keep their raw text.
                    updated.set(index, ids.stream().map(UUID::toString).collect(Collectors.joining(",")));
                    return List.copyOf(updated);
                }
            }
            // If every page already holds 13 IDs, the ID is not added.
            return List.copyOf(updated);
        }
        for (int index = 0; index < decoded.size(); index++) {
            Set<UUID> ids = decoded.get(index);
            if (ids.remove(petId)) {
                // Removal filters the raw text instead of re-encoding, so malformed entries and
                // the order of this page are kept.
                updated.set(index, Arrays.stream(pages.get(index).split(","))
                    .filter(value -> {
                        try {
                            return !petId.equals(UUID.fromString(value.trim()));
                        } catch (IllegalArgumentException ignored) {
                            return true;
                        }
                    })
                    .collect(Collectors.joining(",")));
            }
        }
        return List.copyOf(updated);
    }

    /**
     * Applies the configured display filters.
     */
    public static List<PetSnapshot> visiblePets(
        List<PetSnapshot> pets,
        boolean followingOnly,
        Set<UUID> hiddenIds
    ) {
        // A pet must pass both tests to be shown. When followingOnly is false, the following state
        // is ignored.
        return pets.stream()
            .filter(pet -> !followingOnly || pet.following())
            .filter(pet -> !hiddenIds.contains(pet.petId()))
            .toList();
    }
}
