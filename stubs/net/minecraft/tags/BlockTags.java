// Stand-in for Minecraft 1.20.1's net.minecraft.tags.BlockTags (host stub, not the product).
package net.minecraft.tags;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.Block;

public final class BlockTags {
    private static final String[] WOODS = {"oak", "spruce", "birch", "jungle", "acacia", "dark_oak", "mangrove", "cherry"};
    private static final String[] COLORS = {"white", "orange", "magenta", "light_blue", "yellow", "lime", "pink", "gray",
            "light_gray", "cyan", "purple", "blue", "brown", "green", "red", "black"};

    public static final TagKey<Block> f_13106_ = create("logs", logs()); // LOGS
    public static final TagKey<Block> f_13035_ = create("leaves", leaves()); // LEAVES
    public static final TagKey<Block> f_13090_ = create("planks", planks()); // PLANKS
    public static final TagKey<Block> f_144274_ = create("dirt", List.of("dirt", "grass_block", "podzol", "coarse_dirt",
            "mycelium", "rooted_dirt", "moss_block", "mud", "muddy_mangrove_roots")); // DIRT
    public static final TagKey<Block> f_13029_ = create("sand", List.of("sand", "red_sand", "suspicious_sand")); // SAND
    public static final TagKey<Block> f_13061_ = create("base_stone_overworld", List.of("stone", "granite", "diorite",
            "andesite", "tuff", "deepslate")); // BASE_STONE_OVERWORLD
    public static final TagKey<Block> f_198156_ = create("terracotta", terracotta()); // TERRACOTTA

    private BlockTags() {}

    /**
     * Fixes the tag's vanilla members here as a flat id list; in the game this only makes the key,
     * and members come from the data pack's tag files.
     */
    private static TagKey<Block> create(String path, List<String> vanilla) {
        TagKey<Block> tag = TagKey.m_203882_(Registries.f_256747_, new ResourceLocation("minecraft", path));
        TagKey.builtIn(tag, vanilla);
        return tag;
    }

    private static List<String> logs() {
        List<String> ids = new ArrayList<>();
        for (String w : WOODS) {
            ids.addAll(List.of(w + "_log", w + "_wood", "stripped_" + w + "_log", "stripped_" + w + "_wood"));
        }
        for (String w : new String[] {"crimson", "warped"}) {
            ids.addAll(List.of(w + "_stem", w + "_hyphae", "stripped_" + w + "_stem", "stripped_" + w + "_hyphae"));
        }
        return ids;
    }

    private static List<String> leaves() {
        List<String> ids = new ArrayList<>();
        for (String w : WOODS) ids.add(w + "_leaves");
        ids.add("azalea_leaves");
        ids.add("flowering_azalea_leaves");
        return ids;
    }

    private static List<String> planks() {
        List<String> ids = new ArrayList<>();
        for (String w : WOODS) ids.add(w + "_planks");
        ids.addAll(List.of("bamboo_planks", "crimson_planks", "warped_planks"));
        return ids;
    }

    private static List<String> terracotta() {
        List<String> ids = new ArrayList<>();
        ids.add("terracotta");
        for (String c : COLORS) ids.add(c + "_terracotta");
        return ids;
    }
}
