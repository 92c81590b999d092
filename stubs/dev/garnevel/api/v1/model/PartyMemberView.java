// Stand-in for the party mod's API (its maker's, served by no registry): one party member.
package dev.garnevel.api.v1.model;

import java.util.UUID;

public record PartyMemberView(UUID playerId) {
}
