// Stand-in for Minecraft 1.20.1's net.minecraft.core.BlockPos (host stub, not the product).
package net.minecraft.core;

import java.util.Iterator;
import java.util.NoSuchElementException;
import net.minecraft.util.Mth;

/**
 * Models the game's block position with the same long packing, offsets and inclusive box
 * iteration; the game's class has many more helpers, such as north and south, than this stub
 * declares.
 */
public class BlockPos extends Vec3i {
    public static final BlockPos f_121853_ = new BlockPos(0, 0, 0); // ZERO

    private static final int BITS_XZ = 26;
    private static final int BITS_Y = 12;
    private static final long MASK_XZ = (1L << BITS_XZ) - 1L;
    private static final long MASK_Y = (1L << BITS_Y) - 1L;
    private static final int Z_OFFSET = BITS_Y;
    private static final int X_OFFSET = BITS_Y + BITS_XZ;

    public BlockPos(int x, int y, int z) {
        super(x, y, z);
    }

    public BlockPos(Vec3i v) {
        this(v.m_123341_(), v.m_123342_(), v.m_123343_());
    }

    public static BlockPos m_274561_(double x, double y, double z) { // containing
        return new BlockPos(Mth.m_14107_(x), Mth.m_14107_(y), Mth.m_14107_(z));
    }

    public static BlockPos m_274446_(Position p) { // containing
        return m_274561_(p.m_7096_(), p.m_7098_(), p.m_7094_());
    }

    public static long m_121882_(int x, int y, int z) { // asLong
        return ((x & MASK_XZ) << X_OFFSET) | (y & MASK_Y) | ((z & MASK_XZ) << Z_OFFSET);
    }

    public static int m_121983_(long packed) { return (int) (packed >> X_OFFSET); } // getX

    public static int m_122008_(long packed) { return (int) (packed << (64 - BITS_Y) >> (64 - BITS_Y)); } // getY

    public static int m_122015_(long packed) { return (int) (packed << (64 - Z_OFFSET - BITS_XZ) >> (64 - BITS_XZ)); } // getZ

    public static BlockPos m_122022_(long packed) { // of
        return new BlockPos(m_121983_(packed), m_122008_(packed), m_122015_(packed));
    }

    public static long m_121910_(long packed, int dx, int dy, int dz) { // offset
        return m_121882_(m_121983_(packed) + dx, m_122008_(packed) + dy, m_122015_(packed) + dz);
    }

    public static long m_121915_(long packed, Direction d) { // offset
        return m_121910_(packed, d.m_122429_(), d.m_122430_(), d.m_122431_());
    }

    public long m_121878_() { return m_121882_(m_123341_(), m_123342_(), m_123343_()); } // asLong

    public BlockPos m_7918_(int dx, int dy, int dz) { // offset
        return dx == 0 && dy == 0 && dz == 0 ? this : new BlockPos(m_123341_() + dx, m_123342_() + dy, m_123343_() + dz);
    }

    public BlockPos m_7494_() { return m_5484_(Direction.UP, 1); } // above

    public BlockPos m_6630_(int n) { return m_5484_(Direction.UP, n); } // above

    public BlockPos m_7495_() { return m_5484_(Direction.DOWN, 1); } // below

    public BlockPos m_6625_(int n) { return m_5484_(Direction.DOWN, n); } // below

    public BlockPos m_121945_(Direction d) { return m_5484_(d, 1); } // relative

    public BlockPos m_5484_(Direction d, int n) { // relative
        return n == 0 ? this : new BlockPos(m_123341_() + d.m_122429_() * n, m_123342_() + d.m_122430_() * n,
                m_123343_() + d.m_122431_() * n);
    }

    public BlockPos m_7949_() { return this; } // immutable

    /** Every position in the box, inclusive, as one reused mutable cursor (as the game does). */
    public static Iterable<BlockPos> m_121976_(int x0, int y0, int z0, int x1, int y1, int z1) { // betweenClosed
        int sx = x1 - x0 + 1, sy = y1 - y0 + 1, sz = z1 - z0 + 1;
        long total = (long) sx * sy * sz;
        return () -> new Iterator<>() {
            private final MutableBlockPos cursor = new MutableBlockPos();
            private long i;

            @Override
            public boolean hasNext() { return i < total; }

            @Override
            public BlockPos next() {
                if (i >= total) throw new NoSuchElementException();
                int x = (int) (i % sx);
                long rest = i / sx;
                int y = (int) (rest % sy);
                int z = (int) (rest / sy);
                i++;
                return cursor.m_122178_(x0 + x, y0 + y, z0 + z);
            }
        };
    }

    public static Iterable<BlockPos> m_121940_(BlockPos a, BlockPos b) { // betweenClosed
        return m_121976_(Math.min(a.m_123341_(), b.m_123341_()), Math.min(a.m_123342_(), b.m_123342_()),
                Math.min(a.m_123343_(), b.m_123343_()), Math.max(a.m_123341_(), b.m_123341_()),
                Math.max(a.m_123342_(), b.m_123342_()), Math.max(a.m_123343_(), b.m_123343_()));
    }

    public static class MutableBlockPos extends BlockPos {
        public MutableBlockPos() {
            this(0, 0, 0);
        }

        public MutableBlockPos(int x, int y, int z) {
            super(x, y, z);
        }

        @Override
        public BlockPos m_7918_(int dx, int dy, int dz) { return super.m_7918_(dx, dy, dz).m_7949_(); } // offset

        @Override
        public BlockPos m_5484_(Direction d, int n) { return super.m_5484_(d, n).m_7949_(); } // relative

        public MutableBlockPos m_122178_(int x, int y, int z) { // set
            m_142451_(x);
            m_142448_(y);
            m_142443_(z);
            return this;
        }

        public MutableBlockPos m_122190_(Vec3i v) { return m_122178_(v.m_123341_(), v.m_123342_(), v.m_123343_()); } // set

        public MutableBlockPos m_122154_(Vec3i v, int dx, int dy, int dz) { // setWithOffset
            return m_122178_(v.m_123341_() + dx, v.m_123342_() + dy, v.m_123343_() + dz);
        }

        public MutableBlockPos m_122159_(Vec3i v, Direction d) { // setWithOffset
            return m_122154_(v, d.m_122429_(), d.m_122430_(), d.m_122431_());
        }

        public MutableBlockPos m_122175_(Direction d, int n) { // move
            return m_122178_(m_123341_() + d.m_122429_() * n, m_123342_() + d.m_122430_() * n,
                    m_123343_() + d.m_122431_() * n);
        }

        @Override
        public MutableBlockPos m_142451_(int x) { super.m_142451_(x); return this; } // setX

        @Override
        public MutableBlockPos m_142448_(int y) { super.m_142448_(y); return this; } // setY

        @Override
        public MutableBlockPos m_142443_(int z) { super.m_142443_(z); return this; } // setZ

        @Override
        public BlockPos m_7949_() { return new BlockPos(this); } // immutable
    }
}
