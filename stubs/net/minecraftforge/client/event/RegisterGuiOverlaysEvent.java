// Stand-in for Forge 47's net.minecraftforge.client.event.RegisterGuiOverlaysEvent (host stub, not the product).
package net.minecraftforge.client.event;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.client.gui.overlay.IGuiOverlay;
import net.minecraftforge.eventbus.api.Event;
import net.minecraftforge.fml.ModLoadingContext;

/** Mod-bus event: mods add their HUD overlays. */
public class RegisterGuiOverlaysEvent extends Event {
    /** Host-readable: the overlays registered, in drawing order (bottom first), by id (active mod's namespace). */
    public static final Map<ResourceLocation, IGuiOverlay> OVERLAYS = new LinkedHashMap<>();

    public void registerAboveAll(String id, IGuiOverlay overlay) {
        ResourceLocation key = new ResourceLocation(ModLoadingContext.get().getActiveNamespace(), id);
        if (OVERLAYS.containsKey(key)) throw new IllegalStateException("Overlay already registered: " + key);
        OVERLAYS.put(key, overlay);
    }
}
