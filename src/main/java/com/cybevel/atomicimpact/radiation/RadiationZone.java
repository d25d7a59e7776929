package com.cybevel.atomicimpact.radiation;

import net.minecraft.nbt.CompoundTag;

/**
 * One radioactive zone: a contamination field centred on a point, with a hot
 * spot at the centre and a plume carried along the wind, decaying over its
 * declared {@link #duration}.
 */
public final class RadiationZone {

    public final double x, y, z;
    /** Footprint radius; the plume reaches twice this. */
    public final double radius;
    /** Intensity scale at the hottest point. */
    public final float peak;
    /** Game time (ticks) the zone started, and the decay clock's reference. */
    public final long startTime;
    /** Declared active window in ticks; beyond it the zone is {@link #isExpired}. */
    public final long duration;
    /** Direction the wind carries the plume on, radians. */
    public final float windYaw;

    public RadiationZone(double x, double y, double z, double radius, float peak,
                         long startTime, long duration, float windYaw) {
        this.x = x; this.y = y; this.z = z;
        this.radius = Math.max(4, radius);
        this.peak = peak;
        this.startTime = startTime;
        this.duration = Math.max(20, duration);
        this.windYaw = windYaw;
    }

    /** Past its window. */
    public boolean isExpired(long now) {
        return now - startTime > duration;
    }

    /**
     * The farthest the field reaches from {@link #x}/{@link #z} — the boundary
     * within which {@link #rateAt} can be non-zero, so callers only need to
     * evaluate positions inside it.
     */
    public double reach() {
        return radius * 2.0;
    }

    /** Dose rate this zone gives at the given position and time. */
    public double rateAt(double px, double py, double pz, long now) {
        long age = now - startTime;
        if (age < 0 || age > duration) return 0.0;
        double shape = spatialFactor(px, pz);
        return shape <= 0 ? 0 : peak * timeFactor(age) * shape * verticalFactor(py);
    }

    // ── The radiation envelope ──────────────────────────────────────────────────

    /**
     * The pattern laid down on the ground: a hot core and a plume streaming
     * downwind. Bounded by {@link #reach()} in every direction.
     */
    public double spatialFactor(double px, double pz) {
        return spatialFactor(x, z, radius, windYaw, px, pz);
    }

    /** {@link #spatialFactor} as a pure function — the same math usable before construction. */
    public static double spatialFactor(double sx, double sz, double radius, double windYaw,
                                       double px, double pz) {
        double dx = px - sx;
        double dz = pz - sz;
        double dist2 = dx * dx + dz * dz;
        // No dose beyond the plume's reach.
        double reach = radius * 2.0;
        if (dist2 > reach * reach) return 0.0;

        // Project onto the wind axis and the crosswind axis.
        double cos = Math.cos(windYaw), sin = Math.sin(windYaw);
        double along = dx * cos + dz * sin - radius * 0.25;
        double cross = -dx * sin + dz * cos;

        // The plume reaches further downwind than upwind and is narrow across the wind.
        double a = along > 0 ? radius : radius * 0.55;
        double c = radius * 0.45;
        double ea = along / a;
        double ec = cross / c;
        double plume = Math.exp(-2.2 * (ea * ea + ec * ec));

        // A tight hot spot around the core itself.
        double core = Math.exp(-dist2 / (radius * radius * 0.0625));
        return Math.max(plume, core);
    }

    /** Decays roughly as t^-1.2; the zone fades to nothing by end of life. */
    private double timeFactor(long age) {
        double hours = Math.max(age, 100) / 1000.0;
        double decay = Math.pow(hours, -1.2);
        // Fade the last 20% of the window down to nothing.
        double fadeStart = duration * 0.8;
        if (age > fadeStart) {
            decay *= 1.0 - (age - fadeStart) / (duration - fadeStart);
        }
        return decay;
    }

    /** More than 24 blocks above the source, the dose falls off exponentially. */
    private double verticalFactor(double py) {
        double above = py - y;
        if (above <= 24) return 1.0;
        return Math.exp(-(above - 24) / 48.0);
    }

    // ── NBT ─────────────────────────────────────────────────────────────────────

    public CompoundTag save() {
        CompoundTag tag = new CompoundTag();
        tag.m_128347_("X", x); tag.m_128347_("Y", y); tag.m_128347_("Z", z);
        tag.m_128347_("Radius", radius);
        tag.m_128350_("Peak", peak);
        tag.m_128356_("Start", startTime);
        tag.m_128356_("Duration", duration);
        tag.m_128350_("Wind", windYaw);
        return tag;
    }

    public static RadiationZone load(CompoundTag tag) {
        return new RadiationZone(
                tag.m_128459_("X"), tag.m_128459_("Y"), tag.m_128459_("Z"),
                tag.m_128459_("Radius"), tag.m_128457_("Peak"),
                tag.m_128454_("Start"), tag.m_128454_("Duration"), tag.m_128457_("Wind"));
    }
}
