// Stand-in for Forge 47's net.minecraftforge.client.event.ModelEvent (host stub, not the product).
package net.minecraftforge.client.event;

import java.util.LinkedHashSet;
import java.util.Set;

import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.eventbus.api.Event;

public abstract class ModelEvent extends Event {
    /** Mod-bus event: models to load besides those of blocks and items. */
    public static class RegisterAdditional extends ModelEvent {
        /** Host-readable: the additional model ids registered. */
        public static final Set<ResourceLocation> MODELS = new LinkedHashSet<>();

        public void register(ResourceLocation model) {
            MODELS.add(model);
        }
    }
}
