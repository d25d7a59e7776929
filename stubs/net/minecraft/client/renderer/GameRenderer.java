// Stand-in for Minecraft 1.20.1's net.minecraft.client.renderer.GameRenderer (host stub, not the product).
package net.minecraft.client.renderer;

import net.minecraft.client.Camera;
import net.minecraft.resources.ResourceLocation;

/** Holds the main camera, the shaders the mod names, and the post effect loaded (host-readable). */
public class GameRenderer {
    private static final ShaderInstance POSITION_COLOR = new ShaderInstance("position_color");

    private final Camera mainCamera = new Camera();
    /** Host-readable: the post effect loaded by loadEffect, or null when none is on. */
    public ResourceLocation postEffect;

    public static ShaderInstance m_172811_() { // getPositionColorShader
        return POSITION_COLOR;
    }

    public Camera m_109153_() { // getMainCamera
        return mainCamera;
    }

    /** Loads a post effect chain; as in the game, a missing effect file leaves no effect on. */
    void m_109128_(ResourceLocation effect) { // loadEffect
        postEffect = null;
        String file = "assets/" + effect.m_135827_() + "/" + effect.m_135815_();
        if (GameRenderer.class.getClassLoader().getResource(file) != null) postEffect = effect;
    }

    public void m_109086_() { // shutdownEffect
        postEffect = null;
    }
}
