// Stand-in for Minecraft 1.20.1's net.minecraft.core.SectionPos (host stub, not the product).
package net.minecraft.core;

import net.minecraft.world.level.ChunkPos;

/**
 * Converts section coordinates to and from packed longs, block positions and chunk positions; the
 * game's class has many more helpers than these.
 */
public class SectionPos extends Vec3i {
    private SectionPos(int x, int y, int z) {
        super(x, y, z);
    }

    public static SectionPos m_123184_(long packed) { // of
        return new SectionPos(m_123213_(packed), m_123225_(packed), m_123230_(packed));
    }

    public static long m_123209_(int x, int y, int z) { // asLong
        return ((x & 0x3FFFFFL) << 42) | (y & 0xFFFFFL) | ((z & 0x3FFFFFL) << 20);
    }

    public static int m_123213_(long packed) { return (int) (packed >> 42); } // x

    public static int m_123225_(long packed) { return (int) (packed << 44 >> 44); } // y

    public static int m_123230_(long packed) { return (int) (packed << 22 >> 42); } // z

    public static short m_123218_(BlockPos pos) { // sectionRelativePos
        return (short) (((pos.m_123341_() & 15) << 8) | ((pos.m_123343_() & 15) << 4) | (pos.m_123342_() & 15));
    }

    public int m_123170_() { return m_123341_(); } // x

    public int m_123206_() { return m_123342_(); } // y

    public int m_123222_() { return m_123343_(); } // z

    public BlockPos m_123242_(short rel) { // relativeToBlockPos
        return new BlockPos((m_123170_() << 4) + ((rel >>> 8) & 15), (m_123206_() << 4) + (rel & 15),
                (m_123222_() << 4) + ((rel >>> 4) & 15));
    }

    public ChunkPos m_123251_() { return new ChunkPos(m_123170_(), m_123222_()); } // chunk
}
