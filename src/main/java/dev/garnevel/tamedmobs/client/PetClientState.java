package dev.garnevel.tamedmobs.client;

import dev.garnevel.tamedmobs.PetSnapshot;

import java.util.List;

public final class PetClientState {
    private static volatile List<PetSnapshot> pets = List.of();

    private PetClientState() {
    }

    public static List<PetSnapshot> pets() {
        return pets;
    }

    public static void apply(final List<PetSnapshot> nextPets) {
        // Stores an immutable copy in a volatile field so readers on any thread see a complete
        // list.
        pets = List.copyOf(nextPets);
    }
}
