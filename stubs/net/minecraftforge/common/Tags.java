// Stand-in for Forge 47's net.minecraftforge.common.Tags (host stub, not the product).
package net.minecraftforge.common;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraft.world.level.block.Block;

/** Forge's common tags. Their members are those of Forge's own tag files (not on this class path), built in. */
public class Tags {
    private static final String[] COLORS = { "white", "orange", "magenta", "light_blue", "yellow", "lime", "pink",
            "gray", "light_gray", "cyan", "purple", "blue", "brown", "green", "red", "black" };

    public static class Blocks {
        /** forge:glass: colourless, tinted and the 16 stained glass blocks. */
        public static final TagKey<Block> GLASS = tag("glass", colored("glass", "stained_glass", "tinted_glass"));
        /** forge:glass_panes: the colourless and the 16 stained glass panes. */
        public static final TagKey<Block> GLASS_PANES = tag("glass_panes", colored("glass_pane", "stained_glass_pane"));

        private static TagKey<Block> tag(String name, List<String> members) {
            TagKey<Block> tag = TagKey.m_203882_(Registries.f_256747_, new ResourceLocation("forge", name)); // create
            TagKey.builtIn(tag, members);
            return tag;
        }
    }

    private static List<String> colored(String plain, String coloredSuffix, String... more) {
        List<String> ids = new ArrayList<>();
        ids.add(plain);
        for (String extra : more) ids.add(extra);
        for (String color : COLORS) ids.add(color + "_" + coloredSuffix);
        return ids;
    }
}
