/*
 * Checks how PetPersonalSettingsState reconciles local edits with server snapshots. An edit yields
 * a Change to send and shows as pending until a snapshot carries the same value. A later edit
 * waits for that echo. An edit left unechoed for 10,000 time units reverts and reports a failed
 * save.
 */
package dev.garnevel.tamedmobs.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;

class PetPersonalSettingsStateTest {
    /**
     * JUnit's default per-method lifecycle gives each test a fresh state.
     */
    private final PetPersonalSettingsState state = new PetPersonalSettingsState();

    private static Map<String, String> rows(final String value) {
        return Map.of("rows", value, "hud", "true");
    }

    @Test
    void aValueStaysPendingUntilEchoedAndALaterOneWaitsForIt() {
        assertEquals(List.of(), state.refresh(rows("2"), 0));
        assertEquals(List.of(new PetPersonalSettingsState.Change("rows", "3")), state.set("rows", "3", 0));
        // A second edit while 3 is still unechoed yields nothing to send; its Change is released
        // only when a snapshot echoes 3.
        assertEquals(List.of(), state.set("rows", "4", 1));
        assertEquals(new PetPersonalSettingsState.View(rows("4"), true, false), state.view());
        assertEquals(List.of(new PetPersonalSettingsState.Change("rows", "4")), state.refresh(rows("3"), 2));
        state.refresh(rows("4"), 3);
        assertEquals(new PetPersonalSettingsState.View(rows("4"), false, false), state.view());
        // Once hud is known, a snapshot without it is expected to throw, which is why rows always
        // adds hud.
        assertThrows(IllegalArgumentException.class, () -> state.refresh(Map.of("rows", "4"), 4));
    }

    @Test
    void aTimedOutValueRevertsAndStaysFailedUntilTheServerNewlyHoldsIt() {
        state.refresh(rows("2"), 0);
        state.set("rows", "5", 0);
        state.refresh(rows("2"), 9_999);
        assertEquals(new PetPersonalSettingsState.View(rows("5"), true, false), state.view());
        // The set happened at time 0, so 10,000 is the first moment the edit counts as failed; at
        // 9,999 it still showed as pending.
        state.refresh(rows("2"), 10_000);
        assertEquals(new PetPersonalSettingsState.View(rows("2"), false, true), state.view());
        state.refresh(rows("2"), 11_000);
        assertEquals(true, state.view().saveFailed());
        state.refresh(rows("5"), 12_000);
        assertEquals(new PetPersonalSettingsState.View(rows("5"), false, false), state.view());
    }
}
