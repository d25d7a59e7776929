// Stand-in for Minecraft 1.20.1's net.minecraft.world.phys.HitResult (host stub, not the product).
package net.minecraft.world.phys;

public abstract class HitResult {
    protected final Vec3 f_82445_; // location

    protected HitResult(Vec3 location) {
        this.f_82445_ = location;
    }

    public abstract Type m_6662_(); // getType

    public Vec3 m_82450_() { return f_82445_; } // getLocation

    public enum Type {
        MISS,
        BLOCK
    }
}
