/*
 * Tracks one singularity on the client. update stores the target horizon and phase from a state
 * packet, and each tick eases the drawn horizon toward that target, starts the hum once, spawns
 * block particles aimed at the center and rumbles the camera by distance. discard ends the
 * instance and the hum, either when phase 2 has shrunk the horizon below 0.05 or after more than
 * 200 ticks with no packet. horizon(partialTick) blends the previous and current tick values, so
 * prevHorizon must be saved before horizon moves.
 */
package com.cybevel.atomicimpact.client;

import com.cybevel.atomicimpact.network.SingularityStatePacket;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.BlockParticleOption;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;

/**
 * The black hole, client side.
 *
 * Growth comes as a target horizon that we ease toward here.
 */
public final class ClientSingularity {

    public final long id;
    public final double x;
    public final double y;
    public final double z;

    /** The fully-grown horizon, in blocks. */
    public final int maxRadius;

    /** Spin axis tilt off vertical, and its heading. */
    public final float tilt;
    public final float tiltYaw;

    private final RandomSource rand;

    private float horizon;
    private float prevHorizon;
    private float target;
    private byte phase;
    private int age;
    private int sinceUpdate;
    private boolean gone;

    private SingularityHumSound hum;

    ClientSingularity(long id, double x, double y, double z, int maxRadius) {
        this.id = id;
        this.x = x;
        this.y = y;
        this.z = z;
        this.maxRadius = maxRadius;
        // Seeding with the id means the same singularity always gets the same tilt and heading,
        // since those are the first two draws; the same generator then feeds the particle scatter.
        this.rand = RandomSource.m_216335_(id);

        // Roughly 7-17 degrees.
        this.tilt = 0.12F + rand.m_188501_() * 0.18F;
        this.tiltYaw = rand.m_188501_() * (float) (Math.PI * 2);

        // Start small and grow toward the target.
        this.horizon = 0.5F;
        this.prevHorizon = 0.5F;
        this.target = 1.0F;
    }

    void update(SingularityStatePacket packet) {
        this.target = packet.horizon;
        this.phase = packet.phase;
        this.sinceUpdate = 0;
    }

    public float horizon(float partialTick) {
        return Mth.m_14179_(partialTick, prevHorizon, horizon);
    }

    public int age() {
        return age;
    }

    public boolean isEvaporating() {
        // Any phase of 1 or more counts, so phase 2, the one that discards below 0.05, also
        // reports evaporating.
        return phase >= 1;
    }

    public boolean isGone() {
        return gone;
    }

    void discard() {
        gone = true;
        if (hum != null) hum.end();
    }

    boolean tick(Minecraft mc) {
        if (gone) return false;
        age++;
        sinceUpdate++;

        prevHorizon = horizon;
        // Closes 30% of the remaining gap each tick; from 0.5 toward 1.0 the horizon goes to 0.65,
        // then 0.755.
        horizon += (target - horizon) * 0.3F;

        if (phase == 2 && horizon < 0.05F) {
            discard();
            return false;
        }

        // No update for a while: stop, so the sound does not loop on forever.
        if (sinceUpdate > 200) {
            discard();
            return false;
        }

        // Created once, on the first tick that survives the checks above, before the level check
        // so the hum starts even without a level or player.
        if (hum == null) {
            hum = new SingularityHumSound(this);
            mc.m_91106_().m_120367_(hum);
        }

        ClientLevel level = mc.f_91073_;
        if (level == null || mc.f_91074_ == null) return true;

        crumbs(level);

        // Shake the camera when close.
        Vec3 eye = mc.f_91074_.m_146892_();
        double dist = eye.m_82554_(new Vec3(x, y, z));
        // With horizon 5 the reach is 50, and at distance 25 the shake is 0.45 * 0.5² = 0.1125,
        // falling to zero at the reach.
        double reach = horizon * 4.0 + 30.0;
        if (dist < reach) {
            float shake = (float) (0.45 * Math.pow(1.0 - dist / reach, 2.0));
            ClientFx.rumble(shake);
        }

        return true;
    }

    /**
     * The blocks around the horizon getting pulled in.
     */
    private void crumbs(ClientLevel level) {
        // Horizon 50 gives 3 + 6 = 9 particles per tick; the extra count is capped at 10, so at
        // most 13.
        int count = 3 + (int) Math.min(horizon * 0.12, 10.0);
        for (int i = 0; i < count; i++) {
            // Around the horizon, not through the middle.
            double u = rand.m_188500_() * 2.0 - 1.0;
            double v = rand.m_188500_() * Math.PI * 2.0;
            double r = Math.sqrt(1.0 - u * u);
            // A shell from horizon + 1 out to 1.8 × horizon + 5 blocks.
            double dist = horizon + 1.0 + rand.m_188500_() * (horizon * 0.8 + 4.0);

            double px = x + Math.cos(v) * r * dist;
            double py = y + u * dist;
            double pz = z + Math.sin(v) * r * dist;

            BlockPos at = BlockPos.m_274561_(px, py, pz);
            if (!level.m_46805_(at)) continue;

            BlockState state = level.m_8055_(at);
            if (state.m_60795_() || !state.m_60819_().m_76178_()) continue;

            // Aim at the center with a random speed.
            double speed = 0.4 + rand.m_188500_() * 0.6;
            double dx = x - px;
            double dy = y - py;
            double dz = z - pz;
            // len equals the distance picked above, at least horizon + 1, so it is nonzero while
            // the horizon is not negative.
            double len = Math.sqrt(dx * dx + dy * dy + dz * dz);

            level.m_7106_(new BlockParticleOption(ParticleTypes.f_123794_, state),
                    px, py, pz, dx / len * speed, dy / len * speed, dz / len * speed);
        }
    }
}
