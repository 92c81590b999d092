/*
 * Builds one page of a pet listing from loaded snapshots and a set of pet ids. The constructor
 * sorts snapshots by name, ignoring case, then by id, and records each one's index. page then
 * lists the ids that have no snapshot after them, sorted by id, and slices the combined list into
 * a PetCatalogPage.
 */
package dev.garnevel.tamedmobs;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

final class PetCatalog {
    static final PetCatalog EMPTY = new PetCatalog(List.of());

    private final List<PetSnapshot> loaded;
    /**
     * Maps each loaded pet id to its index in loaded, so page can find a focused pet's page
     * without scanning.
     */
    private final Map<UUID, Integer> loadedPositions = new HashMap<>();

    PetCatalog(List<PetSnapshot> pets) {
        this.loaded = pets.stream()
                .sorted(Comparator.comparing(PetSnapshot::name, String.CASE_INSENSITIVE_ORDER)
                        .thenComparing(PetSnapshot::petId))
                .toList();
        for (int index = 0; index < this.loaded.size(); index++) {
            this.loadedPositions.put(this.loaded.get(index).petId(), index);
        }
    }

    PetCatalogPage page(PetCatalogRequest request, Set<UUID> order) {
        // Ids without a loaded snapshot are listed after all loaded pets.
        List<UUID> unloaded = order.stream().filter(id -> !this.loadedPositions.containsKey(id)).sorted().toList();
        int total = this.loaded.size() + unloaded.size();
        int pageSize = request.pageSize();
        // Keeps at least one page, so an empty catalog still yields page 0 of 1 with no entries;
        // PetCatalogRequest guarantees pageSize is at least 1.
        int pageCount = total == 0 ? 1 : ((total - 1) / pageSize) + 1;
        int page = Math.min(request.page(), pageCount - 1);
        // A focused pet replaces the requested page with the page that holds it. For example, with
        // 5 loaded pets, 2 unloaded ids and page size 4, the second unloaded id sits at position 6
        // and gives page 1. A focused id that is not listed keeps the clamped page.
        if (request.focusedPet() != null) {
            Integer loadedPosition = this.loadedPositions.get(request.focusedPet());
            int unloadedPosition = unloaded.indexOf(request.focusedPet());
            if (loadedPosition != null) {
                page = loadedPosition / pageSize;
            } else if (unloadedPosition >= 0) {
                page = (this.loaded.size() + unloadedPosition) / pageSize;
            }
        }
        int first = page * pageSize;
        // On the last page fewer than pageSize entries remain; in the example above, page 1 starts
        // at 4 and returns 3.
        int returned = Math.min(pageSize, total - first);
        ArrayList<PetCatalogPage.Entry> entries = new ArrayList<>(returned);
        for (int position = first; position < first + returned; position++) {
            if (position < this.loaded.size()) {
                PetSnapshot pet = this.loaded.get(position);
                entries.add(new PetCatalogPage.Entry(
                        pet.petId(), pet.customName() ? pet.name() : null,
                        pet.typeName(), pet.typeTranslationKey()));
            } else {
                entries.add(new PetCatalogPage.Entry(
                        unloaded.get(position - this.loaded.size()), null, null, null));
            }
        }
        return new PetCatalogPage(request.requestId(), page, pageCount, entries);
    }
}
