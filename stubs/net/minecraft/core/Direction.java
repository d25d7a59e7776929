// Stand-in for Minecraft 1.20.1's net.minecraft.core.Direction (host stub, not the product).
package net.minecraft.core;

import java.util.Iterator;
import java.util.List;
import java.util.function.Predicate;
import net.minecraft.util.RandomSource;
import net.minecraft.util.StringRepresentable;

/**
 * The six directions, each with its opposite's index and unit normal; fromYRot rounds quarter
 * turns into the horizontal table, so 100 degrees gives floor(1.61) = 1, and index 1 is WEST.
 */
public enum Direction implements StringRepresentable {
    DOWN(1, "down", Axis.Y, 0, -1, 0),
    UP(0, "up", Axis.Y, 0, 1, 0),
    NORTH(3, "north", Axis.Z, 0, 0, -1),
    SOUTH(2, "south", Axis.Z, 0, 0, 1),
    WEST(5, "west", Axis.X, -1, 0, 0),
    EAST(4, "east", Axis.X, 1, 0, 0);

    private static final Direction[] BY_3D = {DOWN, UP, NORTH, SOUTH, WEST, EAST};
    private static final Direction[] BY_2D = {SOUTH, WEST, NORTH, EAST};

    private final int oppositeIndex;
    private final String name;
    private final Axis axis;
    private final Vec3i normal;

    Direction(int opposite, String name, Axis axis, int x, int y, int z) {
        this.oppositeIndex = opposite;
        this.name = name;
        this.axis = axis;
        this.normal = new Vec3i(x, y, z);
    }

    public Direction m_122424_() { return BY_3D[oppositeIndex]; } // getOpposite

    public int m_122429_() { return normal.m_123341_(); } // getStepX

    public int m_122430_() { return normal.m_123342_(); } // getStepY

    public int m_122431_() { return normal.m_123343_(); } // getStepZ

    public Axis m_122434_() { return axis; } // getAxis

    public static Direction m_122407_(int i) { return BY_2D[Math.abs(i % BY_2D.length)]; } // from2DDataValue

    public static Direction m_122364_(double yRot) { return m_122407_((int) Math.floor(yRot / 90.0 + 0.5) & 3); } // fromYRot

    public static Direction m_235672_(RandomSource random) { return values()[random.m_188503_(values().length)]; } // getRandom

    @Override
    public String m_7912_() { return name; } // getSerializedName

    @Override
    public String toString() { return name; }

    public enum Axis implements StringRepresentable, Predicate<Direction> {
        X("x"),
        Y("y"),
        Z("z");

        private final String name;

        Axis(String name) { this.name = name; }

        @Override
        public boolean test(Direction d) { return d != null && d.m_122434_() == this; }

        @Override
        public String m_7912_() { return name; } // getSerializedName

        @Override
        public String toString() { return name; }
    }

    public enum Plane implements Iterable<Direction>, Predicate<Direction> {
        HORIZONTAL(NORTH, EAST, SOUTH, WEST);

        private final Direction[] faces;

        Plane(Direction... faces) { this.faces = faces; }

        @Override
        public boolean test(Direction d) { return d != null && List.of(faces).contains(d); }

        @Override
        public Iterator<Direction> iterator() { return List.of(faces).iterator(); }
    }

}
