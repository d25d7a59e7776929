// Stand-in for Forge 47's net.minecraftforge.eventbus.api.IEventBus (host stub, not the product).
package net.minecraftforge.eventbus.api;

import java.util.function.Consumer;

public interface IEventBus {
    /** A Class registers its static @SubscribeEvent methods; any other object its instance ones. */
    void register(Object target);

    <T extends Event> void addListener(Consumer<T> consumer);

    <T extends Event> void addListener(EventPriority priority, boolean receiveCancelled, Class<T> eventType,
                                       Consumer<T> consumer);

    void unregister(Object object);

    /** @return true if the event was canceled */
    boolean post(Event event);
}
