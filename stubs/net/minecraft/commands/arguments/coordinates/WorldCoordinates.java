// Stand-in for Minecraft 1.20.1's net.minecraft.commands.arguments.coordinates.WorldCoordinates (host stub, not the product).
package net.minecraft.commands.arguments.coordinates;

import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.core.BlockPos;
import net.minecraft.world.phys.Vec3;

/** Three world coordinates, each absolute or relative to the source ({@code ~}, {@code ~-2}). */
public class WorldCoordinates implements Coordinates {
    private final boolean[] relative;
    private final double[] value;

    private WorldCoordinates(boolean[] relative, double[] value) {
        this.relative = relative;
        this.value = value;
    }

    /** Reads {@code x y z}: integers, or {@code ~} with an optional offset. */
    public static WorldCoordinates m_119567_(StringReader reader) throws CommandSyntaxException { // parseInt
        int start = reader.getCursor();
        boolean[] rel = new boolean[3];
        double[] val = new double[3];
        for (int i = 0; i < 3; i++) {
            if (i > 0) {
                if (!reader.canRead() || reader.peek() != ' ') {
                    reader.setCursor(start);
                    throw CommandSyntaxException.at(reader, "Incomplete (expected 3 coordinates)");
                }
                reader.skip();
            }
            if (!reader.canRead()) {
                throw CommandSyntaxException.at(reader, "Expected a block position");
            }
            if (reader.peek() == '^') {
                throw CommandSyntaxException.at(reader, "Cannot mix world & local coordinates (everything must either use ^ or not)");
            }
            if (reader.peek() == '~') {
                reader.skip();
                rel[i] = true;
                val[i] = reader.canRead() && reader.peek() != ' ' ? reader.readDouble() : 0.0;
            } else {
                val[i] = reader.readInt();
            }
        }
        return new WorldCoordinates(rel, val);
    }

    @Override
    public BlockPos m_119568_(CommandSourceStack source) { // getBlockPos
        Vec3 pos = source.m_81371_();
        return BlockPos.m_274561_(get(0, pos.f_82479_), get(1, pos.f_82480_), get(2, pos.f_82481_)); // containing
    }

    private double get(int i, double sourceValue) {
        return relative[i] ? value[i] + sourceValue : value[i];
    }
}
