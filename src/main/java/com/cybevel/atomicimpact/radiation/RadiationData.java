/*
 * Stores a level's radiation zones as saved data under NAME, reading and writing them as a "Zones"
 * list of per-zone tags. Callers add zones, prune expired ones by game time, and query either the
 * summed rate at a point or a horizontal proximity check. Add, clear and a prune that removes
 * something all end with the same m_77762_ call, while queries leave state untouched.
 */
package com.cybevel.atomicimpact.radiation;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.saveddata.SavedData;

/**
 * All radiation zones in a dimension.
 */
public final class RadiationData extends SavedData {

    private static final String NAME = "atomicimpact_radiation";

    private final List<RadiationZone> zones = new ArrayList<>();

    public static RadiationData get(ServerLevel level) {
        // NAME is the key; load is handed over for stored data and the no-argument constructor for
        // a fresh instance.
        return level.m_8895_().m_164861_(RadiationData::load, RadiationData::new, NAME);
    }

    public static RadiationData load(CompoundTag tag) {
        RadiationData data = new RadiationData();
        ListTag list = tag.m_128437_("Zones", 10);
        for (int i = 0; i < list.size(); i++) {
            data.zones.add(RadiationZone.load(list.m_128728_(i)));
        }
        return data;
    }

    @Override
    public CompoundTag m_7176_(CompoundTag tag) {
        ListTag list = new ListTag();
        for (RadiationZone zone : zones) {
            list.add(zone.save());
        }
        tag.m_128365_("Zones", list);
        return tag;
    }

    public void add(RadiationZone zone) {
        zones.add(zone);
        m_77762_();
    }

    public List<RadiationZone> zones() {
        // The returned view rejects changes but still reflects later add, clear and prune calls.
        return Collections.unmodifiableList(zones);
    }

    public boolean isEmpty() {
        return zones.isEmpty();
    }

    /** Remove all zones. Returns how many were removed. */
    public int clear() {
        int n = zones.size();
        zones.clear();
        m_77762_();
        return n;
    }

    public void prune(long gameTime) {
        // removeIf returns true only when at least one zone expired, so nothing is flagged
        // otherwise.
        if (zones.removeIf(z -> z.isExpired(gameTime))) {
            m_77762_();
        }
    }

    /** Total radiation rate at a point, summed over all zones. */
    public double rateAt(double x, double y, double z, long gameTime) {
        // Zone contributions simply add up; with no zones the result is 0.0.
        double sum = 0.0;
        for (RadiationZone zone : zones) {
            sum += zone.rateAt(x, y, z, gameTime);
        }
        return sum;
    }

    /** True if the horizontal area is within any zone's nominal reach. */
    public boolean isNearAnyZone(double x, double z, double margin) {
        for (RadiationZone zone : zones) {
            double dx = x - zone.x;
            double dz = z - zone.z;
            double r = zone.reach() + margin;
            // Uses squared distances to avoid a square root, and ignores height: with reach 10,
            // margin 2, dx 9, dz 9, 162 is not below 144, so the point is not near.
            if (dx * dx + dz * dz < r * r) {
                return true;
            }
        }
        return false;
    }
}
