package dev.garnevel.tamedmobs;

import java.util.UUID;

final class PetProtectionPolicy {
    private PetProtectionPolicy() {
    }

    /**
     * Hitting your own pet depends only on your personal setting. Another player's pet is
     * protected only when you share a party that has friendly fire off and party pet protection on.
     */
    static boolean blocks(final UUID attackerId, final UUID ownerId, final boolean sameParty,
                          final boolean partyFriendlyFire, final boolean protectOwnPets,
                          final boolean protectPartyPets) {
        if (attackerId.equals(ownerId)) return protectOwnPets;
        return sameParty && !partyFriendlyFire && protectPartyPets;
    }
}
