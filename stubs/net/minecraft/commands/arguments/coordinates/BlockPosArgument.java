// Stand-in for Minecraft 1.20.1's net.minecraft.commands.arguments.coordinates.BlockPosArgument (host stub, not the product).
package net.minecraft.commands.arguments.coordinates;

import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;

/** A block position argument: {@code x y z}, {@code ~} relative to the source. */
public class BlockPosArgument implements ArgumentType<Coordinates> {

    public static BlockPosArgument m_118239_() { // blockPos
        return new BlockPosArgument();
    }

    @Override
    public Coordinates parse(StringReader reader) throws CommandSyntaxException {
        return WorldCoordinates.m_119567_(reader);
    }

    /** The position, which must be loaded and inside the world's height. */
    public static BlockPos m_118242_(CommandContext<CommandSourceStack> context, String name) // getLoadedBlockPos
            throws CommandSyntaxException {
        ServerLevel level = context.getSource().m_81372_();
        BlockPos pos = context.getArgument(name, Coordinates.class).m_119568_(context.getSource());
        if (!level.m_46749_(pos)) { // hasChunkAt
            throw new CommandSyntaxException(() -> "That position is not loaded");
        }
        if (pos.m_123342_() < level.m_141937_() || pos.m_123342_() >= level.m_151558_() // getY, min/max build height
                || Math.abs(pos.m_123341_()) >= 30000000 || Math.abs(pos.m_123343_()) >= 30000000) {
            throw new CommandSyntaxException(() -> "That position is out of this world!");
        }
        return pos;
    }
}
