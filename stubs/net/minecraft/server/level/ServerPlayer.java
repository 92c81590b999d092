// Stand-in for Minecraft's ServerPlayer (the game is not served by any registry): a player with
// the connection that packets for them travel on.
package net.minecraft.server.level;

import net.minecraft.network.Connection;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;

public final class ServerPlayer extends LivingEntity {
    private static final EntityType PLAYER = new EntityType("entity.minecraft.player");
    public final Connection connection = new Connection();

    public ServerPlayer(final ServerLevel level) {
        super(PLAYER, level, 20);
    }
}
