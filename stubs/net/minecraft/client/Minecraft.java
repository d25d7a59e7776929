// Stand-in for Minecraft 1.20.1's net.minecraft.client.Minecraft (host stub, not the product).
package net.minecraft.client;

import com.mojang.blaze3d.platform.Window;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.particle.ParticleEngine;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.GameRenderer;
import net.minecraft.client.renderer.RenderBuffers;
import net.minecraft.client.renderer.block.BlockRenderDispatcher;
import net.minecraft.client.renderer.texture.TextureManager;
import net.minecraft.client.resources.model.ModelManager;
import net.minecraft.client.sounds.SoundManager;

/**
 * The client, in the same process as the server. The host sets the level with m_91156_ (which also resets the
 * particle engine) and the player in f_91074_; the renderer-side objects (font, game renderer, block renderer, render
 * buffers, texture manager) start as plain ones and may be replaced. Each client tick the host posts the
 * ClientTickEvent around m_91398_, which ticks the client level (sky flash), the particles and the sounds unless paused.
 */
public class Minecraft {
    private static Minecraft instance;

    public ClientLevel f_91073_; // level
    public LocalPlayer f_91074_; // player
    public Screen f_91080_; // screen
    public final Options f_91066_ = new Options(); // options
    public final ParticleEngine f_91061_ = new ParticleEngine(); // particleEngine
    public Font f_91062_ = new Font(); // font
    public GameRenderer f_91063_ = new GameRenderer(); // gameRenderer

    /** Host side: the renderer-side objects the getters hand out. */
    public BlockRenderDispatcher blockRenderer = new BlockRenderDispatcher();
    public RenderBuffers renderBuffers = new RenderBuffers();
    public TextureManager textureManager = new TextureManager();
    /** Host side: whether the game is paused (single player with a pausing screen open). */
    public boolean paused;

    private final SoundManager soundManager = new SoundManager();
    private final ModelManager modelManager = new ModelManager();
    private final Window window = new Window();

    public static Minecraft m_91087_() { // getInstance
        if (instance == null) instance = new Minecraft();
        return instance;
    }

    public void m_91156_(ClientLevel level) { // setLevel
        this.f_91073_ = level;
        f_91061_.m_107342_(level);
    }

    public SoundManager m_91106_() { // getSoundManager
        return soundManager;
    }

    public ModelManager m_91304_() { // getModelManager
        return modelManager;
    }

    public BlockRenderDispatcher m_91289_() { // getBlockRenderer
        return blockRenderer;
    }

    public RenderBuffers m_91269_() { // renderBuffers
        return renderBuffers;
    }

    public TextureManager m_91097_() { // getTextureManager
        return textureManager;
    }

    public Window m_91268_() { // getWindow
        return window;
    }

    public boolean m_91104_() { // isPaused
        return paused;
    }

    public void m_91152_(Screen screen) { // setScreen
        if (f_91080_ != null) f_91080_.m_7861_();
        f_91080_ = screen;
        if (screen != null) screen.m_6575_(this, window.m_85445_(), window.m_85446_());
    }

    public void m_91398_() { // tick
        if (paused) return;
        if (f_91073_ != null) f_91073_.m_104726_(() -> true);
        f_91061_.m_107388_();
        soundManager.m_120389_(false);
    }
}
