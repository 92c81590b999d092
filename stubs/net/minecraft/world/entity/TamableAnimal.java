// Stand-in for Minecraft's TamableAnimal (the game is not served by any registry): a pet with an
// owner that can be ordered to sit.
package net.minecraft.world.entity;

import net.minecraft.server.level.ServerLevel;

public class TamableAnimal extends LivingEntity implements OwnableEntity {
    private EntityReference<LivingEntity> owner;
    private boolean orderedToSit;

    public TamableAnimal(final EntityType type, final ServerLevel level, final float maxHealth) {
        super(type, level, maxHealth);
    }

    public void tame(final LivingEntity newOwner) {
        this.owner = new EntityReference<>(newOwner.getUUID());
    }

    @Override
    public EntityReference<LivingEntity> getOwnerReference() {
        return owner;
    }

    public boolean isOrderedToSit() {
        return orderedToSit;
    }

    public void setOrderedToSit(final boolean orderedToSit) {
        this.orderedToSit = orderedToSit;
    }
}
