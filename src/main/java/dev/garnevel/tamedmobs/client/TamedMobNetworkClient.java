/*
 * Registers the client handlers for pet snapshot payloads and catalog pages, passing each to
 * PetClientState along with the connection it arrived on.
 */
package dev.garnevel.tamedmobs.client;

import dev.garnevel.tamedmobs.PetCatalogPage;
import dev.garnevel.tamedmobs.PetSnapshotPayload;

import net.neoforged.neoforge.client.network.event.RegisterClientPayloadHandlersEvent;

public final class TamedMobNetworkClient {
    private TamedMobNetworkClient() {
    }

    public static void register(RegisterClientPayloadHandlersEvent event) {
        event.register(
                PetSnapshotPayload.TYPE,
                (payload, context) -> PetClientState.applyFrom(context.connection(), payload));
        event.register(PetCatalogPage.TYPE,
                (page, context) -> PetClientState.applyCatalogFrom(context.connection(), page));
    }
}
