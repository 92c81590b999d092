// Stand-in for Forge's CustomPayloadEvent (Forge is not served by any registry).
package net.minecraftforge.event.network;

import net.minecraft.network.Connection;
import net.minecraft.server.level.ServerPlayer;

public final class CustomPayloadEvent {
    private CustomPayloadEvent() {
    }

    /** Where a payload arrived: its connection and, on the server, the player who sent it. */
    public static final class Context {
        private final Connection connection;
        private final ServerPlayer sender;

        public Context(final Connection connection, final ServerPlayer sender) {
            this.connection = connection;
            this.sender = sender;
        }

        public Connection getConnection() {
            return connection;
        }

        /** Null for a payload that the client received. */
        public ServerPlayer getSender() {
            return sender;
        }
    }
}
