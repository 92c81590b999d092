// Stand-in for Forge's LivingAttackEvent (Forge is not served by any registry): posted when an
// entity is about to be hurt; cancelling it blocks the hit.
package net.minecraftforge.event.entity.living;

import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.LivingEntity;
import net.minecraftforge.eventbus.api.bus.CancellableEventBus;

public final class LivingAttackEvent {
    public static final CancellableEventBus<LivingAttackEvent> BUS = new CancellableEventBus<>();
    private final LivingEntity entity;
    private final DamageSource source;

    public LivingAttackEvent(final LivingEntity entity, final DamageSource source) {
        this.entity = entity;
        this.source = source;
    }

    public LivingEntity getEntity() {
        return entity;
    }

    public DamageSource getSource() {
        return source;
    }
}
