// Stand-in for Minecraft's client (the game is not served by any registry): the connection of the
// client's own player and the screen it shows.
package net.minecraft.client;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.Gui;
import net.minecraft.client.multiplayer.ClientPacketListener;

public final class Minecraft {
    private static final Minecraft INSTANCE = new Minecraft();
    public final Gui gui = new Gui();
    public final Font font = new Font();
    private ClientPacketListener connection;

    private Minecraft() {
    }

    public static Minecraft getInstance() {
        return INSTANCE;
    }

    /** Null while the client is in no world. */
    public ClientPacketListener getConnection() {
        return connection;
    }

    public void setConnection(final ClientPacketListener connection) {
        this.connection = connection;
    }
}
