// Stand-in for Minecraft 1.20.1's net.minecraft.client.Camera (host stub, not the product).
package net.minecraft.client;

import org.joml.Quaternionf;
import org.joml.Vector3f;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.phys.Vec3;

public class Camera {
    private boolean initialized;
    private Vec3 position = Vec3.f_82478_;
    private float xRot;
    private float yRot;
    private final Quaternionf rotation = new Quaternionf();
    private final Vector3f forwards = new Vector3f(0.0F, 0.0F, 1.0F);
    private final Vector3f up = new Vector3f(0.0F, 1.0F, 0.0F);
    private final Vector3f left = new Vector3f(1.0F, 0.0F, 0.0F);

    public void m_90575_(BlockGetter level, Entity entity, boolean detached, boolean mirror, float partialTick) { // setup
        this.initialized = true;
        setRotation(entity.m_146908_(), entity.m_146909_());
        this.position = entity.m_146892_();
    }

    private void setRotation(float yRot, float xRot) {
        this.xRot = xRot;
        this.yRot = yRot;
        rotation.rotationYXZ(-yRot * ((float) Math.PI / 180F), xRot * ((float) Math.PI / 180F), 0.0F);
        forwards.set(0.0F, 0.0F, 1.0F).rotate(rotation);
        up.set(0.0F, 1.0F, 0.0F).rotate(rotation);
        left.set(1.0F, 0.0F, 0.0F).rotate(rotation);
    }

    public Vec3 m_90583_() { // getPosition
        return position;
    }

    public boolean m_90593_() { // isInitialized
        return initialized;
    }

    public Vector3f m_253058_() { // getLookVector
        return forwards;
    }

    public Vector3f m_253028_() { // getUpVector
        return up;
    }

    public Vector3f m_252775_() { // getLeftVector
        return left;
    }

    public float m_90589_() { // getXRot
        return xRot;
    }

    public float m_90590_() { // getYRot
        return yRot;
    }

    public Quaternionf m_253121_() { // rotation
        return rotation;
    }
}
