// Stand-in for Minecraft 1.20.1's net.minecraft.world.phys.shapes.Shapes (host stub, not the product).
package net.minecraft.world.phys.shapes;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.world.phys.AABB;

public final class Shapes {
    private static final VoxelShape EMPTY = new VoxelShape(List.of());
    private static final VoxelShape BLOCK = new VoxelShape(List.of(new AABB(0, 0, 0, 1, 1, 1)));

    private Shapes() {}

    public static VoxelShape m_83040_() { return EMPTY; } // empty

    public static VoxelShape m_83144_() { return BLOCK; } // block

    public static VoxelShape m_83048_(double x0, double y0, double z0, double x1, double y1, double z1) { // box
        if (x0 > x1 || y0 > y1 || z0 > z1) throw new IllegalArgumentException("The min values need to be smaller or equals to the max values");
        return m_83064_(new AABB(x0, y0, z0, x1, y1, z1));
    }

    public static VoxelShape m_83064_(AABB box) { // create
        if (box.m_82362_() <= 0 || box.m_82376_() <= 0 || box.m_82385_() <= 0) return EMPTY;
        return new VoxelShape(List.of(box));
    }

    /**
     * Minecraft joins the two shapes with a boolean OR into one merged voxel shape, but this stub
     * only concatenates their box lists, overlaps included.
     */
    public static VoxelShape m_83110_(VoxelShape a, VoxelShape b) { // or
        List<AABB> all = new ArrayList<>(a.m_83299_());
        all.addAll(b.m_83299_());
        return new VoxelShape(all);
    }

    public static VoxelShape m_83124_(VoxelShape first, VoxelShape... others) { // or
        VoxelShape s = first;
        for (VoxelShape o : others) s = m_83110_(s, o);
        return s;
    }
}
