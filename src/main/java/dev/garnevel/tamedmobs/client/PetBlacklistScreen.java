/*
 * Paged screen where the player toggles each pet between hidden and shown. Catalog pages come from
 * the server through `TamedMobNetwork`. `tick` polls `PetClientState.catalog()` and adopts a reply
 * only if it carries the newest request id. Each tick also re-reads the blacklist view and
 * rebuilds the widgets when either source changed. `init` lays out one toggle button per listed
 * entry plus previous, next and back. A catalog request goes out on every page change and at least
 * every `REFRESH_TICKS` ticks. Periodic requests carry the focused pet's id.
 */
package dev.garnevel.tamedmobs.client;

import dev.garnevel.tamedmobs.PetCatalogPage;
import dev.garnevel.tamedmobs.PetCatalogRequest;
import dev.garnevel.tamedmobs.PetVisibilityPolicy;
import dev.garnevel.tamedmobs.TamedMobNetwork;

import java.util.List;
import java.util.Set;
import java.util.TreeSet;
import java.util.UUID;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

public final class PetBlacklistScreen extends SimpleAddonSettingsScreen {
    /**
     * About once a second at the game's 20 ticks per second.
     */
    private static final int REFRESH_TICKS = 20;
    /**
     * Static, so ids keep rising across screen instances and a late reply meant for an earlier
     * screen never matches.
     */
    private static long nextRequestId;

    /**
     * Union of the ids decoded from every blacklist page; the set collapses duplicates across
     * pages.
     */
    private final Set<UUID> hiddenIds = new TreeSet<>();
    private PetBlacklistState.View blacklist;
    private PetCatalogPage catalog;
    private long requestId;
    private int requestedPage;
    private int pageSize;
    private int page;
    private int pageCount = 1;
    private int refreshTicks;
    /**
     * True from a page request until a matching reply is accepted; while true, further navigation
     * is ignored.
     */
    private boolean navigating;

    public PetBlacklistScreen(Screen parent) {
        super(parent, Component.translatable("better_party_tamed_mobs.settings.blacklist.title"));
        // Seeds `blacklist` so `statusMessage` has a view to read before the first tick.
        apply(PetBlacklistClientState.refresh());
    }

    @Override
    protected int desiredPanelHeight() {
        return 230;
    }

    @Override
    protected void init() {
        focusTargets.clear();
        var layout = panelLayout();
        int size = Math.min(PetCatalogRequest.MAX_PAGE_SIZE, layout.rowsPerPage(22, 26));
        // `pageSize` starts at 0, so the first `init` always requests a page. A resize keeps the
        // first visible entry: page 3 of size 10 starts at entry 30, and with size 8 that is page
        // 30/8 = 3.
        if (pageSize != size) {
            int first = page * pageSize;
            pageSize = size;
            // Rows laid out for the old page size must not be shown while the new page loads.
            catalog = null;
            page = first / pageSize;
            requestPage(page);
        }

        var entries = entries();
        for (int index = 0; index < entries.size(); index++) {
            var entry = entries.get(index);
            var entryButton = trackFocus(entry.id(), addRenderableWidget(Button.builder(entryLabel(entry), button -> {
                apply(PetBlacklistClientState.toggle(entry.id()));
                // Rebuilds so labels and enabled states reflect the returned view.
                rebuildKeepingFocus();
            }).bounds(layout.contentLeft(), layout.rowY(index, 26),
                layout.contentWidth(), 22).build()));
            // At the limit, only already-hidden entries stay clickable, so pets can still be
            // unhidden.
            entryButton.active = hiddenIds.contains(entry.id()) || !atLimit();
        }

        var previous = trackFocus("previous", addRenderableWidget(Button.builder(Component.translatable("better_party_tamed_mobs.settings.blacklist.previous"), button -> navigate(-1))
            .bounds(layout.contentLeft(), layout.footerY(), layout.navigationWidth(), 20)
            .build()));
        // Navigation stays disabled until a catalog has arrived.
        previous.active = catalog != null && page > 0;
        var next = trackFocus("next", addRenderableWidget(Button.builder(Component.translatable("better_party_tamed_mobs.settings.blacklist.next"), button -> navigate(1))
            .bounds(layout.nextLeft(), layout.footerY(), layout.navigationWidth(), 20)
            .build()));
        next.active = catalog != null && page + 1 < pageCount;
        trackFocus("back", addRenderableWidget(Button.builder(Component.translatable("gui.back"), button -> onClose())
            .bounds(layout.backLeft(), layout.footerY(), layout.backWidth(), 20)
            .build()));
    }

    @Override
    public void tick() {
        var currentBlacklist = PetBlacklistClientState.refresh();
        boolean changed = !currentBlacklist.equals(blacklist);
        if (changed) apply(currentBlacklist);
        var response = PetClientState.catalog();
        // Skips replies to older requests, the reply already held, and unrequested page jumps that
        // `acceptsPage` rejects.
        if (response != null && response.requestId() == requestId && response != catalog && acceptsPage(response)) {
            changed |= !response.equals(catalog);
            catalog = response;
            page = response.page();
            pageCount = response.pageCount();
            // The reply's page overrides the requested one, so periodic refreshes ask for the page
            // actually on screen.
            requestedPage = page;
            navigating = false;
        }
        if (changed) rebuildKeepingFocus();
        // `sendRequest` resets the counter, so explicit requests also postpone the next periodic
        // one.
        if (++refreshTicks >= REFRESH_TICKS) sendRequest();
    }

    // A page change the user did not ask for is only taken if it still holds the focused entry.
    private boolean acceptsPage(PetCatalogPage response) {
        // Accepted when the user navigated, the page is unchanged, or the current page no longer
        // exists. For example, sitting on page 4 when the reply reports 3 pages.
        if (navigating || response.page() == page || page >= response.pageCount()) return true;
        Object focused = focusedTarget();
        // A non-pet focus such as "next" matches no entry id, so such a jump is rejected.
        return response.entries().stream().anyMatch(entry -> entry.id().equals(focused));
    }

    private void navigate(int direction) {
        if (navigating) return;
        requestPage(page + direction);
    }

    private void requestPage(int target) {
        requestedPage = target;
        // Any reply to an earlier request now fails the id check in `tick`.
        requestId = ++nextRequestId;
        navigating = true;
        sendRequest();
    }

    private void sendRequest() {
        refreshTicks = 0;
        // The counter is reset even offline, so retries happen once per interval rather than every
        // tick.
        if (!PetClientState.hasConnection()) return;
        // The focus hint goes only with periodic refreshes; an explicit page change sends null.
        UUID focused = !navigating && focusedTarget() instanceof UUID id ? id : null;
        TamedMobNetwork.sendCatalogRequest(new PetCatalogRequest(requestId, requestedPage, pageSize, focused));
    }

    private boolean atLimit() {
        return hiddenIds.size() >= PetVisibilityPolicy.MAX_HIDDEN_PETS;
    }

    @Override
    protected Component statusMessage() {
        if (blacklist.saveFailed()) return Component.translatable("better_party_tamed_mobs.settings.blacklist.save_failed");
        return atLimit()
            ? Component.translatable("better_party_tamed_mobs.settings.blacklist.full", PetVisibilityPolicy.MAX_HIDDEN_PETS)
            : null;
    }

    /**
     * Amber for the limit warning; the inherited colour for save failures.
     */
    @Override protected int statusColor() { return blacklist.saveFailed() ? super.statusColor() : 0xFFFFD98A; }

    @Override
    protected void drawHint(GuiGraphicsExtractor graphics, int left, int top) {
        var status = statusMessage();
        // Precedence: status, then loading, then empty page, then the usage hint.
        var hint = status != null ? status : catalog == null ? Component.translatable(
                "better_party_tamed_mobs.settings.blacklist.loading")
            : entries().isEmpty() ? Component.translatable("better_party_tamed_mobs.settings.blacklist.empty")
            : Component.translatable("better_party_tamed_mobs.settings.blacklist.hint");
        graphics.centeredText(font, hint, width / 2, top + 36, status != null ? statusColor() : 0xFFB9C3D2);
        graphics.centeredText(font, Component.translatable(
                "better_party_tamed_mobs.settings.blacklist.page", page + 1, pageCount), width / 2, panelLayout().pageLabelY(),
            0xFFB9C3D2);
    }

    private void apply(PetBlacklistState.View state) {
        blacklist = state;
        hiddenIds.clear();
        // Each page string is decoded on its own and merged into one set.
        for (String encoded : state.pages()) hiddenIds.addAll(PetVisibilityPolicy.hiddenIds(encoded));
    }

    private List<PetCatalogPage.Entry> entries() {
        if (catalog == null) return List.of();
        return catalog.entries().stream()
            .filter(entry -> entry.loaded() || hiddenIds.contains(entry.id()))
            .toList();
    }

    private static Component entryName(PetCatalogPage.Entry entry) {
        if (!entry.loaded()) {
            return Component.translatable(
                "better_party_tamed_mobs.settings.blacklist.unloaded",
                entry.id().toString().substring(0, 8));
        }
        var type = PetNames.type(entry.typeName(), entry.typeKey());
        // A custom name is shown with the type in parentheses, e.g. "Rex (Wolf)".
        return entry.customName() == null
            ? type : Component.literal(entry.customName()).append(" (").append(type).append(")");
    }

    private Component entryLabel(PetCatalogPage.Entry entry) {
        return Component.translatable(
            "better_party_tamed_mobs.settings.blacklist.entry", entryName(entry),
            Component.translatable(hiddenIds.contains(entry.id())
                ? "better_party_tamed_mobs.settings.blacklist.hidden"
                : "better_party_tamed_mobs.settings.blacklist.shown"));
    }
}
