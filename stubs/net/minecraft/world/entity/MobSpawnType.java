// Stand-in for Minecraft 1.20.1's net.minecraft.world.entity.MobSpawnType (host stub, not the product).
package net.minecraft.world.entity;

public enum MobSpawnType {
    EVENT
}
