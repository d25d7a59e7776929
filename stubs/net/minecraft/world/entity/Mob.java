// Stand-in for Minecraft 1.20.1's net.minecraft.world.entity.Mob (host stub, not the product).
package net.minecraft.world.entity;

import javax.annotation.Nullable;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.DifficultyInstance;
import net.minecraft.world.entity.ai.navigation.PathNavigation;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.ServerLevelAccessor;

/** A mob: no AI in the stand-in; navigation takes targets and finds no path. */
public abstract class Mob extends LivingEntity {
    protected PathNavigation f_21344_; // navigation

    protected Mob(EntityType<? extends Mob> type, Level level) {
        super(type, level);
        this.f_21344_ = new PathNavigation(this, level);
    }

    public PathNavigation m_21573_() { // getNavigation
        return f_21344_;
    }

    @Nullable
    public SpawnGroupData m_6518_(ServerLevelAccessor level, DifficultyInstance difficulty, MobSpawnType reason,
                                  @Nullable SpawnGroupData groupData, @Nullable CompoundTag tag) { // finalizeSpawn
        return groupData;
    }

}
