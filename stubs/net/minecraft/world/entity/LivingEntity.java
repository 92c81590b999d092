// Stand-in for Minecraft's LivingEntity (the game is not served by any registry).
package net.minecraft.world.entity;

import net.minecraft.server.level.ServerLevel;

public abstract class LivingEntity extends Entity {
    private final float maxHealth;
    private float health;

    protected LivingEntity(final EntityType type, final ServerLevel level, final float maxHealth) {
        super(type, level);
        this.maxHealth = maxHealth;
        this.health = maxHealth;
    }

    public float getHealth() {
        return health;
    }

    public void setHealth(final float health) {
        this.health = Math.max(0, Math.min(maxHealth, health));
    }

    public float getMaxHealth() {
        return maxHealth;
    }

    public boolean isAlive() {
        // Minecraft also requires the entity not to be removed. This stub checks health only.
        return health > 0;
    }
}
