/*
 * Test fixture shared by the mod's tests: it sets up the server, the party and the client login.
 * It also offers helpers to spawn pets, advance to a sync, read HUD rows, post attacks and drive
 * settings screens. The Minecraft client is a single shared instance, so each PartyWorld resets
 * the screen and the login when it is constructed, while the mod itself is constructed once, in
 * the static block. Tests call sync after changing pets or settings, so the client sees the change
 * before they read it.
 */
package dev.garnevel.tamedmobs;

import dev.garnevel.api.v1.client.GarneVelClientApi;
import dev.garnevel.api.v1.model.PartyView;
import dev.garnevel.api.v1.server.GarneVelServerApi;
import dev.garnevel.api.v1.settings.AddonSettingScope;

import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.TamableAnimal;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.ClientPlayerNetworkEvent;
import net.minecraftforge.event.entity.living.LivingAttackEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.fml.loading.FMLEnvironment;

/**
 * A singleplayer game as the start sets it up: the mod, constructed once as Forge does, a server
 * with a party of a leader and a member, and the client playing as the leader.
 */
public final class PartyWorld {
    static {
        // Runs once, when the class is first loaded, so every PartyWorld in a run shares one mod
        // instance and its registrations happen a single time.
        FMLEnvironment.dist = Dist.CLIENT;
        new GarneVelTamedMobs(new FMLJavaModLoadingContext());
    }

    /**
     * Field order matters: server must exist before join places the two players, and both players
     * must exist before the party is created from their ids.
     */
    public final MinecraftServer server = new MinecraftServer();
    public final ServerPlayer leader = join();
    public final ServerPlayer member = join();
    /**
     * The leader is passed first; tests change party settings through the leader's id.
     */
    public final PartyView party = GarneVelServerApi.createParty(server, leader.getUUID(), member.getUUID());

    public PartyWorld() {
        // Otherwise a screen left open by an earlier test would keep being ticked by sync.
        Minecraft.getInstance().gui.setScreen(null);
        // The client plays as the leader unless a test logs in as someone else.
        login(leader);
    }

    /**
     * A player joined this way is on the server but in no party, which is how tests get outsiders
     * and loners.
     */
    public ServerPlayer join() {
        final ServerPlayer player = new ServerPlayer(server.overworld());
        server.getPlayerList().placeNewPlayer(player);
        return player;
    }

    public static void login(final ServerPlayer player) {
        // Calling this again switches the client to another player, as PartyPetHudRowsTest does.
        Minecraft.getInstance().setConnection(new ClientPacketListener(player));
        ClientPlayerNetworkEvent.LoggingIn.BUS.post(new ClientPlayerNetworkEvent.LoggingIn());
    }

    public static void logout() {
        // The logging-out event is posted while the connection is still set, and the connection is
        // cleared only afterwards; after this the client's pet list is empty.
        Minecraft.getInstance().getConnection().getConnection().disconnect();
        ClientPlayerNetworkEvent.LoggingOut.BUS.post(new ClientPlayerNetworkEvent.LoggingOut());
        Minecraft.getInstance().setConnection(null);
    }

    /** A wolf, following unless sitting; a name makes it a custom name. */
    public TamableAnimal pet(final ServerPlayer owner, final String name, final boolean sitting) {
        // Every pet is a wolf of 40 maximum health; it is tamed after the sit order and before it
        // is added, so it enters the world already owned.
        final TamableAnimal pet = new TamableAnimal(new EntityType("entity.minecraft.wolf"), server.overworld(), 40);
        if (name != null) pet.setCustomName(Component.literal(name));
        pet.setOrderedToSit(sitting);
        pet.tame(owner);
        server.overworld().addFreshEntity(pet);
        return pet;
    }

    /** Server ticks up to the next sync, ticking the open screen with each. */
    public void sync() {
        // The loop always runs at least once, so sync called on a multiple of 20 still advances a
        // full interval: from tick 0 it stops at 20, and from 20 it stops at 40.
        do {
            server.tickServer();
            final Screen screen = Minecraft.getInstance().gui.screen();
            if (screen != null) screen.tick();
        } while (server.getTickCount() % 20 != 0);
    }

    /** The HUD rows under a member, as "name health/max" or the text. */
    public List<String> hud(final ServerPlayer player) {
        // orElseThrow fails the test when the player is not a party member; a bar row prints as
        // text, a space and value/max, such as "Rex 12.5/40.0", while other rows print their text
        // only.
        return GarneVelClientApi.memberHudRows(party, party.member(player.getUUID()).orElseThrow()).stream()
                .map(row -> row.text().getString() + (row.isBar() ? " " + row.value() + "/" + row.maxValue() : ""))
                .toList();
    }

    public static boolean hit(final Entity attacker, final LivingEntity target) {
        return LivingAttackEvent.BUS.post(new LivingAttackEvent(target, new DamageSource(attacker)));
    }

    public static Screen open(final AddonSettingScope scope, final String id) {
        // The first entry with exactly this id is used, and a missing id throws; the screen is
        // made current so that sync ticks it.
        final Screen screen = GarneVelClientApi.settingsEntries(scope).stream()
                .filter(entry -> entry.id().equals(id)).findFirst().orElseThrow().screen().apply(null);
        Minecraft.getInstance().gui.setScreen(screen);
        return screen;
    }

    public static List<String> texts(final Screen screen) {
        final GuiGraphicsExtractor graphics = new GuiGraphicsExtractor();
        // The extractor records draws instead of painting them, and draws without text are
        // dropped.
        screen.extractRenderState(graphics, 0, 0, 0);
        return graphics.drawn().stream().map(GuiGraphicsExtractor.Drawn::text).filter(text -> text != null).toList();
    }

    public static Button button(final Screen screen, final String labelStart) {
        // Matches on the start of the label, so "Zed" finds "Zed (Wolf): Hidden"; the first match
        // wins, and no match throws.
        return screen.renderables().stream()
                .filter(button -> button.getMessage().getString().startsWith(labelStart)).findFirst().orElseThrow();
    }
}
