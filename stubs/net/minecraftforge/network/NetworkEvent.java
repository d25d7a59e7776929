// Stand-in for Forge 47's net.minecraftforge.network.NetworkEvent (host stub, not the product).
package net.minecraftforge.network;

import java.util.concurrent.CompletableFuture;

import net.minecraftforge.eventbus.api.Event;

public class NetworkEvent extends Event {

    /** What a message handler gets along with the message: direction and main-thread work. */
    public static class Context {
        private final NetworkDirection direction;

        /** Host: made by SimpleChannel for each message received. */
        public Context(NetworkDirection direction) {
            this.direction = direction;
        }

        public NetworkDirection getDirection() {
            return direction;
        }

        /** Runs the work on the receiving side's main thread: in this one-threaded host, right now. */
        public CompletableFuture<Void> enqueueWork(Runnable work) {
            work.run();
            return CompletableFuture.completedFuture(null);
        }

        public void setPacketHandled(boolean packetHandled) {
        }

    }
}
