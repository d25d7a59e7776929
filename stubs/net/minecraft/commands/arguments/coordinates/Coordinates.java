// Stand-in for Minecraft 1.20.1's net.minecraft.commands.arguments.coordinates.Coordinates (host stub, not the product).
package net.minecraft.commands.arguments.coordinates;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.core.BlockPos;

/** Parsed coordinates, resolved against the command source. */
public interface Coordinates {
    BlockPos m_119568_(CommandSourceStack source); // getBlockPos
}
