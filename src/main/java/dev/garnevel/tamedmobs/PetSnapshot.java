/*
 * Holds one pet's identity, owner, names, health and follow state, plus the string caps the
 * network payload enforces.
 */
package dev.garnevel.tamedmobs;

import java.util.UUID;

public record PetSnapshot(
        UUID petId, UUID ownerId, String name, String typeName, float health, float maxHealth,
        boolean following, String typeTranslationKey, boolean customName) {
    public static final int MAX_NAME_LENGTH = 128;
    public static final int MAX_TYPE_KEY_LENGTH = 256;
}
