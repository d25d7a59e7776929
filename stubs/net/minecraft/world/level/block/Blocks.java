// Stand-in for Minecraft 1.20.1's net.minecraft.world.level.block.Blocks (host stub, not the product).
package net.minecraft.world.level.block;

import java.util.function.Function;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.level.material.Fluids;
import net.minecraft.world.level.material.MapColor;
import net.minecraftforge.registries.ForgeRegistries;

public class Blocks {
    private static final MapColor GRASS = new MapColor(1, 8368696);
    private static final MapColor DIRT = new MapColor(10, 9923917);
    private static final MapColor SAND = new MapColor(2, 16247203);
    private static final MapColor ICE = new MapColor(5, 10526975);
    private static final MapColor SNOW = new MapColor(8, 16777215);
    private static final MapColor NETHER = new MapColor(35, 7340544);
    private static final MapColor BLACK = new MapColor(29, 1644825);
    private static final MapColor FIRE = new MapColor(4, 16711680);
    private static final MapColor PURPLE = new MapColor(24, 8339378);
    private static final MapColor PLANT = new MapColor(7, 31744);

    public static final Block f_50016_ = register("air", AirBlock::new, p(MapColor.f_283808_, 0, 0).air().noCollision().replaceable()); // AIR
    /**
     * Blocks made through block() are plain Block instances, so those that have their own class in
     * the game lack that behaviour here, such as grass spreading, ice melting, magma damage,
     * powder snow, piston parts, mushrooms and tinted glass.
     */
    public static final Block f_50069_ = block("stone", p(MapColor.f_283947_, 1.5F, 6.0F)); // STONE
    public static final Block f_50440_ = block("grass_block", p(GRASS, 0.6F, 0.6F)); // GRASS_BLOCK
    public static final Block f_50493_ = block("dirt", p(DIRT, 0.5F, 0.5F)); // DIRT
    public static final Block f_50652_ = block("cobblestone", p(MapColor.f_283947_, 2.0F, 6.0F)); // COBBLESTONE
    public static final Block f_50752_ = block("bedrock", p(MapColor.f_283947_, -1.0F, 3600000.0F)); // BEDROCK
    public static final Block f_49990_ = register("water", pr -> new LiquidBlock(Fluids.f_76193_, pr),
            p(MapColor.f_283864_, 100.0F, 100.0F).noCollision().replaceable().liquid()); // WATER
    public static final Block f_49991_ = register("lava", pr -> new LiquidBlock(Fluids.f_76195_, pr),
            p(FIRE, 100.0F, 100.0F).noCollision().replaceable().liquid().light(15)); // LAVA
    public static final Block f_49994_ = register("gravel", FallingBlock::new, p(MapColor.f_283947_, 0.6F, 0.6F)); // GRAVEL
    public static final Block f_50040_ = block("piston_head", p(MapColor.f_283947_, 1.5F, 1.5F)); // PISTON_HEAD
    public static final Block f_50110_ = block("moving_piston", p(MapColor.f_283947_, -1.0F, 0.0F).noOcclusion()); // MOVING_PISTON
    public static final Block f_50077_ = register("tnt", TntBlock::new, p(FIRE, 0.0F, 0.0F)); // TNT
    public static final Block f_50080_ = block("obsidian", p(BLACK, 50.0F, 1200.0F)); // OBSIDIAN
    public static final Block f_50083_ = register("fire", FireBlock::new,
            p(FIRE, 0.0F, 0.0F).noCollision().replaceable().light(15)); // FIRE
    public static final Block f_50125_ = register("snow", SnowLayerBlock::new, p(SNOW, 0.1F, 0.1F).replaceable().notSolid()); // SNOW
    public static final Block f_50126_ = block("ice", p(ICE, 0.5F, 0.5F).noOcclusion()); // ICE
    public static final Block f_50127_ = block("snow_block", p(SNOW, 0.2F, 0.2F)); // SNOW_BLOCK
    public static final Block f_50129_ = block("clay", p(new MapColor(9, 10791096), 0.6F, 0.6F)); // CLAY
    public static final Block f_50134_ = block("netherrack", p(NETHER, 0.4F, 0.4F)); // NETHERRACK
    public static final Block f_50135_ = block("soul_sand", p(new MapColor(26, 6704179), 0.5F, 0.5F)); // SOUL_SAND
    public static final Block f_50136_ = block("soul_soil", p(new MapColor(26, 6704179), 0.5F, 0.5F)); // SOUL_SOIL
    public static final Block f_50137_ = register("basalt", RotatedPillarBlock::new, p(BLACK, 1.25F, 4.2F)); // BASALT
    public static final Block f_50141_ = block("glowstone", p(SAND, 0.3F, 0.3F).light(15)); // GLOWSTONE
    public static final Block f_50330_ = register("redstone_block", PoweredBlock::new, p(FIRE, 5.0F, 6.0F)); // REDSTONE_BLOCK
    public static final Block f_50331_ = block("nether_quartz_ore", p(NETHER, 3.0F, 3.0F)); // NETHER_QUARTZ_ORE
    public static final Block f_49998_ = block("nether_gold_ore", p(NETHER, 3.0F, 3.0F)); // NETHER_GOLD_ORE
    public static final Block f_50354_ = block("packed_ice", p(ICE, 0.5F, 0.5F)); // PACKED_ICE
    public static final Block f_50450_ = block("magma_block", p(NETHER, 0.5F, 0.5F).light(3)); // MAGMA_BLOCK
    public static final Block f_50451_ = block("nether_wart_block", p(FIRE, 1.0F, 1.0F)); // NETHER_WART_BLOCK
    public static final Block f_50453_ = register("bone_block", RotatedPillarBlock::new, p(SAND, 2.0F, 2.0F)); // BONE_BLOCK
    public static final Block f_50505_ = block("black_concrete", p(BLACK, 1.8F, 1.8F)); // BLACK_CONCRETE
    public static final Block f_50568_ = block("blue_ice", p(ICE, 2.8F, 2.8F)); // BLUE_ICE
    public static final Block f_50037_ = register("seagrass", Blocks::waterPlant,
            p(MapColor.f_283864_, 0.0F, 0.0F).noCollision().replaceable()); // SEAGRASS
    public static final Block f_50038_ = register("tall_seagrass", Blocks::waterPlant,
            p(MapColor.f_283864_, 0.0F, 0.0F).noCollision().replaceable()); // TALL_SEAGRASS
    public static final Block f_50575_ = register("kelp", Blocks::waterPlant, p(MapColor.f_283864_, 0.0F, 0.0F).noCollision()); // KELP
    public static final Block f_50576_ = register("kelp_plant", Blocks::waterPlant, p(MapColor.f_283864_, 0.0F, 0.0F).noCollision()); // KELP_PLANT
    public static final Block f_50628_ = register("bubble_column", Blocks::waterPlant,
            p(MapColor.f_283864_, 0.0F, 0.0F).noCollision().replaceable().liquid()); // BUBBLE_COLUMN
    public static final Block f_50072_ = block("brown_mushroom", p(PLANT, 0.0F, 0.0F).noCollision().light(1)); // BROWN_MUSHROOM
    public static final Block f_50073_ = block("red_mushroom", p(PLANT, 0.0F, 0.0F).noCollision()); // RED_MUSHROOM
    public static final Block f_50655_ = block("crimson_planks", p(NETHER, 2.0F, 3.0F)); // CRIMSON_PLANKS
    public static final Block f_50656_ = block("warped_planks", p(NETHER, 2.0F, 3.0F)); // WARPED_PLANKS
    public static final Block f_50654_ = block("crimson_roots", p(NETHER, 0.0F, 0.0F).noCollision().replaceable()); // CRIMSON_ROOTS
    public static final Block f_50686_ = register("warped_stem", RotatedPillarBlock::new, p(NETHER, 2.0F, 2.0F)); // WARPED_STEM
    public static final Block f_50690_ = block("warped_nylium", p(NETHER, 0.4F, 0.4F)); // WARPED_NYLIUM
    public static final Block f_50691_ = block("warped_fungus", p(NETHER, 0.0F, 0.0F).noCollision()); // WARPED_FUNGUS
    public static final Block f_50692_ = block("warped_wart_block", p(NETHER, 1.0F, 1.0F)); // WARPED_WART_BLOCK
    public static final Block f_50693_ = block("warped_roots", p(NETHER, 0.0F, 0.0F).noCollision().replaceable()); // WARPED_ROOTS
    public static final Block f_50694_ = block("nether_sprouts", p(NETHER, 0.0F, 0.0F).noCollision().replaceable()); // NETHER_SPROUTS
    public static final Block f_50695_ = register("crimson_stem", RotatedPillarBlock::new, p(NETHER, 2.0F, 2.0F)); // CRIMSON_STEM
    public static final Block f_50699_ = block("crimson_nylium", p(NETHER, 0.4F, 0.4F)); // CRIMSON_NYLIUM
    public static final Block f_50700_ = block("crimson_fungus", p(NETHER, 0.0F, 0.0F).noCollision()); // CRIMSON_FUNGUS
    public static final Block f_50701_ = block("shroomlight", p(FIRE, 1.0F, 1.0F).light(15)); // SHROOMLIGHT
    public static final Block f_50723_ = block("crying_obsidian", p(BLACK, 50.0F, 1200.0F).light(10)); // CRYING_OBSIDIAN
    public static final Block f_50730_ = block("blackstone", p(BLACK, 1.5F, 6.0F)); // BLACKSTONE
    public static final Block f_152490_ = block("amethyst_block", p(PURPLE, 1.5F, 1.5F)); // AMETHYST_BLOCK
    public static final Block f_152498_ = block("tinted_glass", p(PURPLE, 0.3F, 0.3F).noOcclusion()); // TINTED_GLASS
    public static final Block f_152499_ = block("powder_snow", p(SNOW, 0.25F, 0.25F).noCollision().notSolid()); // POWDER_SNOW

    /** Host side: block properties with the flags the vanilla blocks above need. */
    private static final class P extends BlockBehaviour.Properties {
        P air() { isAir = true; return this; }
        P noCollision() { hasCollision = false; canOcclude = false; return this; }
        P replaceable() { replaceable = true; return this; }
        P liquid() { liquid = true; return this; }
        P notSolid() { forceSolid = false; return this; }
        P light(int level) { lightEmission = s -> level; return this; }
        P noOcclusion() { m_60955_(); return this; }
    }

    /**
     * Nothing here sets a sound, a note instrument or requiresCorrectToolForDrops, so every block
     * keeps the Properties defaults, unlike the game, where stone for example drops only with the
     * correct tool.
     */
    private static P p(MapColor color, float hardness, float resistance) {
        P p = new P();
        p.m_284180_(color).m_60913_(hardness, resistance);
        return p;
    }

    /**
     * Seagrass, tall seagrass, kelp, kelp plant and the bubble column become plain blocks whose
     * fluid state is always a still water source; the game gives each its own class, with growth,
     * placement rules or the column's push and pull on entities.
     */
    private static Block waterPlant(BlockBehaviour.Properties properties) {
        return new Block(properties) {
            @Override
            public FluidState m_5888_(BlockState state) { // getFluidState
                return Fluids.f_76193_.m_76068_(false);
            }
        };
    }

    private static Block block(String id, BlockBehaviour.Properties properties) {
        return register(id, Block::new, properties);
    }

    private static Block register(String id, Function<BlockBehaviour.Properties, Block> factory, BlockBehaviour.Properties properties) {
        Block block = factory.apply(properties);
        ForgeRegistries.BLOCKS.register(new ResourceLocation("minecraft", id), block);
        return block;
    }
}
