// Stand-in for Minecraft 1.20.1's net.minecraft.client.Camera (host stub, not the product).
package net.minecraft.client;

import org.joml.Quaternionf;
import org.joml.Vector3f;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.phys.Vec3;

/** Where the viewer's eyes are and which way they look; the look, up and left vectors follow from the angles. */
public class Camera {
    private boolean initialized;
    private Vec3 position = Vec3.f_82478_;
    private float xRot;
    private float yRot;
    private final Quaternionf rotation = new Quaternionf();

    public void m_90575_(BlockGetter level, Entity entity, boolean detached, boolean mirror, float partialTick) { // setup
        this.initialized = true;
        this.position = entity.m_146892_();
        this.yRot = entity.m_146908_();
        this.xRot = entity.m_146909_();
        // turned about the vertical by the yaw, then tilted by the pitch
        rotation.identity().rotateY((float) Math.toRadians(-yRot)).rotateX((float) Math.toRadians(xRot));
    }

    public Vec3 m_90583_() { // getPosition
        return position;
    }

    public boolean m_90593_() { // isInitialized
        return initialized;
    }

    public Vector3f m_253058_() { // getLookVector
        return rotation.transform(new Vector3f(0.0F, 0.0F, 1.0F));
    }

    public Vector3f m_253028_() { // getUpVector
        return rotation.transform(new Vector3f(0.0F, 1.0F, 0.0F));
    }

    public Vector3f m_252775_() { // getLeftVector
        return rotation.transform(new Vector3f(1.0F, 0.0F, 0.0F));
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
