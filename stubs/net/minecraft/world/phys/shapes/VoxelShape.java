// Stand-in for Minecraft 1.20.1's net.minecraft.world.phys.shapes.VoxelShape (host stub, not the product).
package net.minecraft.world.phys.shapes;

import java.util.List;
import net.minecraft.world.phys.AABB;

/** A shape kept as its list of boxes (block-local coordinates, 0..1 for a full block). */
public class VoxelShape {
    private final List<AABB> boxes;

    VoxelShape(List<AABB> boxes) {
        this.boxes = List.copyOf(boxes);
    }

    public List<AABB> m_83299_() { return boxes; } // toAabbs

    public boolean m_83281_() { return boxes.isEmpty(); } // isEmpty

    @Override
    public String toString() { return "VoxelShape" + boxes; }
}
