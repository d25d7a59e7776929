// Stand-in for Minecraft 1.20.1's net.minecraft.world.entity.EntityType (host stub, not the product).
package net.minecraft.world.entity;

import javax.annotation.Nullable;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.item.FallingBlockEntity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.item.PrimedTnt;
import net.minecraft.world.entity.monster.MagmaCube;
import net.minecraft.world.entity.monster.ZombifiedPiglin;
import net.minecraft.world.entity.monster.hoglin.Hoglin;
import net.minecraft.world.entity.monster.piglin.Piglin;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.SmallFireball;
import net.minecraft.world.level.Level;
import net.minecraftforge.registries.ForgeRegistries;

/**
 * Only the factory, fire immunity and size are held; category, tracking range and update interval
 * are dropped, and only eleven types are registered.
 */
public class EntityType<T extends Entity> {
    public static final EntityType<ExperienceOrb> f_20570_ = register("experience_orb", // EXPERIENCE_ORB
            Builder.<ExperienceOrb>m_20704_(ExperienceOrb::new, MobCategory.MISC).m_20699_(0.5F, 0.5F));
    public static final EntityType<FallingBlockEntity> f_20450_ = register("falling_block", // FALLING_BLOCK
            Builder.<FallingBlockEntity>m_20704_(FallingBlockEntity::new, MobCategory.MISC).m_20699_(0.98F, 0.98F));
    public static final EntityType<Hoglin> f_20456_ = register("hoglin", // HOGLIN
            Builder.<Hoglin>m_20704_(Hoglin::new, MobCategory.MONSTER).m_20699_(1.3964844F, 1.4F));
    public static final EntityType<ItemEntity> f_20461_ = register("item", // ITEM
            Builder.<ItemEntity>m_20704_(ItemEntity::new, MobCategory.MISC).m_20699_(0.25F, 0.25F));
    public static final EntityType<LightningBolt> f_20465_ = register("lightning_bolt", // LIGHTNING_BOLT
            Builder.<LightningBolt>m_20704_(LightningBolt::new, MobCategory.MISC).m_20699_(0.0F, 0.0F));
    public static final EntityType<MagmaCube> f_20468_ = register("magma_cube", // MAGMA_CUBE
            Builder.<MagmaCube>m_20704_(MagmaCube::new, MobCategory.MONSTER).m_20719_().m_20699_(2.04F, 2.04F));
    public static final EntityType<Piglin> f_20511_ = register("piglin", // PIGLIN
            Builder.<Piglin>m_20704_(Piglin::new, MobCategory.MONSTER).m_20699_(0.6F, 1.95F));
    public static final EntityType<SmallFireball> f_20527_ = register("small_fireball", // SMALL_FIREBALL
            Builder.<SmallFireball>m_20704_(SmallFireball::new, MobCategory.MISC).m_20699_(0.3125F, 0.3125F));
    public static final EntityType<PrimedTnt> f_20515_ = register("tnt", // TNT
            Builder.<PrimedTnt>m_20704_(PrimedTnt::new, MobCategory.MISC).m_20719_().m_20699_(0.98F, 0.98F));
    public static final EntityType<ZombifiedPiglin> f_20531_ = register("zombified_piglin", // ZOMBIFIED_PIGLIN
            Builder.<ZombifiedPiglin>m_20704_(ZombifiedPiglin::new, MobCategory.MONSTER).m_20719_().m_20699_(0.6F, 1.95F));
    public static final EntityType<Player> f_20532_ = register("player", // PLAYER
            Builder.<Player>m_20710_(MobCategory.MISC).m_20699_(0.6F, 1.8F));

    private static <T extends Entity> EntityType<T> register(String id, Builder<T> builder) {
        EntityType<T> type = builder.m_20712_(id);
        ForgeRegistries.ENTITY_TYPES.register(new ResourceLocation("minecraft", id), type);
        return type;
    }

    private final EntityFactory<T> factory;
    private final boolean fireImmune;
    private final EntityDimensions dimensions;

    public EntityType(EntityFactory<T> factory, boolean fireImmune, EntityDimensions dimensions) {
        this.factory = factory;
        this.fireImmune = fireImmune;
        this.dimensions = dimensions;
    }

    /** Makes a new entity of this type in the level, or null where the type cannot be made (players). */
    @Nullable
    public T m_20615_(Level level) { // create
        // Unlike the game's class, there is no check that the type is enabled in the level's
        // features.
        return factory == null ? null : factory.m_20721_(this, level);
    }

    public static ResourceLocation m_20613_(EntityType<?> type) { // getKey
        return ForgeRegistries.ENTITY_TYPES.getKey(type);
    }

    public EntityDimensions m_20680_() { // getDimensions
        return dimensions;
    }

    public boolean m_20672_() { // fireImmune
        return fireImmune;
    }

    public String m_20675_() { // getDescriptionId
        ResourceLocation key = m_20613_(this);
        // Unregistered types give "entity.unregistered", where the game's class gives
        // "entity.unregistered_sadface".
        return key == null ? "entity.unregistered" : "entity." + key.m_135827_() + "." + key.m_135815_();
    }

    public Component m_20676_() { // getDescription
        return Component.m_237115_(m_20675_());
    }

    @Override
    public String toString() {
        return m_20675_();
    }

    public interface EntityFactory<T extends Entity> {
        T m_20721_(EntityType<T> type, Level level); // create
    }

    public static class Builder<T extends Entity> {
        private final EntityFactory<T> factory;
        private boolean fireImmune;
        private EntityDimensions dimensions = EntityDimensions.m_20395_(0.6F, 1.8F);

        private Builder(EntityFactory<T> factory) {
            this.factory = factory;
        }

        public static <T extends Entity> Builder<T> m_20704_(EntityFactory<T> factory, MobCategory category) { // of
            return new Builder<>(factory);
        }

        public static <T extends Entity> Builder<T> m_20710_(MobCategory category) { // createNothing
            // The factory is null here, where the game's class uses one that returns null;
            // m_20615_ gives null either way.
            return new Builder<>(null);
        }

        public Builder<T> m_20699_(float width, float height) { // sized
            this.dimensions = EntityDimensions.m_20395_(width, height);
            return this;
        }

        public Builder<T> m_20719_() { // fireImmune
            this.fireImmune = true;
            return this;
        }

        public Builder<T> m_20702_(int range) { // clientTrackingRange
            // The range is ignored, unlike the game's builder, which stores it.
            return this;
        }

        public Builder<T> m_20717_(int interval) { // updateInterval
            return this;
        }

        public EntityType<T> m_20712_(String id) { // build
            // The id is unused; the game's build also looks up a data-fixer type for it.
            return new EntityType<>(factory, fireImmune, dimensions);
        }
    }
}
