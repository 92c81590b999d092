// Stand-in for Minecraft's ServerLevel (the game is not served by any registry): the loaded
// entities of one world.
package net.minecraft.server.level;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.Entity;

public final class ServerLevel {
    private final MinecraftServer server;
    private final List<Entity> entities = new ArrayList<>();

    public ServerLevel(final MinecraftServer server) {
        this.server = server;
    }

    public MinecraftServer getServer() {
        return server;
    }

    public void addFreshEntity(final Entity entity) {
        entities.add(entity);
    }

    /** Unloads the entity. */
    public void removeEntity(final Entity entity) {
        entities.remove(entity);
    }

    public Iterable<Entity> getAllEntities() {
        return List.copyOf(entities);
    }
}
