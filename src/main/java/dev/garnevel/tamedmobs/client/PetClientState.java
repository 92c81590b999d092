/*
 * Holds the client's latest pet snapshots and pet catalog page in static volatile fields that
 * other client code reads, such as the party HUD rows. Each update replaces a field whole.
 * applyFrom and applyCatalogFrom drop data unless it arrived on the connection of Minecraft's
 * current packet listener, and reset empties both.
 */
package dev.garnevel.tamedmobs.client;

import dev.garnevel.tamedmobs.PetCatalogPage;
import dev.garnevel.tamedmobs.PetSnapshot;
import dev.garnevel.tamedmobs.PetSnapshotPayload;
import dev.garnevel.tamedmobs.PetVisibilityPolicy;

import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.network.Connection;

public final class PetClientState {
    private static volatile List<PetSnapshot> pets = List.of();
    private static volatile PetCatalogPage catalog;

    private PetClientState() {
    }

    public static List<PetSnapshot> pets() {
        return pets;
    }

    public static void apply(final List<PetSnapshot> nextPets) {
        // List.copyOf stores an unmodifiable copy, so later changes to the caller's list do not
        // reach readers.
        pets = List.copyOf(nextPets);
    }

    /**
     * Keeps only the pets that the payload's filters leave visible. A payload from any connection
     * other than the current one is ignored.
     */
    public static void applyFrom(final Connection connection, final PetSnapshotPayload payload) {
        if (!isCurrent(connection)) return;
        apply(PetVisibilityPolicy.visiblePets(
                payload.pets(), payload.filters().followingOnly(), payload.filters().hiddenIds()));
    }

    /** The latest catalog page from the current connection, or null. */
    public static PetCatalogPage catalog() {
        return catalog;
    }

    public static void applyCatalogFrom(final Connection connection, final PetCatalogPage page) {
        if (isCurrent(connection)) catalog = page;
    }

    public static void reset() {
        pets = List.of();
        catalog = null;
    }

    public static boolean hasConnection() {
        final ClientPacketListener listener = Minecraft.getInstance().getConnection();
        // True only with a live listener whose connection is still open.
        return listener != null && listener.getConnection().isConnected();
    }

    private static boolean isCurrent(final Connection connection) {
        final ClientPacketListener listener = Minecraft.getInstance().getConnection();
        // Compared by identity, so data tagged with an earlier connection object is ignored even
        // after a reconnect.
        return listener != null && listener.getConnection() == connection;
    }
}
