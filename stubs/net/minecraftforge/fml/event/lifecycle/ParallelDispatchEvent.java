// Stand-in for Forge 47's net.minecraftforge.fml.event.lifecycle.ParallelDispatchEvent (host stub, not the product).
package net.minecraftforge.fml.event.lifecycle;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.function.Supplier;

import net.minecraftforge.eventbus.api.Event;

/** A setup event: work enqueued by the handlers runs on the main thread once every handler has run. */
public class ParallelDispatchEvent extends Event {
    private final List<Runnable> queue = new ArrayList<>();

    public <T> CompletableFuture<T> enqueueWork(Supplier<T> work) {
        CompletableFuture<T> f = new CompletableFuture<>();
        queue.add(() -> {
            try {
                f.complete(work.get());
            } catch (RuntimeException | Error e) {
                f.completeExceptionally(e);
                // The rethrow skips later work; Forge only fails this future.
                throw e;
            }
        });
        return f;
    }

    /** Host: runs the enqueued work, in order (the loader calls it after posting the event). */
    public void runEnqueuedWork() {
        List<Runnable> work = new ArrayList<>(queue);
        queue.clear();
        work.forEach(Runnable::run);
    }
}
