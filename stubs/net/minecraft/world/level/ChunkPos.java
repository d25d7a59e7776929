// Stand-in for Minecraft 1.20.1's net.minecraft.world.level.ChunkPos (host stub, not the product).
package net.minecraft.world.level;

import net.minecraft.core.BlockPos;

public class ChunkPos {
    public final int f_45578_; // x
    public final int f_45579_; // z

    public ChunkPos(int x, int z) {
        this.f_45578_ = x;
        this.f_45579_ = z;
    }

    public ChunkPos(BlockPos pos) {
        this(pos.m_123341_() >> 4, pos.m_123343_() >> 4);
    }

    public ChunkPos(long key) {
        this(m_45592_(key), m_45602_(key));
    }

    public static long m_45589_(int x, int z) { // asLong
        return (long) x & 0xFFFFFFFFL | ((long) z & 0xFFFFFFFFL) << 32;
    }

    public static int m_45592_(long key) { // getX
        return (int) (key & 0xFFFFFFFFL);
    }

    public static int m_45602_(long key) { // getZ
        return (int) (key >>> 32 & 0xFFFFFFFFL);
    }

    public long m_45588_() { // toLong
        return m_45589_(f_45578_, f_45579_);
    }

    public int m_45604_() { // getMinBlockX
        return f_45578_ << 4;
    }

    public int m_45605_() { // getMinBlockZ
        return f_45579_ << 4;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof ChunkPos c && c.f_45578_ == f_45578_ && c.f_45579_ == f_45579_;
    }

    @Override
    public int hashCode() {
        // This stub hashes the packed long, while Minecraft's ChunkPos mixes x and z with its own
        // formula, so hash-based iteration order can differ.
        return Long.hashCode(m_45588_());
    }

    @Override
    public String toString() {
        return "[" + f_45578_ + ", " + f_45579_ + "]";
    }
}
