// Stand-in for Minecraft 1.20.1's net.minecraft.world.level.material.Fluids (host stub, not the product).
package net.minecraft.world.level.material;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.LiquidBlock;

public class Fluids {
    public static final Fluid f_76191_ = new Fluid(0); // EMPTY
    public static final FlowingFluid f_76192_ = new FlowingFluid(5, () -> Fluids.f_76193_, () -> Fluids.f_76192_,
            () -> (LiquidBlock) Blocks.f_49990_); // FLOWING_WATER
    public static final FlowingFluid f_76193_ = new FlowingFluid(5, () -> Fluids.f_76193_, () -> Fluids.f_76192_,
            () -> (LiquidBlock) Blocks.f_49990_); // WATER
    /**
     * Lava's tick delay is fixed at 30 here, while the game's lava uses 10 in ultrawarm
     * dimensions.
     */
    public static final FlowingFluid f_76194_ = new FlowingFluid(30, () -> Fluids.f_76195_, () -> Fluids.f_76194_,
            () -> (LiquidBlock) Blocks.f_49991_); // FLOWING_LAVA
    public static final FlowingFluid f_76195_ = new FlowingFluid(30, () -> Fluids.f_76195_, () -> Fluids.f_76194_,
            () -> (LiquidBlock) Blocks.f_49991_); // LAVA

    static String name(Fluid fluid) {
        if (fluid == f_76191_) return "minecraft:empty";
        if (fluid == f_76192_) return "minecraft:flowing_water";
        if (fluid == f_76193_) return "minecraft:water";
        if (fluid == f_76194_) return "minecraft:flowing_lava";
        if (fluid == f_76195_) return "minecraft:lava";
        return String.valueOf(fluid);
    }

    /** Host side: tag membership by the fluid's id. */
    static boolean inTag(Fluid fluid, TagKey<Fluid> tag) {
        return tag.contains(new ResourceLocation(name(fluid)));
    }
}
