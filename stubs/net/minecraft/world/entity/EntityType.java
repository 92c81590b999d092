// Stand-in for Minecraft's EntityType (the game is not served by any registry).
package net.minecraft.world.entity;

import net.minecraft.network.chat.Component;

public final class EntityType {
    private final String descriptionId;

    public EntityType(final String descriptionId) {
        this.descriptionId = descriptionId;
    }

    public String getDescriptionId() {
        return descriptionId;
    }

    public Component getDescription() {
        return Component.translatable(descriptionId);
    }
}
