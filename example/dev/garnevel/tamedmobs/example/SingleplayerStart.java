/*
 * Builds a server with a two-player party and three tamed pets, logs the client in as Alice, and
 * prints what the party HUD, each settings screen and one attack produce. Server ticks carry pet
 * data to the client, and runTicks also ticks any open screen so that screens receive their
 * replies. The order of steps matters: the mod is constructed first, players are placed and pets
 * spawned before login, and a screen must be open before ticking for it to update.
 */
package dev.garnevel.tamedmobs.example;

import dev.garnevel.api.v1.client.GarneVelClientApi;
import dev.garnevel.api.v1.client.PartyMemberHudRow;
import dev.garnevel.api.v1.model.PartyMemberView;
import dev.garnevel.api.v1.model.PartyView;
import dev.garnevel.api.v1.server.GarneVelServerApi;
import dev.garnevel.api.v1.settings.AddonSettingScope;
import dev.garnevel.tamedmobs.GarneVelTamedMobs;

import java.util.Map;
import java.util.UUID;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.TamableAnimal;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.ClientPlayerNetworkEvent;
import net.minecraftforge.event.entity.living.LivingAttackEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.fml.loading.FMLEnvironment;

/**
 * Does the host's part in a singleplayer game: Forge loads the mod, a server with a party of two
 * players and their pets ticks, and the client, playing as Alice, shows the party HUD rows and
 * the mod's settings screens. Then Bob hits Alice's wolf.
 */
public final class SingleplayerStart {
    private SingleplayerStart() {
    }

    public static void main(final String[] args) {
        // The dist is set to client first because the mod's constructor runs only once here, and
        // it sees whatever dist is in place at that moment.
        FMLEnvironment.dist = Dist.CLIENT;
        new GarneVelTamedMobs(new FMLJavaModLoadingContext());

        final MinecraftServer server = new MinecraftServer();
        final ServerPlayer alice = new ServerPlayer(server.overworld());
        final ServerPlayer bob = new ServerPlayer(server.overworld());
        server.getPlayerList().placeNewPlayer(alice);
        server.getPlayerList().placeNewPlayer(bob);
        // Party members carry only player ids, so this map supplies the name printed above each
        // member's rows.
        final Map<UUID, String> names = Map.of(alice.getUUID(), "Alice", bob.getUUID(), "Bob");
        final PartyView party = GarneVelServerApi.createParty(server, alice.getUUID(), bob.getUUID());

        // Rex is hurt, 31 of 40, so its bar prints 31.0 / 40.0 rather than a full bar.
        final TamableAnimal rex = pet(server, alice, "entity.minecraft.wolf", 40, 31);
        rex.setCustomName(Component.literal("Rex"));
        // The cat is ordered to sit, and that keeps it off the HUD.
        pet(server, alice, "entity.minecraft.cat", 10, 10).setOrderedToSit(true);
        // Bob's parrot gives the second member a row of its own, 3 of 6.
        pet(server, bob, "entity.minecraft.parrot", 6, 3);

        // The connection is set before the login event is posted, the same order that
        // PartyWorld.login uses.
        Minecraft.getInstance().setConnection(new ClientPacketListener(alice));
        ClientPlayerNetworkEvent.LoggingIn.BUS.post(new ClientPlayerNetworkEvent.LoggingIn());
        // Twenty ticks span one full interval of 20, the interval that PartyWorld.sync waits on,
        // so the pet data reaches the client before the HUD is read.
        runTicks(server, 20);

        System.out.println("Party HUD, as Alice sees it (the sitting cat is not shown):");
        for (final PartyMemberView member : party.members()) {
            System.out.println("  " + names.get(member.playerId()));
            // Bar rows add value and maximum after the text; text-only rows, such as an overflow
            // line, print just the text.
            for (final PartyMemberHudRow row : GarneVelClientApi.memberHudRows(party, member)) {
                System.out.println("    " + row.text().getString()
                        + (row.isBar() ? "  " + row.value() + " / " + row.maxValue() : ""));
            }
        }

        for (final AddonSettingScope scope : AddonSettingScope.values()) {
            for (final GarneVelClientApi.SettingsEntry entry : GarneVelClientApi.settingsEntries(scope)) {
                final Screen screen = entry.screen().apply(null);
                // The screen has to be the open one, because runTicks only ticks the screen that
                // the gui currently holds.
                Minecraft.getInstance().gui.setScreen(screen);
                // A screen ticks with the game, so the blacklist's catalog reply arrives.
                runTicks(server, 20);
                System.out.println();
                System.out.println(scope + " settings entry \"" + entry.name().getString() + "\" draws:");
                final GuiGraphicsExtractor graphics = new GuiGraphicsExtractor();
                // Rendering into a GuiGraphicsExtractor records each draw instead of painting it,
                // so the filter below can keep only the draws that carry text.
                screen.extractRenderState(graphics, 0, 0, 0);
                graphics.drawn().stream().filter(drawn -> drawn.text() != null)
                        .forEach(drawn -> System.out.println("  " + drawn.text()));
                // Inactive buttons are listed separately, because their drawn labels alone do not
                // show that they cannot be pressed.
                for (final Button button : screen.renderables()) {
                    if (!button.active) System.out.println("  (inactive: " + button.getMessage().getString() + ")");
                }
            }
        }
        // Closing the screen stops later ticks from ticking it.
        Minecraft.getInstance().gui.setScreen(null);

        System.out.println();
        // The post returns true when a handler cancels the attack, and that is what blocked means
        // here; with default settings a member's hit on another member's pet is blocked, as
        // GarneVelTamedMobsTest checks.
        final boolean blocked = LivingAttackEvent.BUS.post(new LivingAttackEvent(rex, new DamageSource(bob)));
        System.out.println("Bob hits Alice's wolf Rex: " + (blocked ? "blocked" : "goes through"));
    }

    /**
     * Health is set after construction because the constructor takes only the maximum, and the pet
     * is tamed before it is added, so it enters the world already owned.
     */
    private static TamableAnimal pet(final MinecraftServer server, final ServerPlayer owner,
                                     final String type, final float maxHealth, final float health) {
        final TamableAnimal pet = new TamableAnimal(new EntityType(type), server.overworld(), maxHealth);
        pet.setHealth(health);
        pet.tame(owner);
        server.overworld().addFreshEntity(pet);
        return pet;
    }

    /**
     * Each iteration ticks the server first and then the open screen, if any, the same order
     * PartyWorld.sync uses.
     */
    private static void runTicks(final MinecraftServer server, final int ticks) {
        for (int tick = 0; tick < ticks; tick++) {
            server.tickServer();
            final Screen screen = Minecraft.getInstance().gui.screen();
            if (screen != null) screen.tick();
        }
    }
}
