/*
 * Draws two full-screen HUD overlays. FLASH stacks up to four layers each frame from state held in
 * ClientFx: an atmosphere tint, a detonation flash, vacuum tint and glitch slices, and black that
 * grows as the camera nears a singularity horizon. GEIGER runs only while the HUD is shown and the
 * player holds a Geiger counter, and draws a scaled-down instrument. The instrument has a
 * log-scale needle dial, a scintillator window and a digital readout. Every colour passes through
 * argb, which turns a float alpha into a packed ARGB int and clamps each channel.
 */
package com.cybevel.atomicimpact.client;

import com.cybevel.atomicimpact.config.AIClientConfig;
import com.cybevel.atomicimpact.config.Cfg;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;

import java.util.Locale;
import java.util.Random;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;
import net.minecraft.util.Mth;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.client.gui.overlay.IGuiOverlay;

/** Full-screen HUD elements: the nuke flash, and the handheld Geiger counter readout. */
public final class ClientOverlays {

    private ClientOverlays() {}

    /** Flash + glitch images + atmosphere tint, all in one pass. */
    public static final IGuiOverlay FLASH = (gui, g, partialTick, width, height) -> {
        // The tint colour is computed from f, a fixed base of (70, 58, 48) and the sky colour
        // scaled by 255, 230 and 200, and it is drawn only when its alpha is visible.
        float tint = ClientFx.screenTintAlpha();
        if (tint > 0.003f) {
            float f = ClientFx.screenTintOrange();
            int r = (int) Mth.m_14179_(f, 70f, ClientFx.skyR() * 255f);
            int gg = (int) Mth.m_14179_(f, 58f, ClientFx.skyG() * 230f);
            int b = (int) Mth.m_14179_(f, 48f, ClientFx.skyB() * 200f);
            g.m_280509_(0, 0, width, height, argb(tint, r, gg, b));
        }
        float flash = ClientFx.flashAlpha(partialTick);
        if (flash > 0.003f) {
            int c = ClientFx.flashColor();
            // Each channel is computed from the flash strength, the flash colour's channel and
            // 255.
            int r = (int) Mth.m_14179_(flash, (c >> 16) & 0xFF, 255f);
            int gg = (int) Mth.m_14179_(flash, (c >> 8) & 0xFF, 255f);
            int b = (int) Mth.m_14179_(flash, c & 0xFF, 255f);
            g.m_280509_(0, 0, width, height, argb(flash, r, gg, b));
        }
        // Layer order matters: the glitch and the horizon black are drawn after the tint and the
        // flash, so they sit over them.
        glitch(g, width, height, partialTick);
        float outside = horizonDarkness(partialTick);
        if (outside > 0.003f) g.m_280509_(0, 0, width, height, argb(outside, 0, 0, 0));
    };

    /** Screen tint inside a vacuum, plus glitch slices scaled by the current glitch strength. */
    private static void glitch(GuiGraphics g, int width, int height, float partialTick) {
        Minecraft mc = Minecraft.m_91087_();
        if (mc.f_91073_ == null || ClientFx.vacuums().isEmpty()) return;
        Vec3 cam = mc.f_91063_.m_109153_().m_90583_();
        for (ClientVacuum v : ClientFx.vacuums()) {
            if (v.inside(cam, partialTick)) {
                // One fixed-colour layer is drawn for each vacuum that contains the camera, so
                // overlapping vacuums stack darker.
                g.m_280509_(0, 0, width, height, 0xD8140828);
            }
        }
        float heat = ClientFx.vacuumGlitch(); // glitch strength
        if (heat < 0.02f) return;

        // Time-bucketed seed so the glitch pattern holds for a few frames at a time.
        Random r = new Random(System.nanoTime() / 45_000_000L);
        // Glitch frames show with probability 0.35 + 0.65 × heat, for example 0.675 at heat 0.5.
        // Otherwise this bucket draws nothing.
        if (r.nextFloat() > 0.35f + 0.65f * heat) return;

        // A rare hard image cut: the screen goes mostly black for a frame.
        if (heat > 0.55f && r.nextFloat() < 0.07f * heat) {
            g.m_280509_(0, 0, width, height, argb(0.85f * heat, 0, 0, 0));
            return;
        }

        final int[] palette = {0xFF00F0, 0x00F0FF, 0xFFFFFF, 0x000000, 0x7A3CFF};
        // At heat 0.5 there are 9 slices, each 1 to 9 px tall (nextInt(2 + 7) gives 0 to 8).
        // Math.max(1, …) keeps nextInt's bound positive when the width or height is 0.
        int slices = 1 + (int) (heat * 16);
        for (int i = 0; i < slices; i++) {
            int y = r.nextInt(Math.max(1, height));
            int h = 1 + r.nextInt(2 + (int) (heat * 14));
            // 40% of slices start at the left edge. x1 is clamped to the screen width, and each
            // slice is at least 20 px wide before that clamp.
            int x0 = r.nextFloat() < 0.4f ? 0 : r.nextInt(Math.max(1, width));
            int x1 = Math.min(width, x0 + 20 + r.nextInt(Math.max(1, width)));
            int c = palette[r.nextInt(palette.length)];
            g.m_280509_(x0, y, x1, y + h, argb((0.18f + 0.5f * r.nextFloat()) * heat,
                    (c >> 16) & 255, (c >> 8) & 255, c & 255));
        }
        // Bolder chromatic smears at higher glitch strength.
        if (heat > 0.3f) {
            int y = r.nextInt(Math.max(1, height));
            int h = 6 + r.nextInt(30);
            g.m_280509_(0, y, width, y + h, argb(0.22f * heat, 255, 0, 200));
            // The second band is offset 3 px down in cyan under the magenta one, giving a
            // split-colour edge.
            g.m_280509_(0, y + 3, width, y + h + 3, argb(0.22f * heat, 0, 220, 255));
        }
    }

    /**
     * How much black to overlay near a singularity: 0 beyond the horizon plus an edge band,
     * ramping to 1 at the horizon itself.
     */
    private static float horizonDarkness(float partialTick) {
        Minecraft mc = Minecraft.m_91087_();
        if (mc.f_91073_ == null || ClientFx.singularities().isEmpty()) return 0f;
        Vec3 cam = mc.f_91063_.m_109153_().m_90583_();
        float dark = 0f;
        for (ClientSingularity s : ClientFx.singularities()) {
            // Singularities with a horizon below 0.3 add nothing. The result is the largest
            // darkness over all the others.
            float H = s.horizon(partialTick);
            if (H < 0.3f) continue;
            double dx = cam.f_82479_ - s.x;
            double dy = cam.f_82480_ - s.y;
            double dz = cam.f_82481_ - s.z;
            double d = Math.sqrt(dx * dx + dy * dy + dz * dz);
            // The ramp band is 18% of the horizon radius and at least 1.5 blocks. With H = 10 the
            // ramp is 1.8, so d = 11.8 gives 0, d = 10.9 gives 0.5 and d ≤ 10 gives 1.
            double ramp = Math.max(1.5, H * 0.18);
            dark = Math.max(dark, (float) Mth.m_14008_((H + ramp - d) / ramp, 0, 1));
        }
        return dark;
    }

    /** The handheld dosimeter: a needle against a log-scale dose-rate dial, with scintillator flash. */
    public static final IGuiOverlay GEIGER = (gui, g, partialTick, width, height) -> {
        Minecraft mc = Minecraft.m_91087_();
        // Skipped when that options flag is set, so nothing is drawn while the HUD is hidden.
        if (mc.f_91066_.f_92062_) return;
        if (!ClientFx.holdingGeiger(mc.f_91074_)) return;
        if (Cfg.get(AIClientConfig.SHOW_GEIGER_HUD, true)) {
            drawGeiger(g, mc.f_91062_, width, height, partialTick);
        }
    };

    private static void drawGeiger(GuiGraphics g, Font font, int width, int height, float partialTick) {
        // The rate is in Sv/h, and the dial and the digital display both read it.
        float rate = ClientFx.displayedRate(); // smoothed instrument reading
        float dose = ClientFx.dose();
        int w = 128, h = 92;
        float s = 0.55f; // drawn at reduced scale
        // This push scales everything below by 0.55. The pop at the end of the method must stay
        // balanced with it.
        g.m_280168_().m_85836_();
        g.m_280168_().m_85841_(s, s, 1f);
        // Positions are divided by the scale so the instrument lands 6 px from the left and bottom
        // edges after scaling. For example, 6 / 0.55 gives 10, and 10 × 0.55 ≈ 6.
        int x = (int) (6 / s);
        int y = (int) ((height - 6) / s) - h;
        final int panel = 0xFFD9B21F, edge = 0xFF1A1608, ink = 0xFF1C2418;

        // Carry handle + body.
        g.m_280509_(x + 30, y - 7, x + w - 30, y - 4, 0xFF2A2A2A);
        g.m_280509_(x + 26, y - 7, x + 30, y + 1, 0xFF2A2A2A);
        g.m_280509_(x + w - 30, y - 7, x + w - 26, y + 1, 0xFF2A2A2A);
        g.m_280509_(x - 1, y - 1, x + w + 1, y + h + 1, edge);
        g.m_280509_(x, y, x + w, y + h, panel);
        g.m_280509_(x, y, x + w, y + 2, 0xFFF0D24A);
        g.m_280509_(x, y + h - 3, x + w, y + h, 0xFF9C7E10);
        for (int[] r : new int[][]{{x + 3, y + 3}, {x + w - 6, y + 3}, {x + 3, y + h - 6}, {x + w - 6, y + h - 6}}) {
            g.m_280509_(r[0], r[1], r[0] + 3, r[1] + 3, 0xFF6E5A0E); // body screws
        }

        // Meter bezel.
        int fx0 = x + 8, fy0 = y + 7, fx1 = x + w - 8, fy1 = y + 56;
        g.m_280509_(fx0 - 1, fy0 - 1, fx1 + 1, fy1 + 1, edge);
        g.m_280509_(fx0, fy0, fx1, fy1, 0xFFEFE8D2);
        int cx = (fx0 + fx1) / 2, cy = fy1 - 4, radius = 40;

        // Logarithmic dosimeter scale: colored arc band + dark tick marks.
        double lo = Math.log10(1e-7), hi = Math.log10(100.0);
        // 61 samples lie evenly in log space. The band turns from green below 2.5e-6 to yellow
        // below 1e-3, orange below 0.1, and red from there up.
        for (int i = 0; i <= 60; i++) {
            float f = i / 60f;
            double sv = Math.pow(10, lo + f * (hi - lo));
            int c = sv < 2.5e-6 ? 0xFF3FA34D : sv < 1e-3 ? 0xFFE0B020
                    : sv < 1e-1 ? 0xFFE0681C : 0xFFC81E1E;
            arcMark(g, cx, cy, radius - 3, 3, angleOf(f), c, 2); // colored band on the bezel
        }
        // Ten ticks at d/9 fall exactly on each decade 10^(d−7). The longer ticks at d = 0, 3, 6
        // and 9 mark 1e-7, 1e-4, 0.1 and 100 Sv/h.
        for (int d = 0; d <= 9; d++) {
            float f = d / 9f;
            arcMark(g, cx, cy, radius - 9, d % 3 == 0 ? 6 : 4, angleOf(f), 0xFF1A1A1A, 1);
        }

        // Unit labels at the scale ends.
        PoseStack ps = g.m_280168_();
        ps.m_85836_();
        g.m_280168_().m_85841_(0.5f, 0.5f, 1f);
        // Coordinates are doubled because the pose is at half scale, so the labels land at (fx0+3,
        // fy0+3) in the instrument's own units.
        g.m_280056_(font, "µSv/h", (fx0 + 3) * 2, (fy0 + 3) * 2, 0xFF3A3A3A, false);
        g.m_280056_(font, "Sv/h", (fx1 - 13) * 2, (fy0 + 3) * 2, 0xFF8A1A1A, false);
        g.m_280168_().m_85849_();

        // Needle on the log scale (angle linear in log10 rate), with a small flick on each click.
        double t = (Math.log10(Math.max(rate, 1e-9)) - lo) / (hi - lo);
        t = Mth.m_14008_(t, 0, 1);
        // The flick adds 1.2% of the sweep, about 1.3°, while a click is flashing.
        float flick = ClientFx.geigerFlash() ? 0.012f : 0f;
        float ang = angleOf((float) Math.min(1.0, t + flick));
        ps.m_85836_();
        // Translating to the dial centre before rotating makes the needle, drawn from y = −36 to
        // 0, pivot on the hub.
        g.m_280168_().m_252880_(cx + 0.5f, cy + 0.5f, 0);
        g.m_280168_().m_252781_(Axis.f_252403_.m_252977_(ang));
        g.m_280509_(0, -radius + 4, 1, 0, 0xFFB01818);
        ps.m_85849_();
        g.m_280509_(cx - 2, cy - 2, cx + 3, cy + 3, 0xFF1A1A1A);

        // Scintillator window (left): lights up red with each count.
        boolean flash = ClientFx.geigerFlash();
        g.m_280509_(x + 8, y + 62, x + 16, y + 70, edge);
        g.m_280509_(x + 9, y + 63, x + 15, y + 69, flash ? 0xFFFF3A2A : 0xFF4A1210);
        if (flash) g.m_280509_(x + 10, y + 64, x + 12, y + 66, 0xFFFFC8C0);

        // Digital display: dose rate and accumulated dose.
        int lx0 = x + 22, ly0 = y + 60, lx1 = x + w - 8, ly1 = y + h - 6;
        g.m_280509_(lx0 - 1, ly0 - 1, lx1 + 1, ly1 + 1, edge);
        g.m_280509_(lx0, ly0, lx1, ly1, 0xFF9DB08A);
        g.m_280056_(font, formatRate(rate), lx0 + 3, ly0 + 2, ink, false);
        ps.m_85836_();
        g.m_280168_().m_85841_(0.5f, 0.5f, 1f);
        String doseText = Component.m_237110_("hud.atomicimpact.dose",
                String.format(Locale.ROOT, "%.3f Sv", dose)).getString();
        g.m_280056_(font, doseText, (lx0 + 3) * 2, (ly0 + 13) * 2,
                dose >= 1f ? 0xFF7A0E0E : 0xFF2A3424, false);
        ps.m_85849_();

        // Small button below the scintillator.
        g.m_280509_(x + 8, y + 74, x + 16, y + 82, 0xFF2A2A2A);
        g.m_280509_(x + 10, y + 76, x + 14, y + 80, 0xFF5A5A5A);
        // This pops the 0.55 scale pushed at the start. Each inner push above was popped before
        // this point.
        ps.m_85849_();
    }

    /** Dial angle for normalized position f∈[0,1]: a 110° sweep, 12 o'clock = vertical. */
    private static float angleOf(float f) {
        // f = 0 gives −55°, f = 0.5 gives 0° (straight up) and f = 1 gives 55°.
        return -55f + 110f * f;
    }

    /** One tick on the dial at screen angle deg (0 = up). */
    private static void arcMark(GuiGraphics g, int cx, int cy, int inner, int len, float deg, int color, int thick) {
        g.m_280168_().m_85836_();
        g.m_280168_().m_252880_(cx + 0.5f, cy + 0.5f, 0);
        g.m_280168_().m_252781_(Axis.f_252403_.m_252977_(deg));
        // After the rotation about the centre, the mark runs radially from distance inner to inner
        // + len. For example, the colour band spans 37 to 40 px.
        g.m_280509_(0, -inner - len, thick, -inner, color);
        g.m_280168_().m_85849_();
    }

    private static String formatRate(float svPerHour) {
        // Below 1 mSv/h the reading is shown in µSv/h and below 1 Sv/h in mSv/h. For example, 5e-4
        // gives "500.00 µSv/h" and 0.02 gives "20.00 mSv/h".
        if (svPerHour < 0.001f) return String.format(Locale.ROOT, "%.2f µSv/h", svPerHour * 1e6f);
        if (svPerHour < 1f) return String.format(Locale.ROOT, "%.2f mSv/h", svPerHour * 1000f);
        return String.format(Locale.ROOT, "%.2f Sv/h", svPerHour);
    }

    private static int rateColor(float svPerHour) {
        if (svPerHour < 1e-5f) return 0xFF6CFF6C; // green
        if (svPerHour < 1e-2f) return 0xFFFFE24A; // yellow
        if (svPerHour < 1f) return 0xFFFF9A2E; // orange
        return 0xFFFF3B30; // red
    }

    private static int doseColor(float dose) {
        if (dose < 0.5f) return 0xFFB8E0B8;
        if (dose < 2f) return 0xFFFFE24A;
        if (dose < 4f) return 0xFFFF9A2E;
        return 0xFFFF3B30;
    }

    private static int argb(float alpha, int r, int g, int b) {
        // An alpha of 0.5 gives 127. Values outside 0–1 and channels outside 0–255 are clamped, so
        // a bad input cannot spill into the neighbouring byte.
        int a = Mth.m_14045_((int) (alpha * 255), 0, 255);
        return ((a << 24) | (Mth.m_14045_(r, 0, 255) << 16) | (Mth.m_14045_(g, 0, 255) << 8)
                | Mth.m_14045_(b, 0, 255));
    }
}
