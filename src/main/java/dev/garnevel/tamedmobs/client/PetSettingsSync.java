/*
 * Holds back a settings page rebuild while expected local values are missing from the server
 * snapshot. expect records values and a deadline. refresh, called with each snapshot, drops
 * matched expectations and reports when a rebuild is due.
 */
package dev.garnevel.tamedmobs.client;

import java.util.HashMap;
import java.util.Map;

/** Keeps an optimistic setting until the matching server snapshot arrives. */
final class PetSettingsSync {
    private static final long ACKNOWLEDGEMENT_TICKS = 100;

    private Map<String, String> observed;
    private final Map<String, String> pending = new HashMap<>();
    private long deadline;
    private boolean timedOut;

    PetSettingsSync(Map<String, String> initial) {
        observed = Map.copyOf(initial);
    }

    void expect(String key, String value, long tick) {
        expect(Map.of(key, value), tick);
    }

    void expect(Map<String, String> desired, long tick) {
        pending.putAll(desired);
        // One deadline covers every pending value, so each new expectation gives all of them
        // another 100 ticks.
        deadline = tick + ACKNOWLEDGEMENT_TICKS;
    }

    boolean isPending() {
        return !pending.isEmpty();
    }

    boolean timedOut() {
        return timedOut;
    }

    /** Returns true when the rendered page should rebuild against a settled snapshot. */
    boolean refresh(Map<String, String> remote, long tick) {
        pending.entrySet().removeIf(entry -> entry.getValue().equals(remote.get(entry.getKey())));
        boolean expired = isPending() && tick >= deadline;
        timedOut = expired;
        if (expired) pending.clear();
        // While waiting, observed is left unchanged, so the change is still detected once the wait
        // ends.
        if (isPending()) return false;
        boolean changed = !observed.equals(remote);
        observed = Map.copyOf(remote);
        return changed || expired;
    }
}
