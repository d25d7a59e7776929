// Stand-in for Forge 47's net.minecraftforge.registries.ForgeRegistries (host stub, not the product).
package net.minecraftforge.registries;

import net.minecraft.core.particles.ParticleType;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntityType;

/** The game's registries (created in the game's order, which is also the order registration is fired in). */
public class ForgeRegistries {
    /**
     * Only seven registries exist in this stub, whereas Forge's ForgeRegistries also holds many
     * others, such as fluids and enchantments.
     */
    public static final IForgeRegistry<SoundEvent> SOUND_EVENTS = new ForgeRegistry<>("minecraft:sound_event", null);
    public static final IForgeRegistry<MobEffect> MOB_EFFECTS = new ForgeRegistry<>("minecraft:mob_effect", null);
    public static final IForgeRegistry<Block> BLOCKS =
            new ForgeRegistry<>("minecraft:block", new ResourceLocation("minecraft", "air"));
    public static final IForgeRegistry<EntityType<?>> ENTITY_TYPES =
            new ForgeRegistry<>("minecraft:entity_type", new ResourceLocation("minecraft", "pig"));
    public static final IForgeRegistry<Item> ITEMS =
            new ForgeRegistry<>("minecraft:item", new ResourceLocation("minecraft", "air"));
    public static final IForgeRegistry<ParticleType<?>> PARTICLE_TYPES = new ForgeRegistry<>("minecraft:particle_type", null);
    public static final IForgeRegistry<BlockEntityType<?>> BLOCK_ENTITY_TYPES =
            new ForgeRegistry<>("minecraft:block_entity_type", null);

    private ForgeRegistries() {
    }
}
