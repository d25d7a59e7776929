/*
 * Keeps a bounded list of cosmetic debris pieces that are drawn as spinning, shrinking block
 * models. Pieces enter through toss, which gives free flight, or carry, which attaches them to a
 * swirl's orbit, and only while room() reports budget left. tick advances every piece once per
 * game tick and drops those that expire, leave loaded space or finish crumbling. render then draws
 * each survivor between its previous and current pose using partialTick. reset empties the list.
 */
package com.cybevel.atomicimpact.client;

import com.cybevel.atomicimpact.client.particle.Swirl;
import com.cybevel.atomicimpact.config.AIClientConfig;
import com.cybevel.atomicimpact.config.Cfg;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.renderer.LevelRenderer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.block.BlockRenderDispatcher;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.BlockParticleOption;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;

import org.joml.Vector3f;

/**
 * Flying debris rendered as spinning block models, purely cosmetic and fully client-side.
 * Pieces fly under gravity and drag, or ride a swirl's orbit, and crumble when they land.
 */
public final class ClientRubble {

    /**
     * The only store of live pieces; toss and carry append to it and tick removes from it through
     * its iterator.
     */
    private static final List<Piece> PIECES = new ArrayList<>();
    private static final RandomSource RNG = RandomSource.m_216327_();
    private static final BlockPos.MutableBlockPos CURSOR = new BlockPos.MutableBlockPos();
    private static final double GRAVITY = 0.06;
    private static final double DRAG = 0.985;
    private static final int MAX_AGE = 220;

    private ClientRubble() {}

    static int room() {
        // Free slots left under the configured piece budget, clamped at zero so an overfull list
        // never reports negative room.
        return Math.max(0, Cfg.get(AIClientConfig.RUBBLE_PIECES, 1200) - PIECES.size());
    }

    static int count() {
        return PIECES.size();
    }

    /** Adds one flying piece; returns false when over budget or the state can't be drawn as a plain model. */
    static boolean toss(BlockState state, double x, double y, double z, double vx, double vy, double vz) {
        if (room() <= 0 || state.m_60795_() || state.m_60799_() != RenderShape.MODEL
                || !state.m_60819_().m_76178_()) {
            return false;
        }
        PIECES.add(new Piece(state, x, y, z, vx, vy, vz));
        return true;
    }

    /**
     * Adds a piece that follows {@code orbit} around the given swirl. Returns false when over
     * budget, when the state can't be drawn as a plain model, or when the swirl can't carry it.
     */
    static boolean carry(BlockState state, Swirl swirl, double[] orbit) {
        if (room() <= 0 || state.m_60795_() || state.m_60799_() != RenderShape.MODEL
                || !state.m_60819_().m_76178_()) {
            return false;
        }
        // Scratch array that swirl.carry fills with the start position; it is read only when carry
        // returns true.
        double[] at = new double[3];
        if (!swirl.carry(orbit, at)) return false;
        Piece piece = new Piece(state, at[0], at[1], at[2], 0, 0, 0);
        piece.swirl = swirl;
        piece.orbit = orbit;
        PIECES.add(piece);
        return true;
    }

    static void tick(ClientLevel level) {
        if (PIECES.isEmpty()) return;
        Iterator<Piece> it = PIECES.iterator();
        while (it.hasNext()) {
            Piece p = it.next();
            if (!p.tick(level)) it.remove();
        }
    }

    static void reset() {
        PIECES.clear();
    }

    static void render(PoseStack pose, Vec3 cam, float partialTick) {
        if (PIECES.isEmpty()) return;
        Minecraft mc = Minecraft.m_91087_();
        BlockRenderDispatcher blocks = mc.m_91289_();
        MultiBufferSource.BufferSource buffers = mc.m_91269_().m_110104_();
        // Look vector of the camera, used below to skip pieces behind the viewer.
        Vector3f look = ClientFx.camera().m_253058_();

        for (Piece p : PIECES) {
            double x = Mth.m_14139_(partialTick, p.xo, p.x) - cam.f_82479_;
            double y = Mth.m_14139_(partialTick, p.yo, p.y) - cam.f_82480_;
            double z = Mth.m_14139_(partialTick, p.zo, p.z) - cam.f_82481_;
            double distSq = x * x + y * y + z * z;
            // Skips pieces more than 1.5 blocks behind the camera along its look direction, but
            // only once they are over 2 blocks away (distSq > 4), so debris right next to the
            // camera is still drawn.
            if (distSq > 4 && x * look.x() + y * look.y() + z * look.z() < -1.5) continue;
            if (distSq > 320.0 * 320.0) continue;

            // While landed, shrink scales the size down to nothing over 6 ticks; pieces at 0.02 or
            // smaller are not drawn.
            float scale = p.size * p.shrink(partialTick);
            if (scale <= 0.02f) continue;

            pose.m_85836_();
            pose.m_85837_(x, y, z);
            pose.m_252781_(Axis.m_253057_(p.axis).m_252977_(Mth.m_14179_(partialTick, p.angleO, p.angle)));
            pose.m_85841_(scale, scale, scale);
            pose.m_85837_(-0.5, -0.5, -0.5); // center the unit block model on the pivot
            blocks.m_110912_(p.state, pose, buffers, p.light, OverlayTexture.f_118083_);
            pose.m_85849_();
        }
        // Finishes the shared buffers once, after every piece has been queued.
        buffers.m_109911_();
    }

    /**
     * Single scratch output shared by all pieces for swirl.carry; its contents are only valid
     * until the next carry call.
     */
    private static final double[] OUT = new double[3];

    private static final class Piece {
        final BlockState state;
        final Vector3f axis;
        final float size;
        final float spin;
        double x, y, z, xo, yo, zo, vx, vy, vz;
        float angle, angleO;
        /**
         * landed is -1 while airborne and counts ticks since landing otherwise; bounces limits a
         * piece to one bounce.
         */
        int light, age, landed = -1, bounces;
        Swirl swirl;
        double[] orbit;
        /**
         * Counts ticks spent in a swirl so that light is sampled only every fourth tick (held = 0,
         * 4, 8, ...).
         */
        int held;

        Piece(BlockState state, double x, double y, double z, double vx, double vy, double vz) {
            this.state = state;
            this.xo = this.x = x;
            this.yo = this.y = y;
            this.zo = this.z = z;
            this.vx = vx;
            this.vy = vy;
            this.vz = vz;
            axis = new Vector3f(RNG.m_188501_() - 0.5f, RNG.m_188501_() - 0.5f, RNG.m_188501_() - 0.5f).normalize();
            // Size falls in 0.35 to 0.95 of a block, and spin in ±6 to ±28 degrees per tick.
            size = 0.35f + RNG.m_188501_() * 0.6f;
            spin = (RNG.m_188501_() * 2 - 1) * (6f + RNG.m_188501_() * 22f);
            angle = angleO = RNG.m_188501_() * 360f;
            // Packs full block light and full sky light as the starting value until the first
            // light sample.
            light = 15 << 20 | 15 << 4;
        }

        float shrink(float partialTick) {
            if (landed < 0) return 1f;
            // Example: with landed = 3 and partialTick 0.5, the scale is 1 - 3.5/6 ≈ 0.42; it
            // reaches 0 at landed = 6.
            return Mth.m_14036_(1f - (landed + partialTick) / 6f, 0f, 1f);
        }

        boolean tick(ClientLevel level) {
            // Previous pose is saved before every early return, so render interpolates to a still
            // pose when nothing moves.
            xo = x;
            yo = y;
            zo = z;
            angleO = angle;
            if (ClientFx.timeStopped()) return true; // hold still while time is stopped
            if (++age > MAX_AGE) return false;
            // A landed piece only counts down its crumble; it returns false on the sixth tick.
            if (landed >= 0) return ++landed < 6;

            if (swirl != null) {
                if (swirl.carry(orbit, OUT)) {
                    // Velocity is taken as the orbit step, so a released piece keeps the swirl's
                    // last motion.
                    vx = OUT[0] - x;
                    vy = OUT[1] - y;
                    vz = OUT[2] - z;
                    x = OUT[0];
                    y = OUT[1];
                    z = OUT[2];
                    angle += spin * 1.5f;
                    // Holding age at 20 or below keeps a carried piece from reaching MAX_AGE; the
                    // 200-tick countdown starts only after release.
                    age = Math.min(age, 20);
                    if ((held++ & 3) == 0) {
                        CURSOR.m_122178_(Mth.m_14107_(x), Mth.m_14107_(y), Mth.m_14107_(z));
                        if (level.m_46805_(CURSOR)) light = LevelRenderer.m_109541_(level, CURSOR);
                    }
                    return true;
                }
                swirl = null; // released: the flight it had resumes where the swirl let it go, speed capped
                double sp = Math.sqrt(vx * vx + vy * vy + vz * vz);
                double cap = 1.6;
                // Example: a speed of 3.2 is scaled by 1.6/3.2 = 0.5 on each axis.
                if (sp > cap) {
                    vx *= cap / sp;
                    vy *= cap / sp;
                    vz *= cap / sp;
                }
            }

            // Gravity is applied before drag, and the probe position uses the updated velocity.
            vy -= GRAVITY;
            vx *= DRAG;
            vy *= DRAG;
            vz *= DRAG;
            double nx = x + vx, ny = y + vy, nz = z + vz;

            CURSOR.m_122178_(Mth.m_14107_(nx), Mth.m_14107_(ny), Mth.m_14107_(nz));
            if (!level.m_46805_(CURSOR) || ny < level.m_141937_()) return false; // unloaded chunk or below the world: drop it
            BlockState hit = level.m_8055_(CURSOR);
            if (!hit.m_60795_() && hit.m_280555_()) {
                // Hard landings may bounce once; the rest crumble there.
                if (vy < -0.35 && bounces == 0 && RNG.m_188499_()) {
                    bounces++;
                    vy = -vy * 0.3;
                    vx *= 0.5;
                    vz *= 0.5;
                    crumble(level, 2);
                    return true;
                }
                // Landing keeps the last free position rather than moving into the solid block.
                landed = 0;
                crumble(level, 3);
                return true;
            }
            x = nx;
            y = ny;
            z = nz;
            angle += spin;
            // Light is resampled every fourth tick of age at the probe cell.
            if ((age & 3) == 0) light = LevelRenderer.m_109541_(level, CURSOR);
            return true;
        }

        private void crumble(ClientLevel level, int n) {
            // Skips the crumble particles entirely when the particle scale is below 0.4.
            if (ClientFx.particleScale() < 0.4f) return;
            for (int i = 0; i < n; i++) {
                // Particles spawn 0.2 above the piece with a small random sideways push and an
                // upward speed of 0.15 to 0.35.
                level.m_7106_(new BlockParticleOption(ParticleTypes.f_123794_, state), x, y + 0.2, z,
                        (RNG.m_188500_() - 0.5) * 0.3, 0.15 + RNG.m_188500_() * 0.2, (RNG.m_188500_() - 0.5) * 0.3);
            }
        }
    }
}
