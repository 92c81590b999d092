// Stand-in for Forge's TickEvent (Forge is not served by any registry).
package net.minecraftforge.event;

import net.minecraft.server.MinecraftServer;
import net.minecraftforge.eventbus.api.bus.EventBus;

public final class TickEvent {
    private TickEvent() {
    }

    public static final class ServerTickEvent {
        private ServerTickEvent() {
        }

        /** Posted at the end of each server tick. */
        public record Post(MinecraftServer server) {
            public static final EventBus<Post> BUS = new EventBus<>();
        }
    }
}
