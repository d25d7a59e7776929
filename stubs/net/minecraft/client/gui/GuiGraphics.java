// Stand-in for Minecraft 1.20.1's net.minecraft.client.gui.GuiGraphics (host stub, not the product).
package net.minecraft.client.gui;

import com.mojang.blaze3d.vertex.PoseStack;
import java.util.ArrayList;
import java.util.List;
import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import org.joml.Matrix4f;
import org.joml.Vector3f;

/**
 * Draws nothing. Keeps host-readable records of what was drawn: the strings (at their screen position, after the
 * pose), the fills with their ARGB colour, and the textures blitted.
 */
public class GuiGraphics {
    /** A string drawn, at its screen position. */
    public record Text(String text, int x, int y, int color) {}
    /** A filled rectangle, in screen coordinates, with its ARGB colour. */
    public record Fill(int x0, int y0, int x1, int y1, int color) {}

    public final List<Text> texts = new ArrayList<>();
    public final List<Fill> fills = new ArrayList<>();
    public final List<ResourceLocation> blits = new ArrayList<>();

    private final PoseStack pose = new PoseStack();

    /**
     * Both arguments are ignored; the game's GuiGraphics keeps them for drawing.
     */
    public GuiGraphics(Minecraft minecraft, MultiBufferSource.BufferSource bufferSource) {
    }

    public PoseStack m_280168_() { // pose
        return pose;
    }

    public void m_280509_(int x0, int y0, int x1, int y1, int color) { // fill
        Vector3f a = screen(x0, y0), b = screen(x1, y1);
        fills.add(new Fill(Math.round(Math.min(a.x, b.x)), Math.round(Math.min(a.y, b.y)),
                Math.round(Math.max(a.x, b.x)), Math.round(Math.max(a.y, b.y)), color));
    }

    public int m_280056_(Font font, String text, int x, int y, int color, boolean dropShadow) { // drawString
        if (text == null) return 0;
        Vector3f at = screen(x, y);
        texts.add(new Text(text, Math.round(at.x), Math.round(at.y), color));
        return x + font.m_92895_(text) + (dropShadow ? 1 : 0);
    }

    public int m_280430_(Font font, Component text, int x, int y, int color) { // drawString
        return m_280056_(font, text.getString(), x, y, color, true);
    }

    public void m_280653_(Font font, Component text, int x, int y, int color) { // drawCenteredString
        String s = text.getString();
        m_280056_(font, s, x - font.m_92895_(s) / 2, y, color, true);
    }

    public void m_280163_(ResourceLocation texture, int x, int y, float u, float v, int width, int height,
                          int textureWidth, int textureHeight) { // blit
        blits.add(texture);
    }

    private Vector3f screen(int x, int y) {
        Matrix4f m = pose.m_85850_().m_252922_();
        return m.transformPosition(new Vector3f(x, y, 0));
    }
}
