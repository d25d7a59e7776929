// Stand-in for Minecraft 1.20.1's net.minecraft.client.resources.model.ModelManager (host stub, not the product).
package net.minecraft.client.resources.model;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.client.event.ModelEvent;

/** Hands out blank models for the ids registered as additional models; other ids get the missing model. */
public class ModelManager {
    private final Map<ResourceLocation, BakedModel> models = new HashMap<>();
    private final BakedModel missing = new Placeholder(new ResourceLocation("minecraft", "builtin/missing"));

    public BakedModel getModel(ResourceLocation id) {
        if (!ModelEvent.RegisterAdditional.MODELS.contains(id)) return m_119409_();
        return models.computeIfAbsent(id, Placeholder::new);
    }

    public BakedModel m_119409_() { // getMissingModel
        return missing;
    }

    /** A blank model, named for printing. */
    public record Placeholder(ResourceLocation id) implements BakedModel {
    }
}
