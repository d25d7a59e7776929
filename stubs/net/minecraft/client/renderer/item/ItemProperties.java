// Stand-in for Minecraft 1.20.1's net.minecraft.client.renderer.item.ItemProperties (host stub, not the product).
package net.minecraft.client.renderer.item;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;

/** Item model properties by item and property id (host-readable). */
public class ItemProperties {
    public static final Map<Item, Map<ResourceLocation, ClampedItemPropertyFunction>> PROPERTIES =
            new LinkedHashMap<>();

    public static ClampedItemPropertyFunction register(Item item, ResourceLocation id,
                                                       ClampedItemPropertyFunction function) {
        PROPERTIES.computeIfAbsent(item, i -> new HashMap<>()).put(id, function);
        return function;
    }
}
