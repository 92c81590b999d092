/*
 * Checks the pure decision behind cancelling hits on pets, with no server. Reading the cases, the
 * four flags after attacker and owner are same party, friendly fire, the owner's own-pet
 * protection and the party's pet protection.
 */
package dev.garnevel.tamedmobs;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.UUID;

import org.junit.jupiter.api.Test;

class PetProtectionPolicyTest {
    private static final UUID ATTACKER = UUID.randomUUID();
    private static final UUID OWNER = UUID.randomUUID();

    @Test
    void ownPetsFollowOnlyTheOwnersSetting() {
        // When attacker and owner match, only the third flag counts: true blocks the hit and false
        // lets it through, whatever the others say.
        assertTrue(PetProtectionPolicy.blocks(ATTACKER, ATTACKER, false, true, true, false));
        assertFalse(PetProtectionPolicy.blocks(ATTACKER, ATTACKER, true, false, false, true));
    }

    @Test
    void anotherPlayersPetNeedsTheSamePartyNoFriendlyFireAndProtectionOn() {
        // Another owner's pet is blocked with same party on, friendly fire off and party
        // protection on; each case after this one turns one of these off.
        assertTrue(PetProtectionPolicy.blocks(ATTACKER, OWNER, true, false, false, true));
        assertFalse(PetProtectionPolicy.blocks(ATTACKER, OWNER, false, false, true, true));
        assertFalse(PetProtectionPolicy.blocks(ATTACKER, OWNER, true, true, true, true));
        assertFalse(PetProtectionPolicy.blocks(ATTACKER, OWNER, true, false, true, false));
    }
}
