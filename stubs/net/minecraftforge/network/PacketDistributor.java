// Stand-in for Forge's PacketDistributor (Forge is not served by any registry): picks the
// connection a payload travels on.
package net.minecraftforge.network;

import java.util.function.Function;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.network.Connection;
import net.minecraft.server.level.ServerPlayer;

public final class PacketDistributor<T> {
    /** To one player, on their connection. */
    public static final PacketDistributor<ServerPlayer> PLAYER = new PacketDistributor<>(
            player -> new PacketTarget(player.connection, null));
    /** From the client to the server, sent by the client's own player. */
    public static final PacketDistributor<Void> SERVER = new PacketDistributor<>(ignored -> {
        final ClientPacketListener listener = Minecraft.getInstance().getConnection();
        if (listener == null) throw new IllegalStateException("The client is not connected");
        return new PacketTarget(listener.getConnection(), listener.player());
    });

    private final Function<T, PacketTarget> targets;

    private PacketDistributor(final Function<T, PacketTarget> targets) {
        this.targets = targets;
    }

    public PacketTarget with(final T argument) {
        return targets.apply(argument);
    }

    public PacketTarget noArg() {
        return targets.apply(null);
    }

    /** The connection to deliver on, and the sending player for a payload to the server. */
    public record PacketTarget(Connection connection, ServerPlayer sender) {
    }
}
