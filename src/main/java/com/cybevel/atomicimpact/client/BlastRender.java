package com.cybevel.atomicimpact.client;

import com.cybevel.atomicimpact.block.BombType;
import com.mojang.blaze3d.platform.GlStateManager;
import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.vertex.BufferBuilder;
import com.mojang.blaze3d.vertex.DefaultVertexFormat;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.Tesselator;
import com.mojang.blaze3d.vertex.VertexFormat;

import net.minecraft.client.Camera;
import net.minecraft.util.Mth;
import net.minecraft.world.phys.Vec3;

import org.joml.Matrix4f;
import org.joml.Vector3f;

/**
 * Additive billboards and ribbons drawn in camera-relative world space. Explosive kinds get a
 * fireball flash, glowing debris arcs with trails and, for nuclear kinds, a ground shock dome;
 * non-explosive kinds draw nothing here. The divine detonation gets its own keyframed sequence.
 */
final class BlastRender {

    // Scratch position filled by ClientDetonation.streakAt.
    private static final double[] AT = new double[3];

    private BlastRender() {
    }

    static void render(PoseStack pose, Vec3 cam, Camera camera, ClientDetonation det,
            float pt, float time) {
        // pt is the partial tick, so t is fractional. It is negative before the blast instant.
        double t = det.blastTime() + pt;

        // Billboard axes from the camera rotation.
        Vector3f left = camera.m_252775_();
        Vector3f up = camera.m_253028_();
        Matrix4f m = pose.m_85850_().m_252922_();

        // The divine check must come before the t < 0 test. Its descent and stillness acts run
        // while blastTime is still negative, and that test would hide them.
        if (det.style == BombType.Style.DIVINE) {
            renderDivine(m, cam, left, up, det, pt);
            return;
        } else if (t < 0.0 || !det.type.isExplosive() || t > 200.0) {
            // Non-explosive kinds draw nothing here; the blast itself ends at 200 ticks.
            return;
        }
        // The floor of 1.5 keeps a tiny or zero fireball radius from collapsing every size derived
        // below.
        float fb = (float) Math.max(1.5, det.fireballMax());
        boolean nuclear = det.type.nuclearFlash();

        // Fireball centre sits a little above the detonation point.
        float cx = (float) (det.x - cam.f_82479_);
        // Example: fb = 8 lifts the centre 2 blocks; from fb = 24 upward the lift stays at 6.
        float cy = (float) (det.y + Math.min(fb * 0.25, 6.0) - cam.f_82480_);
        float cz = (float) (det.z - cam.f_82481_);

        Tesselator tess = Tesselator.m_85913_();
        BufferBuilder buf = tess.m_85915_();
        // Depth writes are off so overlapping additive layers don't hide one another. The early
        // returns above happen before any state changes, so they need no restore.
        RenderSystem.enableBlend();
        RenderSystem.depthMask(false);
        RenderSystem.blendFunc(GlStateManager.SourceFactor.SRC_ALPHA, GlStateManager.DestFactor.ONE); // additive
        // Every helper below emits vertices in groups of four to match QUADS, and writes triangles
        // as quads with one vertex repeated. Anything added to this batch must keep that count, or
        // every later primitive is assembled from the wrong vertices.
        buf.m_166779_(VertexFormat.Mode.QUADS, DefaultVertexFormat.f_85815_);

        // ── fireball ────────────────────────────────────────────────────────────
        // The fade window scales with the flash length.
        double flashLen = det.flashTicks();
        // The window is three flash lengths. Example with flashLen = 10: f stays 1 until t = 2, is
        // exp(-1.92) ≈ 0.15 at t = 10, and about 0.001 when the window closes at t = 30.
        if (t < flashLen * 3.0) {
            double k = t / flashLen;
            float f = (float) (k < 0.2 ? 1.0 : Math.exp(-(k - 0.2) * 2.4));
            // grow starts at 0.4 and reaches 1 after 0.6 * max(1, 0.35 * flashLen) ticks, e.g. 2.1
            // ticks for flashLen = 10.
            float grow = (float) Math.min(1.0, 0.4 + t / Math.max(1.0, flashLen * 0.35));
            // warm rises from 0 at the blast to 1 at 1.6 flash lengths and drives the colour shift
            // in flashColors.
            float warm = (float) Mth.m_14008_(k / 1.6, 0.0, 1.0);
            // This must run before the billboards below, which read the shared CORE and HALO
            // arrays.
            flashColors(det.style, warm);
            // hot core
            billboard(buf, cx, cy, cz, left, up, fb * 0.8f * grow, CORE, f, 0.7f * f, m);
            // fire body
            billboard(buf, cx, cy, cz, left, up, fb * 1.7f * grow, CORE, 0.85f * f, 0.0f, m);
            // soft pale outer glow
            billboard(buf, cx, cy, cz, left, up, fb * 4.0f * grow, HALO, 0.4f * f, 0.0f, m);
            // nuclear only: a huge faint halo
            if (nuclear) {
                // This halo ignores grow and fades with f squared. It is full size from the first
                // frame but dies faster than the other layers.
                billboard(buf, cx, cy, cz, left, up, fb * 11.0f, HALO, 0.16f * f * f, 0.0f, m);
            }
            // God-ray-ish streaks around the core
            float rays = fb * (nuclear ? 7.0f : 4.5f) * grow;
            for (int i = 0; i < 4; i++) {
                // Each streak extends both ways, so four streaks 45° apart give eight spokes. The
                // odd ones are 60% as long.
                double ang = i * Math.PI / 4.0 + 0.3;
                streak(buf, m, cx, cy, cz, left, up, ang, rays * (i % 2 == 0 ? 1.0f : 0.6f),
                        fb * 0.05f, CORE[0], CORE[1], CORE[2], 0.9f * f);
            }
            // A long thin streak along the camera's left axis.
            streak(buf, m, cx, cy, cz, left, up, 0.0, rays * 2.6f, fb * 0.022f,
                    HALO[0], HALO[1], HALO[2], 0.75f * f);
            // the flash lights up a wide disc on the ground
            horizontalDisc(buf, m, cx, (float) (det.y + 0.3 - cam.f_82480_), cz,
                    fb * 5.0f * grow, HALO, 0.7f * f, 0.0f, 40);
        }

        // ── flying debris arcs, with trails ─────────────────────────────────
        float[][] streaks = det.streaks();
        // Each row holds the lifetime at index 3 and the ribbon width at index 4. Positions come
        // from streakAt.
        for (int i = 0; i < streaks.length; i++) {
            float life = streaks[i][3];
            if (t > life) continue;
            // The exponent 0.8 keeps a streak bright longer before it reaches zero at its
            // lifetime.
            float fade = (float) Math.pow(1.0 - t / life, 0.8);
            float w = streaks[i][4];
            // Ribbon: current position back along the arc, fading toward the tail.
            double prevX = 0.0, prevY = 0.0, prevZ = 0.0;
            boolean havePrev = false;
            // Up to seven samples 2.2 ticks apart give a tail spanning 13.2 ticks. It shortens
            // when a sample time falls below zero or streakAt returns false.
            for (int k = 0; k <= 6; k++) {
                double tk = t - k * 2.2;
                if (tk < 0.0 || !det.streakAt(i, tk, AT)) break;
                double px = AT[0] - cam.f_82479_, py = AT[1] - cam.f_82480_, pz = AT[2] - cam.f_82481_;
                if (havePrev) {
                    // Alpha falls from 0.75 * fade on the first segment to zero on the segment
                    // ending at k = 6. Width goes from about 1.43 w down to 0.6 w.
                    float along = k / 6.0f; // 0 = head, 1 = tail tip
                    float a = fade * (1.0f - along) * 0.9f;
                    // orange near the body, dying to ember red at the tip
                    ribbon(buf, m, (float) prevX, (float) prevY, (float) prevZ,
                            (float) px, (float) py, (float) pz, w * (1.6f - along),
                            1.0f, 0.75f - 0.45f * along, 0.4f - 0.34f * along, a);
                }
                prevX = px; prevY = py; prevZ = pz;
                havePrev = true;
            }
        }

        // ── ground shock dome for nuclear kinds, fading as it spreads ──────────
        if (det.type.nuclearFlash() && t > 1.0) {
            double s = det.shockRadius(t);
            double maxS = det.radius * 2.2;
            if (s < maxS) {
                // The dome fades out as s approaches 2.2 radii. Example with radius 50 and s = 55:
                // 0.32 * 0.5^1.3 ≈ 0.13.
                float a = (float) (0.32 * Math.pow(1.0 - s / maxS, 1.3));
                dome(buf, m, (float) (det.x - cam.f_82479_), (float) (det.y - cam.f_82480_),
                        (float) (det.z - cam.f_82481_), (float) s, a);
            }
        }

        tess.m_85914_();
        // Restore the shared render state so later rendering gets depth writes and the default
        // blend back.
        RenderSystem.depthMask(true);
        RenderSystem.defaultBlendFunc();
    }

    /**
     * flashColors rewrites these scratch colours every frame. Like AT, they tie this class to a
     * single render thread.
     */
    private static final float[] CORE = new float[3];
    private static final float[] HALO = new float[3];

    private static void flashColors(BombType.Style style, float warm) {
        // DIVINE never reaches here because render branches off first. Styles not listed take the
        // default warm-white ramp.
        switch (style) {
            case ANTIMATTER -> {
                set(CORE, 1.0f, 1.0f - 0.15f * warm, 1.0f);
                set(HALO, 0.85f, 0.6f - 0.2f * warm, 1.0f);
            }
            case IMPACT -> {
                set(CORE, 1.0f - 0.1f * warm, 1.0f, 1.0f);
                set(HALO, 0.6f, 0.85f, 1.0f);
            }
            case THERMOBARIC, DIRTY -> {
                set(CORE, 1.0f, 0.92f - 0.2f * warm, 0.7f - 0.4f * warm);
                set(HALO, 1.0f, 0.6f - 0.2f * warm, 0.22f - 0.12f * warm);
            }
            default -> { // a white flash warming as it fades
                set(CORE, 1.0f, 1.0f - 0.08f * warm, 1.0f - 0.3f * warm);
                set(HALO, 1.0f, 0.88f - 0.25f * warm, 0.7f - 0.4f * warm);
            }
        }
    }

    private static void set(float[] c, float r, float g, float b) { c[0] = r; c[1] = g; c[2] = b; }

    // ══════════════════════════════════════════════════════════════════════════
    //  The divine detonation, in three acts: the descent (a growing star and a
    //  column of light), the stillness before the impact, and the judgment.
    // ══════════════════════════════════════════════════════════════════════════

    private static final float[] COOL_WHITE = {0.9f, 0.94f, 1.0f};
    private static final float[] SOFT_WHITE = {0.96f, 0.98f, 1.0f};
    private static final float[] WHITE = {1.0f, 1.0f, 1.0f};

    private static void renderDivine(Matrix4f m, Vec3 cam, Vector3f left, Vector3f up,
            ClientDetonation det, float pt) {
        // age drives acts one and two. t drives the judgment and is negative until impact.
        double age = det.age() + pt;   // time since the detonation began
        double t = det.blastTime() + pt; // time since the impact instant
        // There is no lower bound on t because the first two acts draw while it is negative.
        if (t > 320.0) return; // the divine sequence ends 320 ticks after impact

        float cx = (float) (det.x - cam.f_82479_);
        // The star and flare sit at implodeY, while the ground effects in judgment use det.y.
        float cy = (float) (det.implodeY() - cam.f_82480_);
        float cz = (float) (det.z - cam.f_82481_);

        Tesselator tess = Tesselator.m_85913_();
        BufferBuilder buf = tess.m_85915_();
        RenderSystem.enableBlend();
        RenderSystem.depthMask(false);
        RenderSystem.blendFunc(GlStateManager.SourceFactor.SRC_ALPHA, GlStateManager.DestFactor.ONE);
        buf.m_166779_(VertexFormat.Mode.QUADS, DefaultVertexFormat.f_85815_);

        if (age < BombType.DIVINE_INHALE_TICKS) {
            // ─── act one: descent ─────────────────────────────────────────────
            double k = Mth.m_14008_(age / BombType.DIVINE_INHALE_TICKS, 0.0, 1.0);
            // pulse ranges from 0.4 to 1.0. Its phase rate climbs with k², so the flicker quickens
            // as the descent ends.
            float pulse = 0.7f + 0.3f * Mth.m_14031_((float) (age / 20.0 * (5.0 + 40.0 * k * k)));
            star(buf, m, cx, cy, cz, left, up, k, pulse);
            // the thin lance of light, thickening at the very end
            if (k > 0.55) {
                // n ramps from 0 to 1 as k goes from 0.55 to 1, widening the column radius from
                // 0.6 to 3.0 blocks.
                float n = (float) ((k - 0.55) / 0.45);
                column(buf, m, cx, cy, cz, 900.0f, 0.6f + 2.4f * n, 1.0f, 1.0f, 1.0f,
                        0.35f * n * n * pulse);
            }
        } else if (t < 0.0) {
            // ─── act two: stillness before the impact ─────────────────────────
            stillness(buf, m, cx, cy, cz, left, up, det, det.stillness(pt), age);
        } else {
            // ─── the judgment ──────────────────────────────────────────────────
            judgment(buf, m, cam, cx, cy, cz, left, up, det, t);
        }

        tess.m_85914_();
        RenderSystem.depthMask(true);
        RenderSystem.defaultBlendFunc();
    }

    /** The descent flash: a growing star of glows and camera-facing streaks. */
    private static void star(BufferBuilder buf, Matrix4f m, float cx, float cy, float cz,
            Vector3f left, Vector3f up, double k, float pulse) {
        // At k = 1 the sizes peak: outer glow 164, middle 36, core 4.4 and streak length 284
        // blocks.
        if (k <= 0.0) return;
        float k2 = (float) (k * k);
        float k3 = k2 * (float) k;
        // wide, faint glow
        billboard(buf, cx, cy, cz, left, up, 4.0f + 160.0f * k3, COOL_WHITE,
                0.16f * pulse + 0.22f * k3, 0.0f, m);
        billboard(buf, cx, cy, cz, left, up, 2.0f + 34.0f * k2, SOFT_WHITE, 0.5f * pulse, 0.0f, m);
        billboard(buf, cx, cy, cz, left, up, 0.4f + 4.0f * k3, WHITE, 1.0f, 0.8f, m);
        float len = 4.0f + 280.0f * k3;
        for (int i = 0; i < 4; i++) {
            streak(buf, m, cx, cy, cz, left, up, i * Math.PI / 4.0,
                    len * (i % 2 == 0 ? 1.0f : 0.55f), 0.15f + 1.2f * k3, 1.0f, 1.0f, 1.0f, 0.75f * pulse);
        }
        // the long streak along the camera's left axis
        streak(buf, m, cx, cy, cz, left, up, 0.0, len * 2.2f, 0.1f + 0.6f * k3, 0.94f, 0.97f, 1.0f,
                0.6f * pulse);
    }

    /**
     * Act two: stillness. Three spinning rings, an opening of light high above with shafts
     * falling from it to the centre, radial cracks growing outward, and a white flare at the climax.
     */
    private static void stillness(BufferBuilder buf, Matrix4f m, float cx, float cy, float cz,
            Vector3f left, Vector3f up, ClientDetonation det, double s, double age) {
        float fs = (float) s;
        // appear is 0 at the end of the descent and 1 fifteen ticks later.
        float appear = (float) Mth.m_14008_((age - BombType.DIVINE_INHALE_TICKS) / 15.0, 0.0, 1.0); // the rings fade in

        // The same seed every frame keeps ring tilts, shafts and cracks in place while they
        // animate.
        double R = det.radius; long seed = det.seed();

        // the star, steady
        star(buf, m, cx, cy, cz, left, up, 1.0, 1.0f);

        // a wide faint glow that grows with the stillness
        billboard(buf, cx, cy, cz, left, up, 60.0f + 140.0f * fs, SOFT_WHITE, 0.25f * fs * fs, 0.0f, m);

        // three spinning rings
        float wind = 1.0f + 2.5f * fs * fs; // they spin faster toward the climax
        for (int i = 0; i < 3; i++) {
            // Example with radius 200: rings of 16, 20 and 24 blocks.
            float ringR = (float) (10.0 + R * (0.03 + 0.02 * i));
            // phi drifts slowly, with the sign alternating per ring. psi turns faster, is scaled
            // by wind (1 at s = 0, 3.5 at s = 1), and turns the middle ring the other way.
            double phi = hash(seed, 1, i) * Math.PI * 2.0 + age * 0.004 * (i % 2 == 0 ? 1 : -1);
            double psi = hash(seed, 2, i) * Math.PI + age * (0.018 - 0.005 * i) * wind * (i == 1 ? -1 : 1);
            float w = 0.35f + ringR * 0.012f;
            ring(buf, m, left, up, cx, cy, cz, ringR, phi, psi, w, appear);
        }

        // ── the opening above: a disc of light high over the centre, with shafts
        //    of light falling from it down to the centre ──────────────────────
        float open = (float) smooth(Mth.m_14008_(s * 1.25, 0.0, 1.0)); // the opening widens early on
        if (open > 0.0f) {
            float hy = cy + 320.0f; // 320 blocks above the centre
            float ra = (float) (R * 0.55) * open; // radius of the opening
            // the opening itself — a disc of sky-light
            horizontalDisc(buf, m, cx, hy, cz, ra, WHITE, 0.55f * open, 0.0f, 48);
            annulus(buf, m, cx, hy, cz, ra * 0.86f, ra, COOL_WHITE[0], COOL_WHITE[1], COOL_WHITE[2],
                    0.65f * open);
            // a bright column from the centre up to the opening
            column(buf, m, cx, cy, cz, 320.0f, 1.5f + 6.0f * open, 1.0f, 1.0f, 1.0f, 0.5f * open);
            // shafts of light falling from the opening to the centre
            int shafts = 16;
            for (int i = 0; i < shafts; i++) {
                // Each shaft is jittered within the first half of its 22.5° slot and starts 45–85%
                // of the opening's radius out.
                double ang = Math.PI * 2.0 * (i + 0.5 * hash(seed, 3, i)) / shafts;
                float rr = ra * (0.45f + 0.4f * (float) hash(seed, 4, i));
                float sx = cx + (float) Math.cos(ang) * rr;
                float sz = cz + (float) Math.sin(ang) * rr;
                float a = 0.28f * open * open * (0.6f + 0.4f * (float) hash(seed, 5, i));
                taper(buf, m, sx, hy, sz, ra * 0.09f, a, cx, cy, cz, 1.5f, a * 0.6f, SOFT_WHITE);
            }
        }

        // ── radial cracks growing outward from the centre ────────────────────
        float reach = (float) (12.0 + R * 0.22);
        // Example: at s = 0.5 the cracks have reached 0.5^1.3 ≈ 0.41 of their length.
        float grown = (float) Math.pow(s, 1.3); // they start slow and speed up
        float width = 0.9f + reach * 0.006f;
        for (int c = 0; c < 14; c++) {
            crack(buf, m, seed, c, cx, cy, cz, reach * (0.6f + 0.4f * (float) hash(seed, 6, c)),
                    grown, width);
        }

        // ── the climax: a growing white flare ──────────────────────────────
        if (s > 0.88) {
            // f ramps from 0 to 1 as s goes from 0.88 to 1. The cube keeps the flare small until
            // the very end, when it reaches 340 blocks.
            float f = (float) ((s - 0.88) / 0.12);
            billboard(buf, cx, cy, cz, left, up, 20.0f + 320.0f * f * f * f, WHITE,
                    0.65f * f * f, 0.0f, m);
        }
    }

    /** One spinning ring of light: a circle in a plane defined by two angles, drawn as ribbons. */
    private static void ring(BufferBuilder buf, Matrix4f m, Vector3f left, Vector3f up,
            float cx, float cy, float cz, float radius, double phi, double psi, float width, float alpha) {
        // ring plane: spanned by e1 (fixed by phi) and e2 (tilted by psi and rolled by phi)
        float e1x = (float) Math.cos(phi), e1z = (float) Math.sin(phi);
        float cp = (float) Math.cos(psi), sp = (float) Math.sin(psi);
        // e2 = (-sin φ sin ψ, cos ψ, cos φ sin ψ) is a unit vector perpendicular to e1, so the
        // ring keeps its radius. ψ = 0 stands it vertical and ψ = π/2 lays it flat.
        float e2x = -e1z * sp, e2y = cp, e2z = e1x * sp;
        int segs = 56;
        float px = 0, py = 0, pz = 0;
        // Running i up to segs closes the loop back onto the first point.
        for (int i = 0; i <= segs; i++) {
            float th = 6.2831855f * i / segs;
            float c = Mth.m_14089_(th) * radius, s = Mth.m_14031_(th) * radius;
            float x = cx + e1x * c + e2x * s, y = cy + e2y * s, z = cz + e1z * c + e2z * s;
            if (i > 0) {
                // a hot thin line wrapped by a wide faint glow
                ribbon(buf, m, px, py, pz, x, y, z, width, 1.0f, 1.0f, 1.0f, 0.85f * alpha);
                ribbon(buf, m, px, py, pz, x, y, z, width * 5.0f, COOL_WHITE[0], COOL_WHITE[1],
                        COOL_WHITE[2], 0.12f * alpha);
            }
            // A bead every eighth point gives seven beads. i < segs avoids a second bead on the
            // starting point.
            if (i < segs && i % 8 == 0) {
                billboard(buf, x, y, z, left, up, width * 3.0f, WHITE, 0.95f * alpha, 0.0f, m);
            }
            px = x; py = y; pz = z;
        }
    }

    // Vertices of the last crack line drawn; vertex 0 is the origin, vertex N the tip.
    private static final float[] PATH = new float[30];

    /**
     * One of the radial cracks — a seeded zig-zag path from the centre outward, drawn up to
     * {@code grown} of its full length, plus two shorter forks that branch off at one and two
     * thirds of the way once the crack has grown past them.
     */
    private static void crack(BufferBuilder buf, Matrix4f m, long seed, int c, float cx, float cy,
            float cz, float length, float grown, float width) {
        if (grown <= 0.0f) return;
        // Main path outward along a seeded azimuth, mostly tilted upward.
        double az = hash(seed, 10, c) * Math.PI * 2.0;
        // el lies between -0.49 and 0.91 radians, so about two thirds of the cracks climb.
        double el = (hash(seed, 11, c) - 0.35) * 1.4;
        float dx = (float) (Math.cos(el) * Math.cos(az));
        float dy = (float) Math.sin(el);
        float dz = (float) (Math.cos(el) * Math.sin(az));
        int segs = 9;
        crackLine(buf, m, seed, c * 3, cx, cy, cz, dx, dy, dz, length, grown, width, segs);
        // Forks start from the main path's vertices at one and two thirds of its length.
        float bx0 = PATH[3 * (segs / 3)], by0 = PATH[3 * (segs / 3) + 1], bz0 = PATH[3 * (segs / 3) + 2];
        float bx1 = PATH[3 * (2 * segs / 3)], by1 = PATH[3 * (2 * segs / 3) + 1],
                bz1 = PATH[3 * (2 * segs / 3) + 2];
        for (int b = 0; b < 2; b++) {
            int at = b == 0 ? segs / 3 : 2 * segs / 3;
            float from = (float) at / segs;
            // This guard also keeps PATH current. Vertex j is written only when grown > (j-1)/9,
            // so grown > 3/9 or 6/9 means vertex 3 or 6 came from this crack and not the previous
            // one.
            if (grown <= from) break; // not reached yet
            // Forks turn up to ±1.1 radians in azimuth and ±0.6 in elevation from the main path.
            // Ids c*3+1 and c*3+2 keep their jitter apart from the main line's c*3.
            double baz = az + (hash(seed, 12, c * 2 + b) - 0.5) * 2.2;
            double bel = el + (hash(seed, 13, c * 2 + b) - 0.5) * 1.2;
            float ex = (float) (Math.cos(bel) * Math.cos(baz));
            float ey = (float) Math.sin(bel);
            float ez = (float) (Math.cos(bel) * Math.sin(baz));
            // The fork's growth is rescaled so it starts at its branch point and finishes together
            // with the main crack.
            crackLine(buf, m, seed, c * 3 + 1 + b, b == 0 ? bx0 : bx1, b == 0 ? by0 : by1,
                    b == 0 ? bz0 : bz1, ex, ey, ez, length * 0.38f, (grown - from) / (1.0f - from),
                    width * 0.6f, 5);
        }
    }

    /**
     * One zig-zag line: from (x0,y0,z0) along (dx,dy,dz) for {@code length}, in {@code segs}
     * segments, jittered perpendicular (seeded by {@code id}), drawn up to {@code grown} of the
     * way and thinning as it runs. Vertices land in the shared {@link #PATH} buffer.
     */
    private static void crackLine(BufferBuilder buf, Matrix4f m, long seed, int id, float x0, float y0,
            float z0, float dx, float dy, float dz, float length, float grown, float width, int segs) {
        // Frame perpendicular to the direction, for the jitter.
        float ux = -dz, uz = dx, ul = Mth.m_14116_(ux * ux + uz * uz);
        // A vertical direction makes the horizontal perpendicular vanish. The x axis, used
        // instead, is still perpendicular to it.
        if (ul < 1.0e-4f) { ux = 1; uz = 0; ul = 1; }
        ux /= ul; uz /= ul;
        // v is a unit vector because callers pass unit directions and u is horizontal and
        // perpendicular to them.
        float vx = dy * uz, vy = dz * ux - dx * uz, vz = -dy * ux; // dir × u
        float step = length / segs;
        // Reached this far along its path (segments), and draw each segment only while it's
        // within the reached distance.
        float shown = Mth.m_14036_(grown, 0.0f, 1.0f) * segs;
        // PATH[0..2] is the start point; vertex j lands at PATH[3j].
        float px = x0, py = y0, pz = z0; PATH[0] = x0; PATH[1] = y0; PATH[2] = z0;
        for (int j = 1; j <= segs; j++) {
            // Example: grown 0.5 with 9 segments gives shown = 4.5, i.e. four whole segments and
            // half of the fifth.
            if (j - 1 >= shown) break;
            // Jitter reaches up to ±0.55 step along each perpendicular axis. The last vertex stays
            // on the axis so the tip lands exactly at length.
            float jag = j == segs ? 0.0f : 0.55f; // hold the tip clean
            // The 1000+id and 2000+id channels never overlap, since ids here stay below 42 (14
            // cracks × 3).
            float ja = (float) (hash(seed, 1000 + id, j) - 0.5) * 2f * step * jag;
            float jb = (float) (hash(seed, 2000 + id, j) - 0.5) * 2f * step * jag;
            float qx = x0 + dx * step * j + ux * ja + vx * jb;
            float qy = y0 + dy * step * j + vy * jb;
            float qz = z0 + dz * step * j + uz * ja + vz * jb;
            PATH[3 * j] = qx; PATH[3 * j + 1] = qy; PATH[3 * j + 2] = qz;
            // The segment currently extending toward the reach shows only up to it: lerp the
            // tip back so the crack visibly TRAVELS out instead of popping in whole.
            float part = Math.min(1.0f, shown - (j - 1));
            qx = Mth.m_14179_(part, px, qx); qy = Mth.m_14179_(part, py, qy); qz = Mth.m_14179_(part, pz, qz);
            // Width runs from the full width on the first segment to about 0.29 of it on the
            // ninth.
            float w = width * (1.0f - 0.8f * (j - 1) / segs); // thins as it runs
            ribbon(buf, m, px, py, pz, qx, qy, qz, w, 1.0f, 1.0f, 1.0f, 0.95f);          // hot line
            ribbon(buf, m, px, py, pz, qx, qy, qz, w * 5.0f, SOFT_WHITE[0], SOFT_WHITE[1], SOFT_WHITE[2], 0.2f); // glow
            px = qx; py = qy; pz = qz;
        }
    }

    /**
     * Act three: the judgment — a falling column of light, a sphere at the ground, the impact
     * flash, shafts and a ring around the site, wings of light above it, the shockwave and
     * expanding halos in the sky.
     */
    private static void judgment(BufferBuilder buf, Matrix4f m, Vec3 cam, float cx, float cy, float cz,
            Vector3f left, Vector3f up, ClientDetonation det, double t) {
        float bx = (float) (det.x - cam.f_82479_);
        float by = (float) (det.y - cam.f_82480_);
        float bz = (float) (det.z - cam.f_82481_);
        double R = det.radius;
        // Example with radius 100: erase is 62 blocks, the inner column radius about 26 and the
        // outer about 99.
        float erase = (float) (R * 0.62); // lateral size of the judgment's effects
        long seed = det.seed();

        // The column of light itself: three nested columns falling from high above, fading slowly.
        float top = by + 900.0f;
        if (t < 220.0) {
            // Full strength for 40 ticks, then about 1.8% remains at t = 220 when the column is
            // cut off.
            float a = t < 40.0 ? 1.0f : (float) Math.exp(-(t - 40.0) / 45.0);
            // The front drops from 900 above the ground to 40 below in 7 ticks, so the column's
            // height grows from 0 to 940.
            float front = (float) Mth.m_14139_(Math.min(1.0, t / 7.0), top, by - 40.0f); // it falls fast
            float h = top - front;
            column(buf, m, bx, front, bz, h, erase * 0.42f, 1.0f, 1.0f, 1.0f, 0.85f * a);
            column(buf, m, bx, front, bz, h, erase, COOL_WHITE[0], COOL_WHITE[1], COOL_WHITE[2],
                    0.32f * a);
            column(buf, m, bx, front, bz, h, erase * 1.6f, SOFT_WHITE[0], SOFT_WHITE[1], SOFT_WHITE[2],
                    0.08f * a);
            // the landing: a disc of light where it meets the ground
            if (t < 12.0) {
                float f = (float) (1.0 - t / 12.0);
                horizontalDisc(buf, m, bx, by, bz, erase * 1.2f, WHITE, 0.9f * f, 0.0f, 48);
            }
        }

        // A sphere at the ground: grows to the erase radius in the impact's first instants,
        // then fades.
        if (t < 140.0) {
            // The sphere reaches 63% of erase at t = 5 and 95% at t = 15.
            float grow = (float) (1.0 - Math.exp(-t / 5.0));
            float a = t < 20.0 ? 1.0f : (float) Math.exp(-(t - 20.0) / 28.0);
            sphere(buf, m, bx, by, bz, erase * grow, 1.0f, 1.0f, 1.0f, 0.3f * a, 0.75f * a);
        }

        // The impact flash: glows and streaks at the centre.
        if (t < 100.0) {
            float f = (float) Math.pow(1.0 - t / 100.0, 2.0);
            // The impact flash is centred on the implode point (cx, cy, cz), not the ground
            // centre.
            billboard(buf, cx, cy, cz, left, up, erase * 1.4f, WHITE, 0.55f * f, 0.0f, m);
            billboard(buf, cx, cy, cz, left, up, erase * 3.6f, COOL_WHITE, 0.25f * f, 0.0f, m);
            float size = erase * 2.5f;
            for (int k = 0; k < 4; k++) {
                streak(buf, m, cx, cy, cz, left, up, k * Math.PI / 4.0,
                        size * (k % 2 == 0 ? 1.0f : 0.6f), erase * 0.03f, 1.0f, 1.0f, 1.0f, 0.85f * f);
            }
            streak(buf, m, cx, cy, cz, left, up, 0.0, size * 3.0f, erase * 0.014f,
                    0.94f, 0.97f, 1.0f, 0.75f * f);
        }

        // ── shafts of light falling from the sky onto the edge of the site, with a ring
        //    and a band around it ─────────────────────────────────────────────────────
        if (t < 170.0) {
            // Fades in over 8 ticks and out linearly from t = 60 to t = 170.
            float in = (float) Mth.m_14008_(t / 8.0, 0.0, 1.0);
            float out = (float) Mth.m_14008_((170.0 - t) / 110.0, 0.0, 1.0);
            float a = in * out;
            float skyY = by + 700.0f;
            int shafts = 36;
            for (int i = 0; i < shafts; i++) {
                double ang = Math.PI * 2.0 * (i + 0.3 * hash(seed, 40, i)) / shafts;
                // Shafts start in the sky at 85% of erase and land on the erase circle, so they
                // lean outward.
                float gx = bx + (float) Math.cos(ang) * erase;
                float gz = bz + (float) Math.sin(ang) * erase;
                float sx = bx + (float) Math.cos(ang) * erase * 0.85f;
                float sz = bz + (float) Math.sin(ang) * erase * 0.85f;
                float w = erase * (0.05f + 0.04f * (float) hash(seed, 41, i));
                taper(buf, m, sx, skyY, sz, w * 3.0f, 0.12f * a, gx, by, gz, w, 0.5f * a, SOFT_WHITE);
            }
            // With erase under 10 the inner radius goes negative and annulus draws a full disc.
            annulus(buf, m, bx, by + 0.6f, bz, erase - 10.0f, erase, 1.0f, 1.0f, 1.0f, 0.8f * a);
            band(buf, m, bx, by - 1.0f, bz, erase, 40.0f, 1.0f, 1.0f, 1.0f, 0.5f * a);
        }

        // ── wings of light opening above the site ──────────────────────────────
        if (t < 200.0) {
            float open = (float) smooth(Mth.m_14008_(t / 30.0, 0.0, 1.0)); // the wings open
            // Rises over 6 ticks and fades from t = 90 to t = 200.
            float a = (float) (Mth.m_14008_(t / 6.0, 0.0, 1.0) * Mth.m_14008_((200.0 - t) / 110.0, 0.0, 1.0));
            float wy = by + erase * 1.15f + 40.0f;
            float span = erase * 2.4f;
            wings(buf, m, left, up, bx, wy, bz, span, open, a, 1.0f);
            // The smaller pair sits lower and is mirrored downward by dir = -1.
            wings(buf, m, left, up, bx, wy - erase * 0.1f, bz, span * 0.6f, open, a * 0.8f, -1.0f);
            // a halo ring above the wings, and a glow at their root
            float hr = erase * 0.45f;
            annulus(buf, m, bx, wy + erase * 0.35f, bz, hr * 0.86f, hr, 1.0f, 1.0f, 1.0f, 0.85f * a);
            billboard(buf, bx, wy, bz, left, up, erase * 0.5f, WHITE, 0.5f * a, 0.0f, m);
        }

        // The shockwave rolling out across the ground.
        double reach = R * 3.5;
        double s = det.shockRadius(t);
        // Example: radius 100 gives reach 350. At s = 175 the wall is 11.25 high with alpha 0.75 *
        // 0.5^1.4 ≈ 0.28.
        if (s > 1.0 && s < reach) {
            float a = (float) Math.pow(1.0 - s / reach, 1.4);
            float h = (float) (6.0 + s * 0.03); // the wall grows taller as it travels
            band(buf, m, bx, by - 1.0f, bz, (float) s, h, 1.0f, 1.0f, 1.0f, 0.75f * a);            // bright core
            band(buf, m, bx, by - 1.0f, bz, (float) s * 0.985f, h * 2.4f,
                    COOL_WHITE[0], COOL_WHITE[1], COOL_WHITE[2], 0.25f * a);                       // cool skirt
            // Below s = 18 the inner radius becomes 0 and the ground line fills in as a disc.
            annulus(buf, m, bx, by + 0.5f, bz, (float) s - 18.0f, (float) s, 1.0f, 1.0f, 1.0f, 0.5f * a); // ground line
            dome(buf, m, bx, by, bz, (float) s, 0.4f * a);
        }

        // Three halos expanding high in the sky, staggered in time and height.
        double maxHalo = R * 5.0;
        for (int i = 0; i < 3; i++) {
            double tt = t - i * 10.0;
            // Halo i starts 10·i ticks after impact, 170 + 130·i blocks up. It grows 14 blocks per
            // tick and stops at 5 radii, so with radius 100 each lasts about 36 ticks.
            double halo = tt * 14.0;
            if (tt <= 0.0 || halo >= maxHalo) continue;
            float a = (float) Math.pow(1.0 - halo / maxHalo, 1.5);
            float hy = by + 170.0f + i * 130.0f;
            annulus(buf, m, bx, hy, bz, (float) halo - 30.0f - i * 10.0f, (float) halo,
                    SOFT_WHITE[0], SOFT_WHITE[1], SOFT_WHITE[2], (0.5f - i * 0.1f) * a);
        }
    }

    /** Two fans of feathers of light spreading to either side of (x,y,z); {@code dir} mirrors them vertically. */
    private static void wings(BufferBuilder buf, Matrix4f m, Vector3f left, Vector3f up,
            float x, float y, float z, float span, float open, float alpha, float dir) {
        // Below 0.01 the wings are invisible, so all 44 tapers are skipped.
        if (alpha <= 0.01f) return;
        int feathers = 11;
        for (int side = -1; side <= 1; side += 2) {
            // The roots step apart along camera-left, so the wings always spread across the
            // screen.
            float rootX = x + left.x() * side * span * 0.04f;
            float rootY = y + left.y() * side * span * 0.04f;
            float rootZ = z + left.z() * side * span * 0.04f;
            for (int k = 0; k < feathers; k++) {
                float f = k / (float) (feathers - 1); // 0 = inner .. 1 = outer
                // Angle from the camera-left axis toward up: folded feathers point nearly
                // straight up, opening fans them outward.
                double spread = Math.toRadians(80.0 - 95.0 * f);   // fully open: 80° down to -15°
                double folded = Math.toRadians(88.0 - 6.0 * f);    // folded: nearly straight up
                // dir = -1 negates the angle, reflecting the feathers about the camera-left axis.
                double ang = Mth.m_14179_(open, (float) folded, (float) spread) * dir;
                // Feathers a third of the way out are longest (sin π/2); the outermost falls to
                // half span. Folded wings are 55% as long.
                float len = span * (0.5f + 0.5f * (float) Math.sin(Math.PI * (0.25 + 0.75 * f)))
                        * (0.55f + 0.45f * open);
                float ca = (float) Math.cos(ang), sa = (float) Math.sin(ang);
                // feather direction = left×side cos + up sin
                float dx = left.x() * side * ca + up.x() * sa;
                float dy = left.y() * side * ca + up.y() * sa;
                float dz = left.z() * side * ca + up.z() * sa;
                float w = span * (0.07f - 0.03f * f);
                taper(buf, m, rootX, rootY, rootZ, w, 0.85f * alpha,
                        rootX + dx * len, rootY + dy * len, rootZ + dz * len, w * 0.25f, 0.05f * alpha, WHITE);
                // softer glow over the inner half
                taper(buf, m, rootX, rootY, rootZ, w * 1.8f, 0.35f * alpha,
                        rootX + dx * len * 0.5f, rootY + dy * len * 0.5f, rootZ + dz * len * 0.5f,
                        w * 0.6f, 0.0f, SOFT_WHITE);
            }
        }
    }

    /**
     * A sphere shell with a bright rim. Tesselated as quad grid;
     * {@code coreAlpha} is the centre, {@code rimAlpha} added at the silhouette.
     */
    private static void sphere(BufferBuilder buf, Matrix4f m, float cx, float cy, float cz, float radius,
            float r, float g, float b, float coreAlpha, float rimAlpha) {
        if (radius < 0.5f) return;
        // 18 × 36 = 648 quads per sphere.
        int lat = 18, lon = 36;
        for (int i = 0; i < lat; i++) {
            float p0 = 3.1415927f * i / lat - 1.5707964f;
            float p1 = 3.1415927f * (i + 1) / lat - 1.5707964f;
            for (int j = 0; j < lon; j++) {
                float t0 = 6.2831855f * j / lon;
                float t1 = 6.2831855f * (j + 1) / lon;
                sphereVertex(buf, m, cx, cy, cz, radius, p0, t0, r, g, b, coreAlpha, rimAlpha);
                sphereVertex(buf, m, cx, cy, cz, radius, p1, t0, r, g, b, coreAlpha, rimAlpha);
                sphereVertex(buf, m, cx, cy, cz, radius, p1, t1, r, g, b, coreAlpha, rimAlpha);
                sphereVertex(buf, m, cx, cy, cz, radius, p0, t1, r, g, b, coreAlpha, rimAlpha);
            }
        }
    }

    private static void sphereVertex(BufferBuilder buf, Matrix4f m, float cx, float cy, float cz,
            float radius, float phi, float theta, float r, float g, float b, float coreAlpha, float rimAlpha) {
        float nx = Mth.m_14089_(phi) * Mth.m_14089_(theta);
        float ny = Mth.m_14031_(phi);
        float nz = Mth.m_14089_(phi) * Mth.m_14031_(theta);
        float x = cx + nx * radius, y = cy + ny * radius, z = cz + nz * radius;
        // facing toward camera at centre: viewDot 1 at centre → 0 at limb
        float vl = Mth.m_14116_(x * x + y * y + z * z);
        // With the camera at the origin, p / |p| is the view ray. abs makes back faces brighten at
        // the silhouette too.
        float facing = vl < 1.0e-4f ? 1.0f : Math.abs((nx * x + ny * y + nz * z) / vl);
        float rim = (1.0f - facing);
        rim = rim * rim;
        float a = coreAlpha + rimAlpha * rim;
        buf.m_252986_(m, x, y, z).m_85950_(r, g, b, Mth.m_14036_(a, 0.0f, 1.0f)).m_5752_();
    }

    /**
     * Tapered camera-facing strip from (x0,y0,z0) to (x1,y1,z1): alpha {@code a0}/{@code a1} along
     * its axis, transparent at its edges, with widths {@code w0} and {@code w1} at the two ends.
     */
    static void taper(BufferBuilder buf, Matrix4f m, float x0, float y0, float z0,
            float w0, float a0, float x1, float y1, float z1,
            float w1, float a1, float[] rgb) {
        float dx = x1 - x0, dy = y1 - y0, dz = z1 - z0;
        // The camera sits at the origin, so the midpoint serves as the eye direction.
        float vx = (x0 + x1) * 0.5f, vy = (y0 + y1) * 0.5f, vz = (z0 + z1) * 0.5f;
        // Width direction = seg × eye (perp to both); nothing is drawn if it degenerates.
        float sx = dy * vz - dz * vy;
        float sy = dz * vx - dx * vz;
        float sz = dx * vy - dy * vx;
        float sl = Mth.m_14116_(sx * sx + sy * sy + sz * sz);
        // Zero-length segments and segments pointing straight at the camera give no width
        // direction, so they are skipped.
        if (sl < 1.0e-5f) return;
        sx /= sl; sy /= sl; sz /= sl;
        float h0 = w0 * 0.5f, h1 = w1 * 0.5f;
        float c0 = Mth.m_14036_(a0, 0f, 1f), c1 = Mth.m_14036_(a1, 0f, 1f);
        // One half-strip on each side of the axis.
        for (int side = -1; side <= 1; side += 2) {
            // Each half is a quad from the axis (alpha a0/a1) out to one edge (alpha 0), so the
            // strip fades sideways.
            buf.m_252986_(m, x0, y0, z0).m_85950_(rgb[0], rgb[1], rgb[2], c0).m_5752_();
            buf.m_252986_(m, x0 + sx * h0 * side, y0 + sy * h0 * side, z0 + sz * h0 * side)
                    .m_85950_(rgb[0], rgb[1], rgb[2], 0f).m_5752_();
            buf.m_252986_(m, x1 + sx * h1 * side, y1 + sy * h1 * side, z1 + sz * h1 * side)
                    .m_85950_(rgb[0], rgb[1], rgb[2], 0f).m_5752_();
            buf.m_252986_(m, x1, y1, z1).m_85950_(rgb[0], rgb[1], rgb[2], c1).m_5752_();
        }
    }

    /** Smoothstep ease on [0,1]. */
    private static double smooth(double x) {
        // x is expected in [0,1]; callers bound it first.
        return x * x * (3.0 - 2.0 * x);
    }

    /** 3-D integer hash → uniform [0,1). */
    private static double hash(long seed, int a, int b) {
        // The same (seed, a, b) always gives the same value, so seeded shapes hold still between
        // frames. a selects the use and b the index.
        long h = seed * -7046029254386353131L + a * -4658895280553007687L + b * -7723592293110705685L;
        h ^= h >>> 31; h *= 9202493588570546565L; h ^= h >>> 27; h *= -9089707755183418291L; h ^= h >>> 33;
        // The top 53 bits fill a double's mantissa, giving a value in [0, 1).
        return (h >>> 11) * (1.0 / (1L << 53));
    }

    /** Camera-facing disc of 24 segments around a centre; the rim fades to {@code edgeAlpha}. */
    static void billboard(BufferBuilder buf, float cx, float cy, float cz, Vector3f left, Vector3f up,
            float radius, float[] rgb, float centreAlpha, float edgeAlpha, Matrix4f m) {
        int sides = 24;
        float c0 = Mth.m_14036_(centreAlpha, 0f, 1f), c1 = Mth.m_14036_(edgeAlpha, 0f, 1f);
        for (int s = 0; s < sides; s++) {
            float g0 = 6.2831855f * s / sides;
            float g1 = 6.2831855f * (s + 1) / sides;
            float u0 = Mth.m_14089_(g0) * radius, v0 = Mth.m_14031_(g0) * radius;
            float u1 = Mth.m_14089_(g1) * radius, v1 = Mth.m_14031_(g1) * radius;
            // The centre is emitted twice, making each slice a degenerate quad, i.e. a triangle
            // under QUADS.
            buf.m_252986_(m, cx, cy, cz).m_85950_(rgb[0], rgb[1], rgb[2], c0).m_5752_();
            buf.m_252986_(m, cx, cy, cz).m_85950_(rgb[0], rgb[1], rgb[2], c0).m_5752_();
            buf.m_252986_(m, cx + left.x() * u1 + up.x() * v1, cy + left.y() * u1 + up.y() * v1,
                    cz + left.z() * u1 + up.z() * v1).m_85950_(rgb[0], rgb[1], rgb[2], c1).m_5752_();
            buf.m_252986_(m, cx + left.x() * u0 + up.x() * v0, cy + left.y() * u0 + up.y() * v0,
                    cz + left.z() * u0 + up.z() * v0).m_85950_(rgb[0], rgb[1], rgb[2], c1).m_5752_();
        }
    }

    /** A camera-facing streak through (cx,cy,cz) in screen direction {@code a}, extending both ways and fading along its length. */
    static void streak(BufferBuilder buf, Matrix4f m, float cx, float cy, float cz, Vector3f left, Vector3f up,
            double a, float length, float width, float r, float g, float b, float alpha) {
        // The direction lies in the camera plane at angle a from camera-left toward up. w is that
        // direction turned 90°, and the base spans ±width, so the full width is 2 · width.
        float ca = (float) Math.cos(a), sa = (float) Math.sin(a);
        float dx = left.x() * ca + up.x() * sa, dy = left.y() * ca + up.y() * sa, dz = left.z() * ca + up.z() * sa;
        // perpendicular (in camera plane) for the streak's width, rotated another 90°
        float wx = -left.x() * sa + up.x() * ca, wy = -left.y() * sa + up.y() * ca, wz = -left.z() * sa + up.z() * ca;
        float al = Mth.m_14036_(alpha, 0f, 1f);
        for (int side = -1; side <= 1; side += 2) {
            // each half narrows to a point at its tip
            float ex = cx + dx * length * side, ey = cy + dy * length * side, ez = cz + dz * length * side;
            buf.m_252986_(m, cx - wx * width, cy - wy * width, cz - wz * width).m_85950_(r, g, b, al).m_5752_();
            buf.m_252986_(m, cx + wx * width, cy + wy * width, cz + wz * width).m_85950_(r, g, b, al).m_5752_();
            buf.m_252986_(m, ex, ey, ez).m_85950_(r, g, b, 0.0f).m_5752_();
            // The tip is emitted twice, so each half is a triangle narrowing to a zero-alpha
            // point.
            buf.m_252986_(m, ex, ey, ez).m_85950_(r, g, b, 0.0f).m_5752_();
        }
    }

    /** camera-facing ribbon between two points, width perpendicular to eye. */
    static void ribbon(BufferBuilder buf, Matrix4f m, float x0, float y0, float z0, float x1, float y1, float z1,
            float width, float r, float g, float b, float a) {
        float dx = x1 - x0, dy = y1 - y0, dz = z1 - z0;
        // eye direction: camera is at origin in camera-relative space, so the midpoint serves as it.
        float vx = (x0 + x1) * 0.5f, vy = (y0 + y1) * 0.5f, vz = (z0 + z1) * 0.5f;
        // width direction = seg × eye
        float sx = dy * vz - dz * vy, sy = dz * vx - dx * vz, sz = dx * vy - dy * vx;
        float sl = Mth.m_14116_(sx * sx + sy * sy + sz * sz);
        if (sl < 1e-5f) return;
        // Scaling by width / 2 / sl normalises the side vector and sets the half-width in one
        // step.
        float k = width * 0.5f / sl;
        sx *= k; sy *= k; sz *= k;
        float aa = Mth.m_14036_(a, 0f, 1f);
        buf.m_252986_(m, x0 - sx, y0 - sy, z0 - sz).m_85950_(r, g, b, aa).m_5752_();
        buf.m_252986_(m, x0 + sx, y0 + sy, z0 + sz).m_85950_(r, g, b, aa).m_5752_();
        buf.m_252986_(m, x1 + sx, y1 + sy, z1 + sz).m_85950_(r, g, b, aa).m_5752_();
        buf.m_252986_(m, x1 - sx, y1 - sy, z1 - sz).m_85950_(r, g, b, aa).m_5752_();
    }

    /** A flat disc on the horizontal plane at height {@code cy}, fading at the rim. */
    static void horizontalDisc(BufferBuilder buf, Matrix4f m, float cx, float cy, float cz,
            float radius, float[] rgb, float centreAlpha, float edgeAlpha, int sides) {
        for (int s = 0; s < sides; s++) {
            float g0 = 6.2831855f * s / sides;
            float g1 = 6.2831855f * (s + 1) / sides;
            // Alphas are not clamped here; callers keep them at or below 0.9.
            buf.m_252986_(m, cx, cy, cz).m_85950_(rgb[0], rgb[1], rgb[2], centreAlpha).m_5752_();
            buf.m_252986_(m, cx, cy, cz).m_85950_(rgb[0], rgb[1], rgb[2], centreAlpha).m_5752_();
            buf.m_252986_(m, cx + Mth.m_14089_(g1) * radius, cy, cz + Mth.m_14031_(g1) * radius)
                    .m_85950_(rgb[0], rgb[1], rgb[2], edgeAlpha).m_5752_();
            buf.m_252986_(m, cx + Mth.m_14089_(g0) * radius, cy, cz + Mth.m_14031_(g0) * radius)
                    .m_85950_(rgb[0], rgb[1], rgb[2], edgeAlpha).m_5752_();
        }
    }

    /** A dome (upper hemisphere) for the surface shock, pale and faint. */
    private static void dome(BufferBuilder buf, Matrix4f m, float cx, float cy, float cz, float radius, float alpha) {
        int lat = 10, lon = 40;
        for (int i = 0; i < lat; i++) {
            // Latitude runs from 0 at the ground ring to π/2 at the top, so the dome is open
            // underneath.
            float p0 = 1.5707964f * i / lat;      // 0..π/2  (upper hemisphere)
            float p1 = 1.5707964f * (i + 1) / lat;
            for (int j = 0; j < lon; j++) {
                float t0 = 6.2831855f * j / lon;
                float t1 = 6.2831855f * (j + 1) / lon;
                domeVertex(buf, m, cx, cy, cz, radius, p0, t0, alpha);
                domeVertex(buf, m, cx, cy, cz, radius, p1, t0, alpha);
                domeVertex(buf, m, cx, cy, cz, radius, p1, t1, alpha);
                domeVertex(buf, m, cx, cy, cz, radius, p0, t1, alpha);
            }
        }
    }

    private static void domeVertex(BufferBuilder buf, Matrix4f m, float cx, float cy, float cz,
            float radius, float phi, float theta, float alpha) {
        float nx = Mth.m_14089_(phi) * Mth.m_14089_(theta);
        float ny = Mth.m_14031_(phi);                    // up
        float nz = Mth.m_14089_(phi) * Mth.m_14031_(theta);
        float x = cx + nx * radius, y = cy + ny * radius, z = cz + nz * radius;
        float vl = Mth.m_14116_(x * x + y * y + z * z);
        float facing = vl < 1.0e-4f ? 1.0f : Math.abs((nx * x + ny * y + nz * z) / vl);
        // bright at the silhouette, fading toward the part facing the camera
        float edge = (float) Math.pow(1.0f - facing, 3.0);
        // ground goes from 1 at the base ring to 0.5 at the top.
        float ground = 0.5f + 0.5f * (1.0f - ny); // brighter near the ground, dimmer at the top
        float a = alpha * edge * ground;
        buf.m_252986_(m, x, y, z).m_85950_(0.95f, 0.96f, 1.0f, Mth.m_14036_(a, 0f, 1f)).m_5752_();
    }

    /** Vertical cylinder of radius {@code radius} from y0 up to y0 + height, fading upward. */
    static void column(BufferBuilder buf, Matrix4f m, float cx, float y0, float cz,
            float height, float radius, float r, float g, float b, float alpha) {
        int sides = 20;
        float a = Mth.m_14036_(alpha, 0f, 1f);
        for (int s = 0; s < sides; s++) {
            float g0 = 6.2831855f * s / sides;
            float g1 = 6.2831855f * (s + 1) / sides;
            float x0 = cx + Mth.m_14089_(g0) * radius, z0 = cz + Mth.m_14031_(g0) * radius;
            float x1 = cx + Mth.m_14089_(g1) * radius, z1 = cz + Mth.m_14031_(g1) * radius;
            // bottom ring full alpha, top ring fades
            buf.m_252986_(m, x0, y0, z0).m_85950_(r, g, b, a).m_5752_();
            buf.m_252986_(m, x1, y0, z1).m_85950_(r, g, b, a).m_5752_();
            // The top ring sits at 15% alpha, and both ends are left open.
            buf.m_252986_(m, x1, y0 + height, z1).m_85950_(r, g, b, a * 0.15f).m_5752_();
            buf.m_252986_(m, x0, y0 + height, z0).m_85950_(r, g, b, a * 0.15f).m_5752_();
        }
    }

    /** Vertical cylindrical shell of radius {@code radius}, fading upward. Used for the shock wall. */
    private static void band(BufferBuilder buf, Matrix4f m, float cx, float cy, float cz,
            float radius, float height, float r, float g, float b, float alpha) {
        int sides = 120;
        float a = Mth.m_14036_(alpha, 0f, 1f);
        for (int s = 0; s < sides; s++) {
            float g0 = 6.2831855f * s / sides;
            float g1 = 6.2831855f * (s + 1) / sides;
            float x0 = cx + Mth.m_14089_(g0) * radius, z0 = cz + Mth.m_14031_(g0) * radius;
            float x1 = cx + Mth.m_14089_(g1) * radius, z1 = cz + Mth.m_14031_(g1) * radius;
            buf.m_252986_(m, x0, cy, z0).m_85950_(r, g, b, a).m_5752_();
            buf.m_252986_(m, x1, cy, z1).m_85950_(r, g, b, a).m_5752_();
            // Unlike column, band fades to zero at its top edge.
            buf.m_252986_(m, x1, cy + height, z1).m_85950_(r, g, b, 0.0f).m_5752_();
            buf.m_252986_(m, x0, cy + height, z0).m_85950_(r, g, b, 0.0f).m_5752_();
        }
    }

    /** Flat annulus on the horizontal plane: transparent at the inner radius, full alpha at the outer. */
    static void annulus(BufferBuilder buf, Matrix4f m, float cx, float cy, float cz,
            float inner, float outer, float r, float g, float b, float alpha) {
        int sides = 120;
        float a = Mth.m_14036_(alpha, 0f, 1f);
        float in = Math.max(0f, inner);
        for (int s = 0; s < sides; s++) {
            float g0 = 6.2831855f * s / sides;
            float g1 = 6.2831855f * (s + 1) / sides;
            // inner ring: transparent
            buf.m_252986_(m, cx + Mth.m_14089_(g0) * in, cy, cz + Mth.m_14031_(g0) * in).m_85950_(r, g, b, 0.0f).m_5752_();
            buf.m_252986_(m, cx + Mth.m_14089_(g1) * in, cy, cz + Mth.m_14031_(g1) * in).m_85950_(r, g, b, 0.0f).m_5752_();
            // outer ring: full alpha
            buf.m_252986_(m, cx + Mth.m_14089_(g1) * outer, cy, cz + Mth.m_14031_(g1) * outer).m_85950_(r, g, b, a).m_5752_();
            buf.m_252986_(m, cx + Mth.m_14089_(g0) * outer, cy, cz + Mth.m_14031_(g0) * outer).m_85950_(r, g, b, a).m_5752_();
        }
    }
}
