/*
 * Keeps an optimistic copy of personal settings as string pairs, with at most one write awaiting
 * acknowledgement per key. The first refresh seeds the state and fixes its key set. Later
 * refreshes clear acknowledged writes, send values changed in the meantime, and after the
 * acknowledgement window revert unacknowledged keys and note them as failed.
 */
package dev.garnevel.tamedmobs.client;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

final class PetPersonalSettingsState {
    private static final long ACKNOWLEDGEMENT_MILLIS = 10_000;

    record Change(String key, String value) {}

    record View(Map<String, String> values, boolean pending, boolean saveFailed) {
        View { values = Map.copyOf(values); }
    }

    private Map<String, String> confirmed = Map.of();
    private Map<String, String> desired = Map.of();
    private final Map<String, String> inFlight = new HashMap<>();
    private final Map<String, Long> deadlines = new HashMap<>();
    private final Map<String, String> failedValues = new HashMap<>();
    private boolean initialized;

    List<Change> refresh(Map<String, String> remote, long now) {
        // The key set is fixed by the first snapshot; next.get and deadlines.get below rely on
        // every key being present.
        if (initialized && !remote.keySet().equals(confirmed.keySet()))
            throw new IllegalArgumentException("Personal settings keys changed");
        Map<String, String> previous = confirmed;
        confirmed = Map.copyOf(remote);
        // A failure clears when the server now reports the value that failed and did not before,
        // as with a late acknowledgement.
        failedValues.entrySet().removeIf(failure -> failure.getValue().equals(confirmed.get(failure.getKey()))
                && !failure.getValue().equals(previous.get(failure.getKey())));
        if (!initialized) {
            initialized = true;
            desired = confirmed;
            return List.of();
        }
        Map<String, String> next = new HashMap<>(desired);
        List<Change> changes = new ArrayList<>();
        for (String key : confirmed.keySet()) {
            String sent = inFlight.get(key);
            if (sent == null) {
                next.put(key, confirmed.get(key));
            } else if (sent.equals(confirmed.get(key))) {
                inFlight.remove(key);
                deadlines.remove(key);
                if (!next.get(key).equals(confirmed.get(key))) begin(key, next.get(key), now, changes);
            } else if (now >= deadlines.get(key)) {
                inFlight.remove(key);
                deadlines.remove(key);
                // Records the value the user last chose, then shows the server value again.
                failedValues.put(key, next.get(key));
                next.put(key, confirmed.get(key));
            }
        }
        desired = Map.copyOf(next);
        return List.copyOf(changes);
    }

    List<Change> set(String key, String value, long now) {
        if (!initialized) throw new IllegalStateException("Personal settings have no server snapshot");
        if (!desired.containsKey(key)) throw new IllegalArgumentException("Unknown personal setting: " + key);
        if (desired.get(key).equals(value)) return List.of();
        Map<String, String> next = new HashMap<>(desired);
        next.put(key, value);
        desired = Map.copyOf(next);
        failedValues.remove(key);
        List<Change> changes = new ArrayList<>();
        // While a write for this key is pending, the new value waits in desired and refresh sends
        // it after the acknowledgement.
        if (!inFlight.containsKey(key) && !value.equals(confirmed.get(key))) begin(key, value, now, changes);
        return List.copyOf(changes);
    }

    View view() { return new View(desired, !inFlight.isEmpty(), !failedValues.isEmpty()); }

    void reset() {
        confirmed = Map.of(); desired = Map.of(); inFlight.clear(); deadlines.clear(); initialized = false;
        failedValues.clear();
    }

    private void begin(String key, String value, long now, List<Change> changes) {
        inFlight.put(key, value); deadlines.put(key, now + ACKNOWLEDGEMENT_MILLIS); changes.add(new Change(key, value));
    }
}
