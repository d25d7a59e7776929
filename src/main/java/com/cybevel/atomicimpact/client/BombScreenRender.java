package com.cybevel.atomicimpact.client;

import com.cybevel.atomicimpact.block.NukeBlock;
import com.cybevel.atomicimpact.network.CountdownPacket;
import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.vertex.BufferBuilder;
import com.mojang.blaze3d.vertex.DefaultVertexFormat;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.Tesselator;
import com.mojang.blaze3d.vertex.VertexFormat;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.renderer.GameRenderer;
import net.minecraft.core.Direction;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;

import org.joml.Matrix4f;

/**
 * Draws the bomb screens: a flat digital countdown on each armed bomb's face,
 * as plain coloured quads in world space.
 *
 * <p>Panel placement and colours per bomb type live in {@link BombScreens}.
 */
public final class BombScreenRender {
    /** Seven segments of the classic 3x5 display, top/tr/br/bottom/bl/tl/middle. */
    private static final int[][][] SEGMENTS = {
            {{0, 0}, {1, 0}, {2, 0}}, {{2, 0}, {2, 1}, {2, 2}},
            {{2, 2}, {2, 3}, {2, 4}}, {{0, 4}, {1, 4}, {2, 4}},
            {{0, 2}, {0, 3}, {0, 4}}, {{0, 0}, {0, 1}, {0, 2}},
            {{0, 2}, {1, 2}, {2, 2}}};
    /** Segment bitmasks for 0-9, bit 6 = top .. bit 0 = middle. */
    private static final int[] DIGITS = {
            0b1111110, 0b0110000, 0b1101101, 0b1111001, 0b0110011,
            0b1011011, 0b1011111, 0b1110000, 0b1111111, 0b1111011};
    /** The dash shown in place of a digit: middle segment only. */
    private static final int DASH = 0b0000001;
    /** Digit origins along the panel's width, in display pixels from its edge. */
    private static final int[] DIGIT_X = {1, 5, 12, 16};
    private static final int DIGIT_Y = 1;
    /** The colon, as four pixels. */
    private static final int[][] COLON = {{9, 2}, {10, 2}, {9, 4}, {10, 4}};
    /** The decimal point: two pixels on the bottom row instead of the colon. */
    private static final int[][] POINT = {{9, 5}, {10, 5}};
    /** Half a model pixel, as a block fraction. */
    private static final float TEXEL = 1f / 32f;

    private BombScreenRender() {
    }

    /** A screen to draw this frame: where, what colours and how the block faces. */
    private record Job(ClientCountdowns.Timer timer, BombScreens.Screen screen, int turns) {
    }

    /** Draws the countdown screen of every nearby bomb with a running timer. */
    static void render(PoseStack pose, Vec3 cam, float pt) {
        ClientLevel level = Minecraft.m_91087_().f_91073_;
        if (level == null || ClientCountdowns.timers().isEmpty()) return;

        double px = cam.f_82479_, py = cam.f_82480_, pz = cam.f_82481_;
        List<Job> jobs = new ArrayList<>();
        for (ClientCountdowns.Timer timer : ClientCountdowns.timers()) {
            // The check compares squared distances, so no square root is needed.
            if (timer.pos.m_203198_(px, py, pz) > 96 * 96) continue; // skip bombs beyond 96 blocks

            // only nuke blocks with a known screen shape get a display
            BlockState state = level.m_8055_(timer.pos);
            if (!(state.m_60734_() instanceof NukeBlock nuke)) continue;
            BombScreens.Screen screen = BombScreens.of(nuke.getBombType());
            if (screen == null) continue;

            // quarter turns away from the north-facing layout
            int turns = switch (state.m_61143_(NukeBlock.f_54117_)) {
                case EAST -> 1;
                case SOUTH -> 2;
                case WEST -> 3;
                default -> 0;
            };
            jobs.add(new Job(timer, screen, turns));
        }
        // The render state is left alone when nothing is in range.
        if (jobs.isEmpty()) return;

        RenderSystem.setShader(GameRenderer::m_172811_);
        RenderSystem.enableDepthTest();
        // Culling is off so the quads show whichever way they wind. It is turned back on after the
        // draw.
        RenderSystem.disableCull();
        RenderSystem.disableBlend();
        RenderSystem.depthMask(true);
        Tesselator tess = Tesselator.m_85913_();
        BufferBuilder buf = tess.m_85915_();
        // Every job writes into this one buffer, and the buffer is drawn once at the end.
        buf.m_166779_(VertexFormat.Mode.QUADS, DefaultVertexFormat.f_85815_);
        Matrix4f m = pose.m_85850_().m_252922_();

        for (Job job : jobs) draw(buf, m, cam, job, pt);

        tess.m_85914_();
        RenderSystem.enableCull();
    }

    private static void draw(BufferBuilder buf, Matrix4f m, Vec3 cam, Job job, float pt) {
        ClientCountdowns.Timer timer = job.timer();
        BombScreens.Screen s = job.screen();
        float ox = (float) (timer.pos.m_123341_() - cam.f_82479_);
        float oy = (float) (timer.pos.m_123342_() - cam.f_82480_);
        float oz = (float) (timer.pos.m_123343_() - cam.f_82481_);
        // The screen height is given in model pixels and is converted to blocks here.
        float y = oy + s.y() / 16f;

        int[] digits;
        boolean point = false, colon = false;
        int remaining = timer.remaining;
        if (timer.state == CountdownPacket.STOPPED) { // four dashes
            digits = new int[]{-1, -1, -1, -1};
        } else {
            float secs = timer.seconds(pt);
            if (secs < 10f) {
                // under ten seconds the screen shows seconds and hundredths
                int whole = (int) secs;
                // The clamp stops the hundredths from reaching 100 and spilling a third digit.
                int hundredths = Math.min(99, (int) ((secs - whole) * 100f));
                digits = new int[]{whole / 10, whole % 10, hundredths / 10, hundredths % 10};
                point = true;
            } else {
                // mm:ss, whole seconds rounded up
                int whole = (int) Math.ceil(secs);
                // Minutes are capped at 99 to fit two digits, so any longer time reads 99:ss.
                int min = Math.min(99, whole / 60), sec = whole % 60;
                digits = new int[]{min / 10, min % 10, sec / 10, sec % 10};
                // A running clock lights the colon for 12 of every 20 ticks. Any other state keeps
                // it lit.
                colon = timer.state != CountdownPacket.RUNNING || remaining % 20 < 12; // live clock blinks
            }
        }

        // lit segments flash brighter at each step, and the steps get shorter as time runs out
        int interval = remaining > 100 ? 20 : remaining > 60 ? 10 : remaining > 20 ? 5 : 2;
        // Ticks since remaining last hit a multiple of interval; with remaining 57 and interval 5,
        // (5 - 2) % 5 = 3. It is 0 on the step itself.
        int sinceBeep = (interval - remaining % interval) % interval;
        // The flash starts at 1 on the step and decays with a 2.5-tick time constant, about 0.37
        // after 2.5 ticks. Stopped or paused timers get no flash.
        float pulse = timer.state == CountdownPacket.RUNNING ? (float) Math.exp(-(sinceBeep + pt) / 2.5) : 0f;

        float[] lit = rgb(s.lit(), 0.25f * pulse);
        float[] off = rgb(s.off(), 0f);
        float[] bg = rgb(s.bg(), 0f);
        quad(buf, m, ox, y + 0.0012f, oz, job.turns(), s.x0(), s.z0(), s.x1(), s.z1(), bg);
        for (int i = 0; i < 4; i++) {
            // A digit of -1 means a dash. Any other value must be 0-9 to index DIGITS.
            int mask = digits[i] < 0 ? DASH : DIGITS[digits[i]];
            // which pixels of the digit cell are lit; the rest draw in the off colour
            boolean[][] on = new boolean[3][5];
            for (int seg = 0; seg < 7; seg++) {
                if ((mask & (1 << (6 - seg))) != 0) {
                    for (int[] p : SEGMENTS[seg]) on[p[0]][p[1]] = true;
                }
            }
            for (int seg = 0; seg < 7; seg++) {
                for (int[] p : SEGMENTS[seg]) {
                    pixel(buf, m, ox, y, oz, job.turns(), s,
                            DIGIT_X[i] + p[0], DIGIT_Y + p[1], on[p[0]][p[1]] ? lit : off);
                }
            }
        }
        if (point) {
            for (int[] p : POINT) {
                pixel(buf, m, ox, y, oz, job.turns(), s, p[0], p[1], lit);
            }
        } else {
            for (int[] p : COLON) {
                pixel(buf, m, ox, y, oz, job.turns(), s, p[0], p[1], colon ? lit : off);
            }
        }
    }

    /** One display pixel, half a model pixel square, at the given column and row. */
    private static void pixel(BufferBuilder buf, Matrix4f m, float ox, float y, float oz,
                              int turns, BombScreens.Screen s, int col, int row, float[] c) {
        // columns and rows count back from the panel's x1/z1 corner
        float x1 = s.x1() - col * 0.5f;
        float x0 = x1 - 0.5f;
        float z1 = s.z1() - row * 0.5f;
        float z0 = z1 - 0.5f;
        // Pixels sit 0.0024 above the face and the background 0.0012 above it. With the depth test
        // and depth writes on, these gaps keep the layers from z-fighting.
        quad(buf, m, ox, y + 0.0024f, oz, turns, x0, z0, x1, z1, c);
    }

    private static void quad(BufferBuilder buf, Matrix4f m, float ox, float y, float oz,
                             int turns, float x0, float z0, float x1, float z1, float[] c) {
        for (int k = 0; k < turns; k++) {
            // This maps the x/z rectangle by a quarter turn and keeps x0 <= x1: z 2..5 becomes x
            // 11..14, and the old x range becomes the new z range.
            float t = 16 - z1, u = 16 - z0; // a quarter turn about the block centre
            z0 = x0;
            z1 = x1;
            x0 = t;
            x1 = u;
        }
        float ax = ox + x0 / 16f, bx = ox + x1 / 16f;
        float az = oz + z0 / 16f, bz = oz + z1 / 16f;
        buf.m_252986_(m, ax, y, az).m_85950_(c[0], c[1], c[2], 1f).m_5752_();
        buf.m_252986_(m, ax, y, bz).m_85950_(c[0], c[1], c[2], 1f).m_5752_();
        buf.m_252986_(m, bx, y, bz).m_85950_(c[0], c[1], c[2], 1f).m_5752_();
        buf.m_252986_(m, bx, y, az).m_85950_(c[0], c[1], c[2], 1f).m_5752_();
    }

    /** Unpacks 0xRRGGBB and lerps it toward white by {@code flare}. */
    private static float[] rgb(int c, float flare) {
        float r = (c >> 16 & 0xFF) / 255f, g = (c >> 8 & 0xFF) / 255f, b = (c & 0xFF) / 255f;
        // A flare of 0.25 moves each channel a quarter of the way to 1, so 0.2 becomes 0.4.
        return new float[]{r + (1 - r) * flare, g + (1 - g) * flare, b + (1 - b) * flare};
    }
}
