// Stand-in for Forge 47's net.minecraftforge.fml.DistExecutor (host stub, not the product).
package net.minecraftforge.fml;

import java.util.function.Supplier;

import net.minecraftforge.api.distmarker.Dist;

/** Runs code for one physical side. The host is a client distribution (single player: both logical sides). */
public final class DistExecutor {
    /** Host: the physical side of this process. */
    public static final Dist DIST = Dist.CLIENT;

    private DistExecutor() {
    }

    public static void unsafeRunWhenOn(Dist dist, Supplier<Runnable> toRun) {
        // Fixed DIST here; Forge checks FMLEnvironment.dist.
        if (dist == DIST) {
            toRun.get().run();
        }
    }
}
