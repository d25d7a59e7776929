// Stand-in for Forge 47's net.minecraftforge.registries.RegisterEvent (host stub, not the product).
package net.minecraftforge.registries;

import net.minecraftforge.eventbus.api.Event;

/** Fired on the mod bus once per registry, when its entries are to be registered. */
public class RegisterEvent extends Event {
    private final ForgeRegistry<?> registry;

    /** Host: made by the loader for each registry in turn. */
    public RegisterEvent(ForgeRegistry<?> registry) {
        this.registry = registry;
    }

    @SuppressWarnings("unchecked")
    public <T> IForgeRegistry<T> getForgeRegistry() {
        return (IForgeRegistry<T>) registry;
    }
}
