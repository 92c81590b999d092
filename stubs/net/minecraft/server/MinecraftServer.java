// Stand-in for Minecraft's MinecraftServer (the game is not served by any registry): one
// overworld, a player list and a tick counter that posts Forge's server tick event.
package net.minecraft.server;

import java.util.List;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.players.PlayerList;
import net.minecraftforge.event.TickEvent;

public final class MinecraftServer {
    private final ServerLevel overworld = new ServerLevel(this);
    private final PlayerList playerList = new PlayerList();
    private int tickCount;

    public ServerLevel overworld() {
        return overworld;
    }

    public Iterable<ServerLevel> getAllLevels() {
        return List.of(overworld);
    }

    public PlayerList getPlayerList() {
        return playerList;
    }

    public int getTickCount() {
        return tickCount;
    }

    /** One server tick: the count goes up, then the tick event is posted. */
    public void tickServer() {
        tickCount++;
        TickEvent.ServerTickEvent.Post.BUS.post(new TickEvent.ServerTickEvent.Post(this));
    }
}
