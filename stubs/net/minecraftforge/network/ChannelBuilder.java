// Stand-in for Forge's ChannelBuilder (Forge is not served by any registry): registers each
// payload type with its codec and handler.
package net.minecraftforge.network;

import java.util.HashMap;
import java.util.Map;
import java.util.function.BiConsumer;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;
import net.minecraftforge.event.network.CustomPayloadEvent;

/**
 * Unlike Forge's builder, this one ignores the channel name, the protocol version and the
 * direction calls. So no version is checked on connect, and any payload may travel either way.
 */
public final class ChannelBuilder {
    private final Map<CustomPacketPayload.Type<?>, Registration<?>> registrations = new HashMap<>();

    private ChannelBuilder() {
    }

    public static ChannelBuilder named(final Identifier name) {
        return new ChannelBuilder();
    }

    public ChannelBuilder networkProtocolVersion(final int version) {
        return this;
    }

    public ChannelBuilder payloadChannel() {
        return this;
    }

    public ChannelBuilder play() {
        return this;
    }

    public ChannelBuilder serverbound() {
        return this;
    }

    public ChannelBuilder clientbound() {
        return this;
    }

    public <T extends CustomPacketPayload> ChannelBuilder addMain(
            final CustomPacketPayload.Type<T> type, final StreamCodec<RegistryFriendlyByteBuf, T> codec,
            final BiConsumer<T, CustomPayloadEvent.Context> handler) {
        if (registrations.putIfAbsent(type, new Registration<>(type, codec, handler)) != null) {
            throw new IllegalArgumentException("Payload registered twice: " + type.id());
        }
        return this;
    }

    public Channel<CustomPacketPayload> build() {
        return new Channel<>(registrations);
    }

    record Registration<T extends CustomPacketPayload>(
            CustomPacketPayload.Type<T> type, StreamCodec<RegistryFriendlyByteBuf, T> codec,
            BiConsumer<T, CustomPayloadEvent.Context> handler) {
        @SuppressWarnings("unchecked")
        T cast(final CustomPacketPayload payload) {
            return (T) payload;
        }
    }
}
