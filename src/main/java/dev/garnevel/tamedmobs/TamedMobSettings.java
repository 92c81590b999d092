/*
 * Registers the tamed-mob addon settings with the GarneVel settings registry: one party-wide
 * protection toggle that only the leader may change, and personal toggles, a row count and paged
 * hidden pet ids. Every register call runs from a static initializer, in declaration order, the
 * first time the class is initialized. bootstrap has an empty body, and calling it forces that
 * initialization, so the definitions exist by the time it returns.
 */
package dev.garnevel.tamedmobs;

import dev.garnevel.api.v1.settings.AddonSettingDefinition;
import dev.garnevel.api.v1.settings.AddonSettingScope;
import dev.garnevel.api.v1.settings.AddonSettingWritePolicy;
import dev.garnevel.api.v1.settings.GarneVelAddonSettings;

import java.util.List;
import java.util.stream.IntStream;

public final class TamedMobSettings {
    /**
     * These are the lower and upper bounds passed to VISIBLE_PET_ROWS, which defaults to 2 inside
     * this range of 1 to 8.
     */
    public static final int MIN_VISIBLE_PETS = 1;
    public static final int MAX_VISIBLE_PETS = 8;

    /**
     * Registered with party scope and a leader-only write policy, so one value is shared across
     * the party, with a default of true.
     */
    public static final AddonSettingDefinition<Boolean> PROTECT_PARTY_PETS =
            GarneVelAddonSettings.register(AddonSettingDefinition.bool(
                    GarneVelTamedMobs.MOD_ID + ":protect_party_pets",
                    AddonSettingScope.PARTY,
                    AddonSettingWritePolicy.LEADER_ONLY,
                    true));

    public static final AddonSettingDefinition<Boolean> SHOW_PARTY_PET_HUD =
            GarneVelAddonSettings.register(AddonSettingDefinition.bool(
                    GarneVelTamedMobs.MOD_ID + ":show_party_pet_hud",
                    AddonSettingScope.PERSONAL, true));

    public static final AddonSettingDefinition<Boolean> PROTECT_OWN_PETS =
            GarneVelAddonSettings.register(AddonSettingDefinition.bool(
                    GarneVelTamedMobs.MOD_ID + ":protect_own_pets",
                    AddonSettingScope.PERSONAL, true));

    public static final AddonSettingDefinition<Boolean> SHOW_OTHER_PARTY_PETS =
            GarneVelAddonSettings.register(AddonSettingDefinition.bool(
                    GarneVelTamedMobs.MOD_ID + ":show_other_party_pets",
                    AddonSettingScope.PERSONAL, true));

    public static final AddonSettingDefinition<Integer> VISIBLE_PET_ROWS =
            GarneVelAddonSettings.register(AddonSettingDefinition.integer(
                    GarneVelTamedMobs.MOD_ID + ":visible_pet_rows",
                    AddonSettingScope.PERSONAL, 2, MIN_VISIBLE_PETS, MAX_VISIBLE_PETS));

    /**
     * Defaults to on, as PetVisibilityPolicy.Filters.DEFAULT has it: only pets not ordered to sit.
     */
    public static final AddonSettingDefinition<Boolean> FOLLOWING_PETS_ONLY =
            GarneVelAddonSettings.register(AddonSettingDefinition.bool(
                    GarneVelTamedMobs.MOD_ID + ":following_pets_only",
                    AddonSettingScope.PERSONAL, true));

    /**
     * The hidden pet ids, split over five pages of at most 512 characters each.
     */
    public static final List<AddonSettingDefinition<String>> HIDDEN_PET_ID_PAGES =
            IntStream.range(0, PetVisibilityPolicy.HIDDEN_ID_PAGE_COUNT)
                    .mapToObj(page -> GarneVelAddonSettings.register(AddonSettingDefinition.string(
                            GarneVelTamedMobs.MOD_ID + ":hidden_pet_ids_" + page,
                            AddonSettingScope.PERSONAL, "", 512)))
                    .toList();

    /**
     * There are no instances; the class only holds the registered definitions.
     */
    private TamedMobSettings() {
    }

    /**
     * The empty body is enough, because a static call triggers class initialization, and that runs
     * every register call above.
     */
    public static void bootstrap() {
    }
}
