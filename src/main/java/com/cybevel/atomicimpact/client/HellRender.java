/*
 * Draws a hell event's glowing overlay into one additive quad batch per frame. The shared
 * Tesselator buffer is opened once, and the cracks, rim, column, vortex and bolts all append into
 * it before a single draw. Two clocks drive every layer: hell.rise gives k, the rise progress, and
 * sinceOpen is negative before the pit opens and counts up after. All positions are made
 * camera-relative by subtracting cam before they reach the pose matrix.
 */
package com.cybevel.atomicimpact.client;

import com.cybevel.atomicimpact.block.BombType;
import com.mojang.blaze3d.platform.GlStateManager;
import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.vertex.BufferBuilder;
import com.mojang.blaze3d.vertex.DefaultVertexFormat;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.Tesselator;
import com.mojang.blaze3d.vertex.VertexFormat;

import java.util.List;
import java.util.Random;

import net.minecraft.client.Camera;
import net.minecraft.util.Mth;
import net.minecraft.world.phys.Vec3;

import org.joml.Matrix4f;

/**
 * Additive overlay for a hell event: glowing cracks, a rim ring, a brief
 * light column when the pit opens, a spinning vortex overhead and lightning
 * bolts.
 */
final class HellRender {
    private HellRender() {}

    private static final float[] RED = {1.0f, 0.22f, 0.05f};
    private static final float[] ORANGE = {1.0f, 0.50f, 0.12f};

    static void render(PoseStack pose, Vec3 cam, Camera camera, ClientHell hell, float pt, float time) {
        Matrix4f m = pose.m_85850_().m_252922_();
        camera.m_252775_();
        camera.m_253028_();
        double k = hell.rise(pt);
        double since = hell.sinceOpen(pt);
        // This return comes before any render state is touched, so there is nothing to restore on
        // this path.
        if (since > BombType.DAMNATION_AFTER_TICKS) return;

        Tesselator tess = Tesselator.m_85913_();
        BufferBuilder buf = tess.m_85915_();
        RenderSystem.enableBlend();
        RenderSystem.depthMask(false);
        RenderSystem.blendFunc(GlStateManager.SourceFactor.SRC_ALPHA, GlStateManager.DestFactor.ONE);
        // Every helper called below must emit four-vertex quads in this vertex format, since
        // everything shares this one batch.
        buf.m_166779_(VertexFormat.Mode.QUADS, DefaultVertexFormat.f_85815_);

        // ── Cracks: revealed during the rise, fading after the pit opens ────
        float crackGlow = since < 0 ? (float) Math.pow(k, 0.7) : (float) Math.max(0, 1 - since / 400.0) * 0.6f;
        // Before opening, the glow follows k; k = 0.5 gives about 0.62. After opening it drops to
        // 0.6 and fades linearly, e.g. 0.3 at since 200 and zero at 400.
        if (crackGlow > 0.01f) {
            List<float[][]> cracks = hell.cracks();
            for (int c = 0; c < cracks.size(); c++) {
                float[][] pts = cracks.get(c);
                // The crack grows point by point, e.g. 10 points with k = 0.4 gives ceil(10 × 0.5)
                // = 5 points, so 4 segments. It is fully drawn from k = 0.8 on, and a crack that
                // reveals one point draws nothing.
                int reveal = since < 0 ? (int) Math.ceil(pts.length * Math.min(1.0, k * 1.25)) : pts.length;
                for (int i = 1; i < reveal; i++) {
                    float[] a = pts[i - 1], b = pts[i];
                    float along = (float) i / pts.length;
                    float flicker = 0.75f + 0.25f * Mth.m_14031_(time * 9f + i * 1.3f + c * 2.1f);
                    // Width tapers from about 3.6 at the crack's start to 0.4 at its tip, and is
                    // also narrowed to 30% at k = 0 while the pit is still rising.
                    float w = (0.4f + 3.2f * (1 - along)) * (since < 0 ? (float) (0.3 + 0.7 * k) : 1f);
                    float al = crackGlow * flicker * (1f - 0.6f * along);
                    // Hot core ribbon with a wider, faint red halo just above it.
                    BlastRender.ribbon(buf, m,
                            (float) (a[0] - cam.f_82479_), (float) (a[1] - cam.f_82480_), (float) (a[2] - cam.f_82481_),
                            (float) (b[0] - cam.f_82479_), (float) (b[1] - cam.f_82480_), (float) (b[2] - cam.f_82481_),
                            w, 1f, 0.42f, 0.08f, al);
                    // The halo is four times as wide, lifted 0.3 blocks, at a quarter of the
                    // core's alpha.
                    BlastRender.ribbon(buf, m,
                            (float) (a[0] - cam.f_82479_), (float) (a[1] + 0.3f - cam.f_82480_), (float) (a[2] - cam.f_82481_),
                            (float) (b[0] - cam.f_82479_), (float) (b[1] + 0.3f - cam.f_82480_), (float) (b[2] - cam.f_82481_),
                            w * 4f, RED[0], RED[1], RED[2], al * 0.25f);
                }
            }
        }

        // ── Rim ring: brightens over the second half of the rise ────────────
        float[][] rim = hell.rim();
        // The rim may be absent; it only shows before opening and after halfway through the rise.
        if (rim != null && since < 0 && k > 0.5) {
            // g eases in quadratically, e.g. k = 0.75 gives (0.25 / 0.5)² = 0.25, so width 2.0 and
            // alpha 0.225 before flicker.
            float g = (float) ((k - 0.5) / 0.5);
            g *= g;
            for (int i = 1; i < rim.length; i++) {
                float[] a = rim[i - 1], b = rim[i];
                float flicker = 0.7f + 0.3f * Mth.m_14031_(time * 11f + i * 0.9f);
                BlastRender.ribbon(buf, m,
                        (float) (a[0] - cam.f_82479_), (float) (a[1] - cam.f_82480_), (float) (a[2] - cam.f_82481_),
                        (float) (b[0] - cam.f_82479_), (float) (b[1] - cam.f_82480_), (float) (b[2] - cam.f_82481_),
                        1.5f + 2.0f * g, ORANGE[0], ORANGE[1], ORANGE[2], 0.9f * g * flicker);
            }
        }

        // ── Light column: a brief, fading shaft when the pit opens ──────────
        if (since >= 0) {
            float cx = (float) (hell.x - cam.f_82479_), cy = (float) (hell.y - cam.f_82480_), cz = (float) (hell.z - cam.f_82481_);
            float pr = (float) hell.shape.pitRadius;
            // The exp(-since/40) fade is already near 0.03 by tick 140, so cutting the column
            // there hides little.
            if (since < 140) {
                float a = (float) Math.exp(-since / 40.0);
                // The radius widens quickly from 15% toward 50% of the pit radius.
                float r = pr * (0.15f + 0.35f * (float) (1 - Math.exp(-since / 8.0)));
                BlastRender.column(buf, m, cx, cy - 60, cz, 900f, r,
                        ORANGE[0], ORANGE[1], ORANGE[2], 0.55f * a);
            }
        }

        // ── Vortex overhead ─────────────────────────────────────────────────
        // Grows during the rise and fades out once the pit has been open a while.
        float vortex = since < 0
                ? (float) Mth.m_14008_((k - 0.25) / 0.75, 0, 1)
                : (float) Math.max(0, 1 - Math.max(0, since - 200) / 320.0);
        // Drawn 150 blocks above the hell origin.
        float skyY = (float) (hell.y + 150 - cam.f_82480_);
        // The vortex ramps in from k = 0.25 to k = 1, holds full strength for 200 ticks after
        // opening, then fades to zero by since 520.
        if (vortex > 0.01f) {
            vortex(buf, m, (float) (hell.x - cam.f_82479_), skyY, (float) (hell.z - cam.f_82481_),
                    (float) (hell.radius * 0.95), time, vortex);
        }

        // Lightning bolts, each seeded so its shape stays stable across frames.
        for (double[] bolt : hell.bolts) {
            // Each bolt entry holds seed, strike time, x and z, in that order. Age is negative
            // until the strike, and bolt() draws nothing then.
            float age = (float) (hell.time(pt) - bolt[1]);
            bolt(buf, m, cam, (long) bolt[0], (float) (hell.y + 150), (float) bolt[2],
                    (float) bolt[3], (float) hell.y, age);
        }
        // The single draw of the whole batch; the two lines after it undo the depth and blend
        // changes made above.
        tess.m_85914_();
        RenderSystem.depthMask(true);
        RenderSystem.defaultBlendFunc();
    }

    /**
     * Horizontal spiral vortex: seven slowly spinning arms winding in toward
     * a bright core, over a faint red disc.
     */
    private static void vortex(BufferBuilder buf, Matrix4f m, float cx, float cy, float cz,
                               float radius, float time, float strength) {
        int arms = 7, steps = 40;
        float spin = time * 0.05f;
        for (int a = 0; a < arms; a++) {
            float base = 6.2831855f * a / arms;
            for (int i = 0; i < steps; i++) {
                float t0 = (float) i / steps, t1 = (float) (i + 1) / steps;
                // Each arm runs from 4% of the radius at the core out to the full radius.
                float r0 = radius * (0.04f + 0.96f * t0), r1 = radius * (0.04f + 0.96f * t1);
                // The arm angle winds further the closer it gets to the core.
                float g0 = base + spin + 4.2f * (1 - t0) * (1 - t0);
                // The twist is 4.2 radians at the core and falls to zero at the rim, which bends
                // the arms into a spiral.
                float g1 = base + spin + 4.2f * (1 - t1) * (1 - t1);
                // Arm width grows from 2% of the radius at the core to 12% at the rim.
                float w0 = radius * (0.02f + 0.10f * t0), w1 = radius * (0.02f + 0.10f * t1);
                float flicker = 0.8f + 0.2f * Mth.m_14031_(time * 4f + i * 0.7f + a * 1.9f);
                // Alpha fades toward the rim through (1 − t). Near the core it starts at 40% and
                // reaches full weight from t = 0.1.
                float a0 = strength * flicker * 0.5f * (1 - t0) * Math.min(1f, t0 * 6 + 0.4f);
                float a1 = strength * flicker * 0.5f * (1 - t1) * Math.min(1f, t1 * 6 + 0.4f);
                // The innermost quarter of each arm is orange; the rest is red.
                float[] c0 = t0 < 0.25f ? ORANGE : RED, c1 = t1 < 0.25f ? ORANGE : RED;
                // This offset is perpendicular to the radial direction (cos g, sin g) in the
                // horizontal plane, and sets the arm's width.
                float nx0 = -Mth.m_14031_(g0), nz0 = Mth.m_14089_(g0);
                float nx1 = -Mth.m_14031_(g1), nz1 = Mth.m_14089_(g1);
                float x0 = cx + Mth.m_14089_(g0) * r0, z0 = cz + Mth.m_14031_(g0) * r0;
                float x1 = cx + Mth.m_14089_(g1) * r1, z1 = cz + Mth.m_14031_(g1) * r1;
                // Two quads per segment, bright along the arm and fading to
                // transparent at both edges.
                buf.m_252986_(m, x0 - nx0 * w0, cy, z0 - nz0 * w0).m_85950_(c0[0], c0[1], c0[2], 0f).m_5752_();
                buf.m_252986_(m, x0, cy, z0).m_85950_(c0[0], c0[1], c0[2], a0).m_5752_();
                buf.m_252986_(m, x1, cy, z1).m_85950_(c1[0], c1[1], c1[2], a1).m_5752_();
                buf.m_252986_(m, x1 - nx1 * w1, cy, z1 - nz1 * w1).m_85950_(c1[0], c1[1], c1[2], 0f).m_5752_();
                // The second quad mirrors the first on the opposite side of the arm's centre line.
                buf.m_252986_(m, x0, cy, z0).m_85950_(c0[0], c0[1], c0[2], a0).m_5752_();
                buf.m_252986_(m, x0 + nx0 * w0, cy, z0 + nz0 * w0).m_85950_(c0[0], c0[1], c0[2], 0f).m_5752_();
                buf.m_252986_(m, x1 + nx1 * w1, cy, z1 + nz1 * w1).m_85950_(c1[0], c1[1], c1[2], 0f).m_5752_();
                buf.m_252986_(m, x1, cy, z1).m_85950_(c1[0], c1[1], c1[2], a1).m_5752_();
            }
        }
        // A small, pale core disc sits half a block below the arms, over a wider, fainter red disc
        // one block below.
        BlastRender.horizontalDisc(buf, m, cx, cy - 0.5f, cz, radius * 0.16f,
                new float[]{1f, 0.85f, 0.6f}, 0.8f * strength, 0f, 32);
        BlastRender.horizontalDisc(buf, m, cx, cy - 1f, cz, radius * 0.5f, RED,
                0.35f * strength, 0f, 48);
    }

    /**
     * One lightning bolt: a jagged line from the sky down to (bx, bz), drawn
     * for ten ticks after it strikes.
     */
    private static void bolt(BufferBuilder buf, Matrix4f m, Vec3 cam, long seed,
                             float top, float bx, float bz, float ground, float age) {
        if (age < 0 || age > 10) return;
        // Full alpha for the first two ticks, then exponential decay, e.g. about 0.14 at age 7.
        // Odd ticks are cut to 60% to strobe.
        float alpha = (age < 2 ? 1f : (float) Math.exp(-(age - 2) / 2.5f))
                * ((int) age % 2 == 0 ? 1f : 0.6f);  // strobe every other tick
        // Seeding a fresh Random with the bolt's seed replays the same sequence every frame, so
        // the zigzag does not change shape.
        Random r = new Random(seed);
        int segs = 14;
        // The bolt starts up to 20 blocks off its target on each horizontal axis.
        float px = bx + (r.nextFloat() - 0.5f) * 40, pz = bz + (r.nextFloat() - 0.5f) * 40;
        float py = top;
        for (int i = 1; i <= segs; i++) {
            float t = (float) i / segs;
            // Each joint is jittered by up to ±4.5 blocks, except the last, which lands exactly on
            // (bx, bz).
            float nx = Mth.m_14179_(t, px, bx) + (i == segs ? 0 : (r.nextFloat() - 0.5f) * 9);
            float nz = Mth.m_14179_(t, pz, bz) + (i == segs ? 0 : (r.nextFloat() - 0.5f) * 9);
            float ny = Mth.m_14179_(t, top, ground);
            float ax = px - (float) cam.f_82479_, ay = py - (float) cam.f_82480_, az = pz - (float) cam.f_82481_;
            float qx = nx - (float) cam.f_82479_, qy = ny - (float) cam.f_82480_, qz = nz - (float) cam.f_82481_;
            BlastRender.ribbon(buf, m, ax, ay, az, qx, qy, qz, 0.9f, 1f, 0.75f, 0.6f, alpha);
            // A wide red halo at 45% of the white core's alpha.
            BlastRender.ribbon(buf, m, ax, ay, az, qx, qy, qz, 4.5f, RED[0], RED[1], RED[2], alpha * 0.45f);
            px = nx;
            py = ny;
            pz = nz;
        }
    }
}
