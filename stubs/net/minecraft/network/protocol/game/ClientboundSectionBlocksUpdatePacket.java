// Stand-in for Minecraft 1.20.1's net.minecraft.network.protocol.game.ClientboundSectionBlocksUpdatePacket (host stub, not the product).
package net.minecraft.network.protocol.game;

import it.unimi.dsi.fastutil.shorts.ShortSet;
import net.minecraft.core.BlockPos;
import net.minecraft.core.SectionPos;
import net.minecraft.network.protocol.Packet;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.LevelChunkSection;

/** Plain data: the changed positions of one section with their new states. */
public class ClientboundSectionBlocksUpdatePacket implements Packet<ClientGamePacketListener> {
    private final SectionPos sectionPos;
    private final short[] positions;
    private final BlockState[] states;

    public ClientboundSectionBlocksUpdatePacket(SectionPos sectionPos, ShortSet changed, LevelChunkSection section) {
        this.sectionPos = sectionPos;
        this.positions = changed.toShortArray();
        this.states = new BlockState[positions.length];
        for (int i = 0; i < positions.length; i++) {
            short p = positions[i];
            states[i] = section.m_62982_((p >>> 8) & 15, p & 15, (p >>> 4) & 15);
        }
    }

    /** Host side: each changed position with its new state. */
    public void forEach(java.util.function.BiConsumer<BlockPos, BlockState> action) {
        for (int i = 0; i < positions.length; i++) action.accept(sectionPos.m_123242_(positions[i]), states[i]);
    }
}
