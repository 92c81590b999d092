// Stand-in for Minecraft's ClientPacketListener (the game is not served by any registry). In this
// singleplayer stand-in the client plays as a player of the integrated server.
package net.minecraft.client.multiplayer;

import net.minecraft.network.Connection;
import net.minecraft.server.level.ServerPlayer;

public final class ClientPacketListener {
    private final ServerPlayer player;

    public ClientPacketListener(final ServerPlayer player) {
        this.player = player;
    }

    public ServerPlayer player() {
        return player;
    }

    public Connection getConnection() {
        return player.connection;
    }
}
