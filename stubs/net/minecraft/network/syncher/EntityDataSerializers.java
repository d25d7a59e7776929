// Stand-in for Minecraft 1.20.1's net.minecraft.network.syncher.EntityDataSerializers (host stub, not the product).
package net.minecraft.network.syncher;

public class EntityDataSerializers {
    public static final EntityDataSerializer<Byte> f_135027_ = v -> v; // BYTE
    public static final EntityDataSerializer<Float> f_135029_ = v -> v; // FLOAT

    private EntityDataSerializers() {}
}
