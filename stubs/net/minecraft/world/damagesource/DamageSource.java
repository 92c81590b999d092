// Stand-in for Minecraft's DamageSource (the game is not served by any registry).
package net.minecraft.world.damagesource;

import net.minecraft.world.entity.Entity;

public final class DamageSource {
    private final Entity entity;

    /** The entity that caused the damage, or null. */
    public DamageSource(final Entity entity) {
        this.entity = entity;
    }

    public Entity getEntity() {
        return entity;
    }
}
