// Stand-in for Minecraft's Entity (the game is not served by any registry).
package net.minecraft.world.entity;

import java.util.UUID;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;

public abstract class Entity {
    private final UUID uuid = UUID.randomUUID();
    private final EntityType type;
    private final ServerLevel level;
    private Component customName;

    protected Entity(final EntityType type, final ServerLevel level) {
        this.type = type;
        this.level = level;
    }

    public UUID getUUID() {
        return uuid;
    }

    public EntityType getType() {
        return type;
    }

    public ServerLevel level() {
        return level;
    }

    public void setCustomName(final Component name) {
        this.customName = name;
    }

    public boolean hasCustomName() {
        return customName != null;
    }

    /** The custom name, or else the type's name. */
    public Component getDisplayName() {
        return hasCustomName() ? customName : type.getDescription();
    }
}
