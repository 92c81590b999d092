/*
 * Tracks a paged pet blacklist against the server's copy, with at most one write in flight per
 * page. refresh must receive a snapshot first, and that first call only seeds the state. After
 * that, toggle edits the desired pages and sends the idle ones. Later refresh calls clear
 * acknowledged writes, send edits queued behind them, and after the acknowledgement window revert
 * stale pages and mark their pets as failed.
 */
package dev.garnevel.tamedmobs.client;

import dev.garnevel.tamedmobs.PetVisibilityPolicy;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

/** Coalesces blacklist edits to one acknowledged replacement per page. */
final class PetBlacklistState {
    /**
     * Compared against the caller's now values, so both must use the same millisecond clock; a
     * write begun at 5,000 expires at 15,000.
     */
    private static final long ACKNOWLEDGEMENT_MILLIS = 10_000;

    /** A page value to send to the server. */
    record Change(int page, String value) {}

    /** Blacklist state shown to the settings screen. */
    record View(List<String> pages, boolean pending, boolean saveFailed) {
        View {
            pages = List.copyOf(pages);
        }
    }

    private List<String> confirmed = emptyPages();
    private List<String> desired = emptyPages();
    /**
     * Per page, the value sent but not yet seen in a snapshot; null means the page is idle and
     * free to send.
     */
    private final String[] inFlight = new String[PetVisibilityPolicy.HIDDEN_ID_PAGE_COUNT];
    private final long[] deadlines = new long[PetVisibilityPolicy.HIDDEN_ID_PAGE_COUNT];
    /**
     * The confirmed page at send time, so a timeout can tell which pets that write was changing.
     */
    private final String[] sentFrom = new String[inFlight.length];
    /**
     * Pets whose edit timed out, each mapped to whether the user wanted it hidden; any entry makes
     * view report saveFailed.
     */
    private final Map<UUID, Boolean> failedPets = new HashMap<>();
    private boolean initialized;

    /** Accepts a fresh server snapshot and returns the page writes that can start now. */
    List<Change> refresh(List<String> remote, long now) {
        requirePages(remote);
        List<String> previous = confirmed;
        confirmed = List.copyOf(remote);
        // A failure clears once a snapshot moves that pet into the intended state, so a late
        // acknowledgement still resolves the warning; pets already in that state before this
        // snapshot keep their failure.
        if (!failedPets.isEmpty() && !previous.equals(confirmed)) {
            Set<UUID> previouslyHidden = hiddenIds(previous);
            Set<UUID> nowHidden = hiddenIds(confirmed);
            failedPets.entrySet().removeIf(failure -> failure.getValue() == nowHidden.contains(failure.getKey())
                    && failure.getValue() != previouslyHidden.contains(failure.getKey()));
        }
        if (!initialized) {
            desired = confirmed;
            initialized = true;
            return List.of();
        }

        List<String> next = new ArrayList<>(desired);
        List<Change> changes = new ArrayList<>();
        for (int page = 0; page < inFlight.length; page++) {
            String sent = inFlight[page];
            // Idle pages follow the server, which picks up changes made elsewhere.
            if (sent == null) {
                next.set(page, confirmed.get(page));
            } else if (sent.equals(confirmed.get(page))) {
                inFlight[page] = null;
                sentFrom[page] = null;
                if (!next.get(page).equals(confirmed.get(page))) begin(page, next.get(page), now, changes);
            } else if (now >= deadlines[page]) {
                Set<UUID> intended = hiddenIds(desired);
                recordFailedEdits(sentFrom[page], sent, intended);
                recordFailedEdits(sent, next.get(page), intended);
                inFlight[page] = null;
                sentFrom[page] = null;
                next.set(page, confirmed.get(page));
            }
        }
        desired = List.copyOf(next);
        return List.copyOf(changes);
    }

    /** Toggles one pet and starts every idle page that differs from the server. */
    List<Change> toggle(UUID petId, long now) {
        if (!initialized) throw new IllegalStateException("Blacklist has no server snapshot");
        boolean hidden = desired.stream()
                .anyMatch(page -> PetVisibilityPolicy.hiddenIds(page).contains(petId));
        // Hides the pet if no page lists it, otherwise removes it; an unchanged result sends
        // nothing and leaves failures as they are.
        List<String> next = PetVisibilityPolicy.editHiddenIdPages(desired, petId, !hidden);
        if (next.equals(desired)) return List.of();
        desired = next;
        failedPets.remove(petId);

        List<Change> changes = new ArrayList<>();
        for (int page = 0; page < inFlight.length; page++) {
            // Pages already in flight are skipped; their new value waits in desired until refresh
            // sees the acknowledgement.
            if (inFlight[page] == null && !desired.get(page).equals(confirmed.get(page))) {
                begin(page, desired.get(page), now, changes);
            }
        }
        return List.copyOf(changes);
    }

    View view() {
        return new View(desired,
                Arrays.stream(inFlight).anyMatch(value -> value != null),
                !failedPets.isEmpty());
    }

    void reset() {
        confirmed = emptyPages();
        desired = emptyPages();
        Arrays.fill(inFlight, null);
        Arrays.fill(deadlines, 0);
        Arrays.fill(sentFrom, null);
        failedPets.clear();
        initialized = false;
    }

    private void begin(int page, String value, long now, List<Change> changes) {
        inFlight[page] = value;
        sentFrom[page] = confirmed.get(page);
        deadlines[page] = now + ACKNOWLEDGEMENT_MILLIS;
        changes.add(new Change(page, value));
    }

    private static Set<UUID> hiddenIds(List<String> pages) {
        Set<UUID> ids = new HashSet<>();
        for (String page : pages) ids.addAll(PetVisibilityPolicy.hiddenIds(page));
        return ids;
    }

    private void recordFailedEdits(String before, String after, Set<UUID> intended) {
        if (before.equals(after)) return;
        Set<UUID> previous = PetVisibilityPolicy.hiddenIds(before);
        Set<UUID> updated = PetVisibilityPolicy.hiddenIds(after);
        // Only pets whose presence differs between the two pages are recorded, each with the
        // hidden state the user wanted.
        for (UUID pet : previous) if (!updated.contains(pet)) failedPets.put(pet, intended.contains(pet));
        for (UUID pet : updated) if (!previous.contains(pet)) failedPets.put(pet, intended.contains(pet));
    }

    private static List<String> emptyPages() {
        return Collections.nCopies(PetVisibilityPolicy.HIDDEN_ID_PAGE_COUNT, "");
    }

    /**
     * Pages are indexed 0 to HIDDEN_ID_PAGE_COUNT - 1 throughout, so a snapshot of another size is
     * refused before any state changes.
     */
    private static void requirePages(List<String> pages) {
        if (pages.size() != PetVisibilityPolicy.HIDDEN_ID_PAGE_COUNT) {
            throw new IllegalArgumentException("Invalid blacklist page count");
        }
    }
}
