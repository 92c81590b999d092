/*
 * Checks the client-side state behind the blacklist screen, with no server. refresh takes the
 * pages the server reports and a time, toggle takes a pet id and a time, and each returns the page
 * writes to send now. A toggle made while a write is unechoed is held back, and a write not echoed
 * within 10 000 time units is dropped and flagged as failed.
 */
package dev.garnevel.tamedmobs.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import java.util.UUID;

import org.junit.jupiter.api.Test;

class PetBlacklistStateTest {
    private static final UUID REX = new UUID(0, 1);
    private static final UUID ACE = new UUID(0, 2);
    private static final List<String> EMPTY = List.of("", "", "", "", "");
    private final PetBlacklistState state = new PetBlacklistState();

    private static List<String> first(final String page) {
        return List.of(page, "", "", "", "");
    }

    @Test
    void editsInFlightAreCoalescedAndSentOnceTheEchoArrives() {
        assertEquals(List.of(), state.refresh(EMPTY, 0));
        // With nothing pending, toggling REX sends page 0 at once.
        assertEquals(List.of(new PetBlacklistState.Change(0, REX.toString())), state.toggle(REX, 0));
        // REX is not echoed yet, so ACE's toggle is held.
        assertEquals(List.of(), state.toggle(ACE, 1));
        assertTrue(state.view().pending());
        final String both = REX + "," + ACE;
        // The echo of REX releases the held edit as a single write of both ids.
        assertEquals(List.of(new PetBlacklistState.Change(0, both)), state.refresh(first(REX.toString()), 2));
        assertEquals(List.of(), state.refresh(first(both), 3));
        // View holds the pages, the pending flag and the save-failed flag.
        assertEquals(new PetBlacklistState.View(first(both), false, false), state.view());
    }

    @Test
    void anUnechoedWriteTimesOutRevertsAndIsMarkedFailedUntilTheServerShowsIt() {
        state.refresh(EMPTY, 0);
        state.toggle(REX, 1_000);
        // At 9 999 after the toggle the write is still awaited. At 10 000 it times out, the view
        // reverts to the server's empty pages, and save failed is set.
        state.refresh(EMPTY, 10_999);
        assertFalse(state.view().saveFailed());
        state.refresh(EMPTY, 11_000);
        assertEquals(new PetBlacklistState.View(EMPTY, false, true), state.view());
        // The flag stays while the server keeps showing no change, and it clears once the server
        // shows REX, so a late write still counts as saved.
        state.refresh(EMPTY, 12_000);
        assertTrue(state.view().saveFailed());
        state.refresh(first(REX.toString()), 13_000);
        assertFalse(state.view().saveFailed());

        state.toggle(ACE, 14_000);
        // Exactly 10 000 after the ACE toggle the write fails again, and the next toggle clears
        // the flag as it starts a new write.
        state.refresh(first(REX.toString()), 24_000);
        assertTrue(state.view().saveFailed());
        state.toggle(ACE, 25_000);
        assertFalse(state.view().saveFailed());
    }
}
