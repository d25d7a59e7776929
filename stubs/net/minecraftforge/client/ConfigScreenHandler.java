// Stand-in for Forge 47's net.minecraftforge.client.ConfigScreenHandler (host stub, not the product).
package net.minecraftforge.client;

import java.util.function.BiFunction;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.Screen;
import net.minecraftforge.fml.IExtensionPoint;

public class ConfigScreenHandler {
    /**
     * A mod's config screen factory, registered as an extension point with ModLoadingContext; the host opens the
     * screen with {@code screenFunction().apply(minecraft, parentScreen)}.
     */
    public record ConfigScreenFactory(BiFunction<Minecraft, Screen, Screen> screenFunction)
            implements IExtensionPoint<ConfigScreenFactory> {
    }
}
