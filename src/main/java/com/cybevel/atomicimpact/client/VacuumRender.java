/*
 * Draws a vacuum bubble each frame with every position taken relative to the camera, so
 * coordinates stay small near the viewer. render first draws the shell in its own batch. That
 * batch is an opaque dark sphere, drawn only when the camera is outside the wall, then additive
 * layers. A second additive batch then takes the interior stars, the nucleation core with its
 * cracks, and the return flash, before depth writes and the blend function are put back. Stars and
 * cracks come from Random instances seeded by vac.seed, so their layout stays fixed from frame to
 * frame and only the time-driven terms change. crack and ring write their vertices straight into
 * that shared buffer.
 */
package com.cybevel.atomicimpact.client;

import com.mojang.blaze3d.platform.GlStateManager;
import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.vertex.BufferBuilder;
import com.mojang.blaze3d.vertex.DefaultVertexFormat;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.Tesselator;
import com.mojang.blaze3d.vertex.VertexFormat;

import java.util.Random;

import net.minecraft.client.Camera;
import net.minecraft.util.Mth;
import net.minecraft.world.phys.Vec3;

import org.joml.Matrix4f;
import org.joml.Vector3f;

/** Renders a vacuum bubble: its shell, interior stars, nucleation core with cracks, and return flash. */
final class VacuumRender {

    /**
     * RGB triples in the 0–1 range. The sphere and ring calls read them by index, and the
     * billboards take them whole.
     */
    private static final float[] WHITE = {1.0f, 1.0f, 1.0f};
    private static final float[] VIOLET = {0.62f, 0.42f, 1.0f};
    private static final float[] CYAN = {0.45f, 0.9f, 1.0f};

    private static final int CRACKS = 22;
    private static final int STARS = 260;

    private VacuumRender() {}

    /**
     * The flicker treats time * 20 as a tick count, so time runs in seconds, while pt is the
     * partial tick passed to the vacuum's time, wall and nucleation lookups.
     */
    static void render(PoseStack ps, Vec3 cam, Camera camera, ClientVacuum vac, float pt, float time) {
        double t = vac.time(pt);
        Vector3f left = camera.m_252775_();
        Vector3f up = camera.m_253028_();
        float cx = (float) (vac.x - cam.f_82479_);
        float cy = (float) (vac.y - cam.f_82480_);
        float cz = (float) (vac.z - cam.f_82481_);

        Tesselator tess = Tesselator.m_85913_();
        BufferBuilder buf = tess.m_85915_();

        // ---- Shell: an opaque dark fill (seen from outside) plus additive near-white, violet and cyan layers ----
        float wall = (float) vac.wall(pt);
        if (wall > 0.3f) {
            ps.m_85836_();
            ps.m_252880_(cx, cy, cz);
            Matrix4f sm = ps.m_85850_().m_252922_();
            float[] camRel = {-cx, -cy, -cz};
            // Compares squared distances. A camera 5 blocks from the centre of a 10-block wall
            // gives 25 < 100, so the dark fill is skipped rather than closing the viewer inside
            // it.
            boolean inside = cx * cx + cy * cy + cz * cz < wall * wall;
            if (!inside) {
                // Opaque interior fill, drawn first so the additive shell layers pass over it.
                RenderSystem.disableBlend();
                RenderSystem.depthMask(false);
                buf.m_166779_(VertexFormat.Mode.QUADS, DefaultVertexFormat.f_85815_);
                // At 0.995 of the wall radius the fill sits just inside the additive surface
                // sphere.
                WorldRender.sphere(buf, sm, wall * 0.995f, 0.01f, 0.0f, 0.03f, 1.0f, null); // near-black void
                tess.m_85914_();
            }
            RenderSystem.enableBlend();
            RenderSystem.blendFunc(GlStateManager.SourceFactor.SRC_ALPHA, GlStateManager.DestFactor.ONE);
            RenderSystem.depthMask(false);
            // pulse swings between 0.7 and 1.0.
            float pulse = 0.85f + 0.15f * Mth.m_14031_(time * 6.0f);
            buf.m_166779_(VertexFormat.Mode.QUADS, DefaultVertexFormat.f_85815_);
            // Near-white surface
            WorldRender.sphere(buf, sm, wall, 0.88f, 0.8f, 1.0f, 1.0f * pulse, camRel);
            // Violet glow just outside, then a slowly breathing cyan layer beyond it.
            WorldRender.sphere(buf, sm, wall * 1.03f, VIOLET[0], VIOLET[1], VIOLET[2], 0.6f, camRel);
            // The cyan layer breathes between 1.05 and 1.07 times the wall radius.
            WorldRender.sphere(buf, sm, wall * (1.06f + 0.01f * Mth.m_14031_(time * 2.3f)), CYAN[0], CYAN[1], CYAN[2], 0.28f * pulse, camRel);
            tess.m_85914_();
            ps.m_85849_();
        }

        // ---- Additive content inside ----
        RenderSystem.enableBlend();
        RenderSystem.blendFunc(GlStateManager.SourceFactor.SRC_ALPHA, GlStateManager.DestFactor.ONE);
        RenderSystem.depthMask(false);
        // This matrix is read after the shell's pop, so it has no bubble offset and every point
        // below adds cx, cy, cz itself.
        Matrix4f m = ps.m_85850_().m_252922_();
        buf.m_166779_(VertexFormat.Mode.QUADS, DefaultVertexFormat.f_85815_);

        // Twinkling stars scattered through the interior, as camera-facing billboards
        if (wall > 2.0f) {
            // The same seed every frame keeps each star in place, and only the twinkle changes
            // with time.
            Random r = new Random(vac.seed);
            for (int i = 0; i < STARS; i++) {
                // A uniform height yy and a uniform angle th give a direction spread evenly over
                // the unit sphere, where ring is the horizontal radius at that height. Each star
                // then sits 0.35 to 0.95 of the wall radius out.
                double yy = r.nextDouble() * 2 - 1;
                double th = r.nextDouble() * Math.PI * 2;
                double ring = Math.sqrt(1 - yy * yy);
                float d = wall * (0.35f + 0.6f * r.nextFloat());
                float sx = cx + (float) (Math.cos(th) * ring) * d;
                float sy = cy + (float) yy * d;
                float sz = cz + (float) (Math.sin(th) * ring) * d;
                float tw = 0.6f + 0.4f * Mth.m_14031_(time * (1.5f + r.nextFloat() * 3f) + i);
                float size = wall * (0.004f + 0.008f * r.nextFloat());
                // About 1 star in 5 is cyan, then 1 in 4 of the rest is violet, which is 4/5 × 1/4
                // = 1/5 violet and 3/5 white.
                float[] c = r.nextInt(5) == 0 ? CYAN : (r.nextInt(4) == 0 ? VIOLET : WHITE);
                BlastRender.billboard(buf, sx, sy, sz, left, up, size, c, tw, 0f, m);
            }
        }

        // ---- Ground zero: nucleation core + cracks + flicker ----
        double k = vac.nucleation(pt);
        if (t < 210.0) {
            // fade holds at 1 until NUCLEATE, then falls linearly over the next 30. For example,
            // 15 past NUCLEATE gives 0.5.
            float fade = t < ClientVacuum.NUCLEATE ? 1f : (float) (1 - (t - ClientVacuum.NUCLEATE) / 30.0);
            // Bright core growing with the nucleation progress
            float core = (float) (0.4 + 3.5 * k * k);
            BlastRender.billboard(buf, cx, cy, cz, left, up, core, WHITE, fade, 0f, m);
            BlastRender.billboard(buf, cx, cy, cz, left, up, core * 5.0f, VIOLET, 0.45f * fade, 0f, m);

            // Cracks: birth-staggered at random, each growing outward once the nucleation passes its birth point
            Random r = new Random(vac.seed ^ 0xC4ACL);
            for (int c = 0; c < CRACKS; c++) {
                float born = r.nextFloat() * 0.7f;
                // Each crack starts growing once k passes its birth point and is full 0.3 later.
                // With born = 0.2 and k = 0.35, grow = 0.15 / 0.3 = 0.5.
                float grow = (float) Mth.m_14008_((k - born) / 0.3, 0, 1);
                double yy = r.nextDouble() * 2 - 1;
                double th = r.nextDouble() * Math.PI * 2;
                double ring = Math.sqrt(1 - yy * yy);
                float dx = (float) (Math.cos(th) * ring), dy = (float) yy, dz = (float) (Math.sin(th) * ring);
                float length = vac.radius * (0.15f + 0.35f * r.nextFloat()) * grow;
                // shape is drawn before the short-crack skip, so each crack uses the same number
                // of draws and later cracks keep their layout while earlier ones are still too
                // short.
                long shape = r.nextLong();
                if (length < 0.5f) continue;
                // Flicker: each crack dims on one of every 7 ticks, staggered by its index
                float flick = (((int) (time * 20f) + c) % 7 == 0) ? 0.4f : 1.0f;
                crack(buf, m, shape, cx, cy, cz, dx, dy, dz, length, fade * flick);
            }
        }

        // ---- Return flash: expanding rings and a decaying glare ----
        double since = t - ClientVacuum.BANG;
        // The flash lasts 120 time units after BANG.
        if (since >= 0 && since < 120.0) {
            float s = (float) since;
            // At s = 30 the brightness is e^-1 ≈ 0.37 of its start.
            float a = (float) Math.exp(-s / 30.0);
            float ringR = vac.radius * (0.2f + s * 0.09f);
            ring(buf, m, cx, cy, cz, ringR, ringR * 0.12f, WHITE, 0.9f * a);
            ring(buf, m, cx, cy, cz, ringR * 0.92f, ringR * 0.3f, VIOLET, 0.45f * a);
            // The glare starts at 6 + 30 = 36 across and shrinks toward 6 on a faster e^(-s/8)
            // decay.
            BlastRender.billboard(buf, cx, cy, cz, left, up, 6.0f + 30f * (float) Math.exp(-s / 8.0), WHITE, a, 0f, m);
        }

        // One draw call flushes all the interior content.
        tess.m_85914_();
        RenderSystem.depthMask(true);
        RenderSystem.defaultBlendFunc();
    }

    // A jagged branching crack from (cx,cy,cz) along direction (dx,dy,dz), drawn to length `len`.
    // Random jitter zigzags the path; occasional short branches fork off. Rendered as ribbons
    // (BlastRender.ribbon).
    private static void crack(BufferBuilder buf, Matrix4f m, long seed, float cx, float cy, float cz, float dx, float dy, float dz, float len, float alpha) {
        Random r = new Random(seed);
        int segs = 9;
        float px = cx, py = cy, pz = cz;
        for (int i = 1; i <= segs; i++) {
            float t = (float) i / segs;
            // Jitter each joint so the crack zigzags
            float jag = len * 0.07f;
            // Each joint moves up to ±7% of the crack length on each axis from the straight line.
            float nx = cx + dx * len * t + (r.nextFloat() - 0.5f) * jag * 2;
            float ny = cy + dy * len * t + (r.nextFloat() - 0.5f) * jag * 2;
            float nz = cz + dz * len * t + (r.nextFloat() - 0.5f) * jag * 2;
            // Alpha falls to 30% of its input at the tip.
            float a = alpha * (1.0f - 0.7f * t);
            // White core thinning toward the tip, with a wide faint violet glow
            BlastRender.ribbon(buf, m, px, py, pz, nx, ny, nz, 0.25f + 0.2f * (1.0f - t), 1f, 1f, 1f, a);
            BlastRender.ribbon(buf, m, px, py, pz, nx, ny, nz, 1.6f, VIOLET[0], VIOLET[1], VIOLET[2], a * 0.35f);
            // Occasional short pale branch forking off
            if (r.nextInt(3) == 0) {
                float bx = nx + (r.nextFloat() - 0.5f) * len * 0.25f;
                float by = ny + (r.nextFloat() - 0.5f) * len * 0.25f;
                float bz = nz + (r.nextFloat() - 0.5f) * len * 0.25f;
                BlastRender.ribbon(buf, m, nx, ny, nz, bx, by, bz, 0.15f, 0.9f, 0.85f, 1f, a * 0.6f);
            }
            // The next segment starts where this one ended, so the zigzag stays joined.
            px = nx; py = ny; pz = nz;
        }
    }

    /**
     * Draws a flat annulus in the horizontal plane at height cy, split into 72 sectors. Each
     * sector is two quads, inner edge to middle and middle to outer edge, with alpha 0 at both
     * edges and full at the middle circle, which gives a soft band.
     */
    private static void ring(BufferBuilder buf, Matrix4f m, float cx, float cy, float cz, float radius, float width,
                             float[] rgb, float alpha) {
        int sides = 72;
        // Clamping at 0 turns a band wider than its radius into a soft disc.
        float in = Math.max(0.0f, radius - width);
        float a = Mth.m_14036_(alpha, 0f, 1f);
        for (int i = 0; i < sides; i++) {
            float g0 = 6.2831855f * i / sides, g1 = 6.2831855f * (i + 1) / sides;
            float c0 = Mth.m_14089_(g0), s0 = Mth.m_14031_(g0), c1 = Mth.m_14089_(g1), s1 = Mth.m_14031_(g1);
            float mid = (radius + in) * 0.5f;
            float r0x = in, r1x = mid, r2x = radius, y = cy;
            buf.m_252986_(m, cx + c0 * r0x, y, cz + s0 * r0x).m_85950_(rgb[0], rgb[1], rgb[2], 0).m_5752_();
            buf.m_252986_(m, cx + c0 * r1x, y, cz + s0 * r1x).m_85950_(rgb[0], rgb[1], rgb[2], a).m_5752_();
            buf.m_252986_(m, cx + c1 * r1x, y, cz + s1 * r1x).m_85950_(rgb[0], rgb[1], rgb[2], a).m_5752_();
            buf.m_252986_(m, cx + c1 * r0x, y, cz + s1 * r0x).m_85950_(rgb[0], rgb[1], rgb[2], 0).m_5752_();
            buf.m_252986_(m, cx + c0 * r1x, y, cz + s0 * r1x).m_85950_(rgb[0], rgb[1], rgb[2], a).m_5752_();
            buf.m_252986_(m, cx + c0 * r2x, y, cz + s0 * r2x).m_85950_(rgb[0], rgb[1], rgb[2], 0).m_5752_();
            buf.m_252986_(m, cx + c1 * r2x, y, cz + s1 * r2x).m_85950_(rgb[0], rgb[1], rgb[2], 0).m_5752_();
            buf.m_252986_(m, cx + c1 * r1x, y, cz + s1 * r1x).m_85950_(rgb[0], rgb[1], rgb[2], a).m_5752_();
        }
    }
}
