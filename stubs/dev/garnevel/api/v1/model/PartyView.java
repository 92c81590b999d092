// Stand-in for the party mod's API (its maker's, served by no registry): a party as it is now.
package dev.garnevel.api.v1.model;

import java.util.List;
import java.util.Optional;
import java.util.UUID;

public record PartyView(UUID partyId, UUID leaderId, List<PartyMemberView> members, boolean friendlyFire) {
    public PartyView {
        members = List.copyOf(members);
    }

    public Optional<PartyMemberView> member(final UUID playerId) {
        return members.stream().filter(member -> member.playerId().equals(playerId)).findFirst();
    }
}
