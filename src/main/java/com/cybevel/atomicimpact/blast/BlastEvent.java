package com.cybevel.atomicimpact.blast;

import net.minecraft.core.BlockPos;

/**
 * One ongoing blast, advanced tick by tick. Each implementation owns its phases, budgets, chunk
 * holds and effects.
 */
interface BlastEvent {
    /** @param blockBudget block mutations this event may make this tick; @param scanBudget scans it may make */
    void tick(int blockBudget, int scanBudget);

    /** True once the event is done and can be dropped. */
    boolean isFinished();

    /** Event centre. */
    BlockPos origin();

    /** True while the event still counts as active around its origin. */
    boolean isRecent();

    /** Stop at once. */
    void abort();
}
