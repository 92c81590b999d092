/*
 * Mod entry point that sets up settings and networking, adds two server listeners, and on the
 * client side only starts the client features. Every 20 server ticks it pushes pet snapshots to
 * players through TamedMobNetwork.sync. On each living attack it decides whether a player hitting
 * an owned mob is blocked. For that it combines the attacker's personal setting, their party's
 * friendly-fire flag and party setting, and whether the mob's owner is in that party, then hands
 * all of these to PetProtectionPolicy.
 */
package dev.garnevel.tamedmobs;

import com.mojang.logging.LogUtils;

import dev.garnevel.api.v1.model.PartyView;
import dev.garnevel.api.v1.server.GarneVelServerApi;
import dev.garnevel.tamedmobs.client.GarneVelTamedMobsClient;

import java.util.UUID;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.EntityReference;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.OwnableEntity;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.living.LivingAttackEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.fml.loading.FMLEnvironment;

import org.slf4j.Logger;

@Mod("better_party_tamed_mobs")
public final class GarneVelTamedMobs {
    public static final String MOD_ID = "better_party_tamed_mobs";
    public static final Logger LOGGER = LogUtils.getLogger();

    public GarneVelTamedMobs(final FMLJavaModLoadingContext context) {
        TamedMobSettings.bootstrap();
        TamedMobNetwork.initialize();
        TickEvent.ServerTickEvent.Post.BUS.addListener(this::onServerTick);
        LivingAttackEvent.BUS.addListener(this::protectPartyPet);
        // The dist check keeps client-only classes from being loaded on a dedicated server.
        if (FMLEnvironment.dist == Dist.CLIENT) GarneVelTamedMobsClient.initialize();
    }

    private void onServerTick(final TickEvent.ServerTickEvent.Post event) {
        // Tick counts 0, 20, 40 and so on pass this test, so sync runs about once a second at the
        // normal 20 ticks per second.
        if (event.server().getTickCount() % 20 == 0) TamedMobNetwork.sync(event.server());
    }

    private boolean protectPartyPet(final LivingAttackEvent event) {
        // Damage not caused by a player, and mobs that cannot have an owner, return false without
        // consulting the policy.
        if (!(event.getSource().getEntity() instanceof final ServerPlayer attacker)
                || !(event.getEntity() instanceof final OwnableEntity ownable)) return false;

        final UUID owner = ownerId(ownable);
        // An ownable mob with no owner reference also returns false before any setting is read.
        if (owner == null) return false;
        final UUID attackerId = attacker.getUUID();
        final boolean protectOwnPets = GarneVelServerApi.personalSetting(
                attacker.level().getServer(), attackerId, TamedMobSettings.PROTECT_OWN_PETS);
        final PartyView party = GarneVelServerApi.partyOf(attacker.level().getServer(), attackerId).orElse(null);
        // With no party, friendlyFire, sameParty and protectPartyPets are all false, and no party
        // setting is read.
        final boolean friendlyFire = party != null && party.friendlyFire();
        final boolean sameParty = party != null && party.member(owner).isPresent();
        final boolean protectPartyPets = party != null && GarneVelServerApi.partySetting(
                attacker.level().getServer(), party.partyId(), TamedMobSettings.PROTECT_PARTY_PETS);
        return PetProtectionPolicy.blocks(attackerId, owner, sameParty, friendlyFire, protectOwnPets, protectPartyPets);
    }

    private static UUID ownerId(final OwnableEntity ownable) {
        final EntityReference<LivingEntity> reference = ownable.getOwnerReference();
        return reference == null ? null : reference.getUUID();
    }
}
