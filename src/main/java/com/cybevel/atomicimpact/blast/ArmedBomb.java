/*
 * Counts one nuke's fuse down once per server tick. While the fuse burns it re-holds the blast
 * chunks, beeps at a quickening pace, toggles the block's LIT state, and sends countdown packets
 * to players within 96 blocks. At zero it clears the block and hands the blast to
 * DetonationManager. With requireBlock set, the countdown stops as soon as the nuke block is gone.
 * hurry and defuse change a running fuse from outside.
 */
package com.cybevel.atomicimpact.blast;

import com.cybevel.atomicimpact.block.BombType;
import com.cybevel.atomicimpact.block.NukeBlock;
import com.cybevel.atomicimpact.network.CountdownPacket;
import com.cybevel.atomicimpact.network.ModNetwork;
import com.cybevel.atomicimpact.registry.ModSounds;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;

/** One burning nuke: broadcasts its countdown, beeps, flashes, and detonates at zero. */
final class ArmedBomb {
    /**
     * Measured from the block centre and compared squared.
     */
    private static final double DISPLAY_RANGE = 96;

    final BlockPos pos;
    final BombType type;
    private final int initialFuse;
    /**
     * Both the fuse and initialFuse are clamped to at least 1, so a zero or negative fuse still
     * burns for one tick.
     */
    int fuse;
    /**
     * When false, the countdown runs without any block present.
     */
    boolean requireBlock;
    boolean finished;

    ArmedBomb(BlockPos pos, BombType type, int fuse, boolean requireBlock) {
        this.pos = pos.m_7949_();
        this.type = type;
        this.initialFuse = Math.max(1, fuse);
        this.fuse = Math.max(1, fuse);
        this.requireBlock = requireBlock;
    }

    void tick(ServerLevel level) {
        if (finished) return;
        BlockState lit = null;
        if (requireBlock) {
            // An unloaded position ends the countdown silently, with no STOPPED packet.
            if (!level.m_46805_(pos)) { finished = true; return; }
            lit = level.m_8055_(pos);
            if (!(lit.m_60734_() instanceof NukeBlock)) {
                finished = true;
                sendDisplay(level, CountdownPacket.STOPPED);
                return;
            }
        }
        // Decrementing first makes the elapsed count (initialFuse - fuse) equal to 1 on the first
        // tick.
        fuse--;
        // Keep the blast zone loaded while the fuse burns.
        if ((initialFuse - fuse) % BlastChunks.REFRESH == 0) BlastChunks.hold(level, pos, type);
        // Beep accelerates as the fuse runs out.
        int interval = fuse > 100 ? 20 : fuse > 60 ? 10 : fuse > 20 ? 5 : 2;
        // At fuse 100 the interval is 10, so it beeps. Pitch rises from 0.9 toward 1.6 as progress
        // goes from 0 to 1.
        if (fuse % interval == 0) {
            float progress = 1f - (float) fuse / initialFuse;
            level.m_5594_(null, pos, ModSounds.NUKE_BEEP.get(), SoundSource.BLOCKS,
                    2.5f, 0.9f + progress * 0.7f);
            // Flipping LIT on each beep makes the block flash. Flag 2 sends the change to clients
            // without a neighbour update.
            if (lit != null && lit.m_61138_(NukeBlock.LIT)) {
                level.m_7731_(pos, lit.m_61124_(NukeBlock.LIT, !lit.m_61143_(NukeBlock.LIT)), 2);
            }
        }
        // Elapsed counts of 1, 21, 41 and so on refresh the display on the first tick and then
        // once a second.
        if (fuse > 0 && (initialFuse - fuse) % 20 == 1) {
            sendDisplay(level, CountdownPacket.RUNNING);
        }
        if (fuse <= 0) {
            finished = true;
            sendDisplay(level, CountdownPacket.DONE);
            // The block is cleared only if it is still a nuke. Detonation happens either way.
            if (level.m_46805_(pos) && level.m_8055_(pos).m_60734_() instanceof NukeBlock) {
                level.m_7731_(pos, Blocks.f_50016_.m_49966_(), BlockOps.FLAGS_FULL);
            }
            DetonationManager.detonate(level, pos, type);
        }
    }

    /** True if the fuse actually got shorter. */
    boolean hurry(ServerLevel level, int maxTicks) {
        // Only ever shortens the fuse; a fuse already at or under maxTicks is left as it is.
        if (finished || fuse <= maxTicks) return false;
        fuse = maxTicks;
        sendDisplay(level, CountdownPacket.RUNNING);
        return true;
    }

    /** Clip the wire: the block survives, inert. */
    void defuse(ServerLevel level) {
        finished = true;
        sendDisplay(level, CountdownPacket.STOPPED);
        if (level.m_46805_(pos)) {
            BlockState s = level.m_8055_(pos);
            if (s.m_60734_() instanceof NukeBlock) {
                level.m_7731_(pos,
                        s.m_61124_(NukeBlock.ARMED, false).m_61124_(NukeBlock.LIT, false), BlockOps.FLAGS_FULL);
            }
        }
    }

    private void sendDisplay(ServerLevel level, byte state) {
        // The fuse is clamped to 0 so the DONE packet never carries a negative count.
        CountdownPacket packet = new CountdownPacket(pos, Math.max(0, fuse), initialFuse, state);
        Vec3 c = Vec3.m_82512_(pos);
        for (ServerPlayer p : level.m_6907_()) {
            if (p.m_20238_(c) < DISPLAY_RANGE * DISPLAY_RANGE) {
                ModNetwork.sendTo(p, packet);
            }
        }
    }
}
