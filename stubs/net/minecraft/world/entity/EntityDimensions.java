// Stand-in for Minecraft 1.20.1's net.minecraft.world.entity.EntityDimensions (host stub, not the product).
package net.minecraft.world.entity;

import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

/**
 * The fixed flag is dropped, unlike the game's class, which keeps it for scaling.
 */
public class EntityDimensions {
    public final float f_20377_; // width
    public final float f_20378_; // height
    public EntityDimensions(float width, float height, boolean fixed) {
        this.f_20377_ = width;
        this.f_20378_ = height;
    }

    public static EntityDimensions m_20395_(float width, float height) { // scalable
        return new EntityDimensions(width, height, false);
    }

    public AABB m_20384_(Vec3 pos) { // makeBoundingBox
        return m_20393_(pos.f_82479_, pos.f_82480_, pos.f_82481_);
    }

    public AABB m_20393_(double x, double y, double z) { // makeBoundingBox
        double hw = f_20377_ / 2.0;
        return new AABB(x - hw, y, z - hw, x + hw, y + f_20378_, z + hw);
    }
}
