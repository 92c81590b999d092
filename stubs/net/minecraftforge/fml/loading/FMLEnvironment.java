// Stand-in for Forge's FMLEnvironment (Forge is not served by any registry). The loader sets the
// physical side before it constructs any mod.
package net.minecraftforge.fml.loading;

import net.minecraftforge.api.distmarker.Dist;

public final class FMLEnvironment {
    public static Dist dist = Dist.DEDICATED_SERVER;

    private FMLEnvironment() {
    }
}
