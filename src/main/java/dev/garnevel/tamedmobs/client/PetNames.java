/*
 * Builds a pet type name: the literal fallback when the key is empty, otherwise a translation of
 * the key that falls back to it.
 */
package dev.garnevel.tamedmobs.client;

import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;

final class PetNames {
    private PetNames() {
    }

    static MutableComponent type(String fallback, String key) {
        return key.isEmpty()
                ? Component.literal(fallback)
                : Component.translatableWithFallback(key, fallback);
    }
}
