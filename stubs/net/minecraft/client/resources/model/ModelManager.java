// Stand-in for Minecraft 1.20.1's net.minecraft.client.resources.model.ModelManager (host stub, not the product).
package net.minecraft.client.resources.model;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.client.event.ModelEvent;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Hands out blank models for the ids registered as additional models whose JSON the resources hold; other ids get
 * the missing model, and a registered one without its file is logged, as the game does when it loads models.
 */
public class ModelManager {
    private static final Logger LOGGER = LoggerFactory.getLogger("ModelBakery");
    private final Map<ResourceLocation, BakedModel> models = new HashMap<>();
    private final BakedModel missing = new Placeholder(new ResourceLocation("minecraft", "builtin/missing"));

    public BakedModel getModel(ResourceLocation id) {
        if (!ModelEvent.RegisterAdditional.MODELS.contains(id)) return m_119409_();
        return models.computeIfAbsent(id, key -> {
            String file = "assets/" + key.m_135827_() + "/models/" + key.m_135815_() + ".json";
            if (ModelManager.class.getClassLoader().getResource(file) != null) return new Placeholder(key);
            LOGGER.warn("Unable to load model: '{}' referenced from: {}: java.io.FileNotFoundException: {}", key, key, file);
            return m_119409_();
        });
    }

    public BakedModel m_119409_() { // getMissingModel
        return missing;
    }

    /** A blank model, named for printing. */
    public record Placeholder(ResourceLocation id) implements BakedModel {
    }
}
