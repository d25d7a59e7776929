// Stand-in for Minecraft 1.20.1's net.minecraft.network.syncher.EntityDataSerializer (host stub, not the product).
package net.minecraft.network.syncher;

public interface EntityDataSerializer<T> {
    default EntityDataAccessor<T> m_135021_(int id) { return new EntityDataAccessor<>(id, this); } // createAccessor

    T m_7020_(T value); // copy
}
