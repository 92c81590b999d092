// Stand-in for Forge's Channel (Forge is not served by any registry): a payload is encoded with
// its type's codec, decoded again as the other side would, and handed to that type's handler.
package net.minecraftforge.network;

import java.util.Map;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraftforge.event.network.CustomPayloadEvent;

public final class Channel<T extends CustomPacketPayload> {
    private final Map<CustomPacketPayload.Type<?>, ChannelBuilder.Registration<?>> registrations;

    Channel(final Map<CustomPacketPayload.Type<?>, ChannelBuilder.Registration<?>> registrations) {
        this.registrations = Map.copyOf(registrations);
    }

    /** A payload for a closed connection is dropped. */
    public void send(final T payload, final PacketDistributor.PacketTarget target) {
        if (!target.connection().isConnected()) return;
        final ChannelBuilder.Registration<?> registration = registrations.get(payload.type());
        if (registration == null) throw new IllegalArgumentException("Unregistered payload " + payload.type());
        deliver(registration, payload, new CustomPayloadEvent.Context(target.connection(), target.sender()));
    }

    private static <P extends CustomPacketPayload> void deliver(final ChannelBuilder.Registration<P> registration,
                                                                final CustomPacketPayload payload,
                                                                final CustomPayloadEvent.Context context) {
        final RegistryFriendlyByteBuf buffer = new RegistryFriendlyByteBuf();
        registration.codec().encode(buffer, registration.cast(payload));
        final P received = registration.codec().decode(buffer);
        if (buffer.readableBytes() > 0) {
            throw new IllegalStateException("Payload " + registration.type().id() + " left " + buffer.readableBytes() + " bytes unread");
        }
        registration.handler().accept(received, context);
    }
}
