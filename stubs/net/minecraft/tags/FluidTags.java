// Stand-in for Minecraft 1.20.1's net.minecraft.tags.FluidTags (host stub, not the product).
package net.minecraft.tags;

import java.util.List;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.material.Fluid;

public final class FluidTags {
    public static final TagKey<Fluid> f_13131_ = create("water", List.of("water", "flowing_water")); // WATER
    public static final TagKey<Fluid> f_13132_ = create("lava", List.of("lava", "flowing_lava")); // LAVA

    private FluidTags() {}

    private static TagKey<Fluid> create(String path, List<String> vanilla) {
        TagKey<Fluid> tag = TagKey.m_203882_(Registries.f_256808_, new ResourceLocation("minecraft", path));
        // Unlike the game, which loads tag members from data, this presets them.
        TagKey.builtIn(tag, vanilla);
        return tag;
    }
}
