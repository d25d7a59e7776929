// Stand-in for Minecraft 1.20.1's net.minecraft.world.level.storage.LevelData (host stub, not the product).
package net.minecraft.world.level.storage;

public interface LevelData {
    long m_6793_(); // getGameTime

    long m_6792_(); // getDayTime

    boolean m_6533_(); // isRaining

    boolean m_6534_(); // isThundering
}
