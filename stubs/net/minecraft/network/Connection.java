// Stand-in for Minecraft's Connection (the game is not served by any registry): one player's link
// between client and server, open until disconnected.
package net.minecraft.network;

public final class Connection {
    private boolean connected = true;

    public boolean isConnected() {
        return connected;
    }

    public void disconnect() {
        connected = false;
    }
}
