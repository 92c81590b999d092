// Stand-in for Forge's FMLJavaModLoadingContext (Forge is not served by any registry): handed to a
// mod's constructor; this mod reads nothing from it.
package net.minecraftforge.fml.javafmlmod;

public final class FMLJavaModLoadingContext {
}
