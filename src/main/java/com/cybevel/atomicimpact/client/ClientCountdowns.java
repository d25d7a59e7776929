/*
 * Keeps a client-side table of countdown timers per block position: onPacket creates or refreshes
 * entries, tick counts them down and evicts them, and timers exposes the live values for
 * rendering.
 */
package com.cybevel.atomicimpact.client;

import com.cybevel.atomicimpact.network.CountdownPacket;

import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;

/**
 * Client-side copy of the active countdowns, keyed by position and driven by {@link CountdownPacket}s. A running entry
 * that hears no sync for 100 ticks drops itself, in case the closing packet is lost.
 */
public final class ClientCountdowns {

    static final class Timer {
        final BlockPos pos;
        int remaining;
        /**
         * Starts at 1 so fraction never divides by zero before the first sync; onPacket also
         * floors it at 1.
         */
        int total = 1;
        byte state;
        int sinceSync;
        int age;
        int endAge;

        Timer(BlockPos pos) {
            this.pos = pos.m_7949_();
        }

        /**
         * Subtracts the partial tick only while running, so a paused or ended timer shows a frozen
         * value; remaining 30 at partial 0.5 gives 29.5 / 20 = 1.475 seconds.
         */
        float seconds(float partialTick) {
            return Math.max(0f, (remaining - (state == CountdownPacket.RUNNING ? partialTick : 0f)) / 20f);
        }

        float fraction(float partialTick) {
            // Multiplying by 20 turns seconds back into ticks; 30 of 60 ticks at partial 0 gives
            // 0.5, clamped to 0..1.
            return Math.max(0f, Math.min(1f, seconds(partialTick) * 20f / total));
        }
    }

    private static final Map<BlockPos, Timer> TIMERS = new HashMap<>();

    private ClientCountdowns() {
    }

    static void onPacket(CountdownPacket packet) {
        Timer timer = TIMERS.get(packet.pos);
        if (packet.state == CountdownPacket.RUNNING) {
            if (timer == null) {
                timer = new Timer(packet.pos);
                TIMERS.put(packet.pos, timer);
            }
            timer.remaining = packet.remaining;
            timer.total = Math.max(1, packet.total);
            timer.state = packet.state;
            timer.sinceSync = 0;
            return;
        }
        // A non-running packet for an unknown position is ignored.
        if (timer != null) {
            timer.state = packet.state;
            // DONE zeroes the count, while any other non-running state keeps the last value
            // frozen.
            timer.remaining = packet.state == CountdownPacket.DONE
                    ? 0 : timer.remaining;
            timer.endAge = 0;
        }
    }

    static void tick(Minecraft mc) {
        // Removal goes through the iterator so entries can be dropped mid-loop.
        Iterator<Timer> it = TIMERS.values().iterator();
        while (it.hasNext()) {
            Timer t = it.next();
            t.age++;
            if (t.state == CountdownPacket.RUNNING) {
                t.remaining = Math.max(0, t.remaining - 1);
                if (++t.sinceSync > 100) {
                    it.remove();
                }
            } else if (++t.endAge > 50) {
                it.remove();
            }
        }
    }

    static Collection<Timer> timers() {
        // Returns the live map view, so callers see later changes and removals.
        return TIMERS.values();
    }

    static void reset() {
        TIMERS.clear();
    }
}
