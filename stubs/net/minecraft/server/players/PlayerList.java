// Stand-in for Minecraft's PlayerList (the game is not served by any registry): the online players.
package net.minecraft.server.players;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.server.level.ServerPlayer;

public final class PlayerList {
    private final List<ServerPlayer> players = new ArrayList<>();

    public void placeNewPlayer(final ServerPlayer player) {
        players.add(player);
    }

    public List<ServerPlayer> getPlayers() {
        return List.copyOf(players);
    }
}
