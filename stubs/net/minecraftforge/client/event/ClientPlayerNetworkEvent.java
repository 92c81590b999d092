// Stand-in for Forge's ClientPlayerNetworkEvent (Forge is not served by any registry): posted when
// the client's player joins or leaves a world.
package net.minecraftforge.client.event;

import net.minecraftforge.eventbus.api.bus.EventBus;

public final class ClientPlayerNetworkEvent {
    private ClientPlayerNetworkEvent() {
    }

    public record LoggingIn() {
        public static final EventBus<LoggingIn> BUS = new EventBus<>();
    }

    public record LoggingOut() {
        public static final EventBus<LoggingOut> BUS = new EventBus<>();
    }
}
