// Stand-in for Minecraft 1.20.1's net.minecraft.tags.TagKey (host stub, not the product).
package net.minecraft.tags;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;
import net.minecraftforge.registries.ForgeRegistries;

/**
 * A tag of some registry. Host side: membership is a plain set of ids, the vanilla values the game ships
 * (built in by BlockTags / FluidTags) plus every data/<ns>/tags/<dir>/<path>.json on the class path
 * (a missing tag is empty, as in the game).
 */
public record TagKey<T>(ResourceKey<? extends Registry<T>> f_203867_, ResourceLocation f_203868_) { // registry, location
    private static final Map<TagKey<?>, Set<ResourceLocation>> BUILT_IN = new ConcurrentHashMap<>();
    private static final Map<TagKey<?>, Set<ResourceLocation>> RESOLVED = new ConcurrentHashMap<>();

    public static <T> TagKey<T> m_203882_(ResourceKey<? extends Registry<T>> registry, ResourceLocation location) { // create
        return new TagKey<>(registry, location);
    }

    /** Host side: sets the values a tag has without any data file (the game's own / Forge's tag files); ids without
     *  a namespace are minecraft's. Data files on the class path add to these. */
    public static void builtIn(TagKey<?> tag, Iterable<String> ids) {
        Set<ResourceLocation> set = new LinkedHashSet<>();
        for (String id : ids) set.add(new ResourceLocation(id));
        BUILT_IN.put(tag, Collections.unmodifiableSet(set));
        RESOLVED.remove(tag);
    }

    /** Host side: the ids in this tag (nested tags expanded). */
    public Set<ResourceLocation> values() {
        Set<ResourceLocation> set = RESOLVED.get(this);
        if (set == null) {
            vanillaLoaded();
            set = Collections.unmodifiableSet(resolve(new HashSet<>()));
            RESOLVED.put(this, set);
        }
        return set;
    }

    /** Host side: is this id in the tag. */
    public boolean contains(ResourceLocation id) {
        return id != null && values().contains(id);
    }

    /** Host side: is this value in the tag. The value is an id, or a block / item (looked up in Forge's registries). */
    public boolean contains(Object value) {
        if (value instanceof ResourceLocation id) return contains(id);
        if (value instanceof Block block && f_203867_ == (Object) Registries.f_256747_) {
            return contains(ForgeRegistries.BLOCKS.getKey(block));
        }
        if (value instanceof Item item && f_203867_ == (Object) Registries.f_256913_) {
            return contains(ForgeRegistries.ITEMS.getKey(item));
        }
        return false;
    }

    /** The vanilla tag holders fill BUILT_IN in their static initialisers; nested references need them loaded. */
    private static void vanillaLoaded() {
        TagKey<?> blocks = BlockTags.f_13106_;
        TagKey<?> fluids = FluidTags.f_13131_;
    }

    private Set<ResourceLocation> resolve(Set<TagKey<?>> visiting) {
        Set<ResourceLocation> out = new LinkedHashSet<>();
        if (!visiting.add(this)) return out;
        out.addAll(BUILT_IN.getOrDefault(this, Set.of()));
        String file = "data/" + f_203868_.m_135827_() + "/tags/" + dir() + "/" + f_203868_.m_135815_() + ".json";
        ClassLoader cl = Thread.currentThread().getContextClassLoader();
        if (cl == null) cl = TagKey.class.getClassLoader();
        try {
            Enumeration<URL> urls = cl.getResources(file);
            while (urls.hasMoreElements()) {
                try (InputStream in = urls.nextElement().openStream();
                     Reader r = new InputStreamReader(in, StandardCharsets.UTF_8)) {
                    JsonObject json = JsonParser.parseReader(r).getAsJsonObject();
                    if (json.has("replace") && json.get("replace").getAsBoolean()) out.clear();
                    JsonArray values = json.has("values") ? json.getAsJsonArray("values") : new JsonArray();
                    for (JsonElement e : values) {
                        String id = e.isJsonObject() ? e.getAsJsonObject().get("id").getAsString() : e.getAsString();
                        if (id.startsWith("#")) {
                            out.addAll(new TagKey<>(f_203867_, new ResourceLocation(id.substring(1))).resolve(visiting));
                        } else {
                            out.add(new ResourceLocation(id));
                        }
                    }
                }
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        visiting.remove(this);
        return out;
    }

    private String dir() {
        String path = f_203867_.m_135782_().m_135815_();
        return switch (path) {
            case "block", "item", "fluid", "entity_type", "game_event" -> path + "s";
            default -> path;
        };
    }

    @Override
    public String toString() { return "TagKey[" + f_203867_.m_135782_() + " / " + f_203868_ + "]"; }
}
