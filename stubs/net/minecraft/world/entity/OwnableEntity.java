// Stand-in for Minecraft's OwnableEntity (the game is not served by any registry).
package net.minecraft.world.entity;

public interface OwnableEntity {
    /** Null when the entity has no owner. */
    EntityReference<LivingEntity> getOwnerReference();
}
