// Stand-in for Minecraft 1.20.1's net.minecraft.client.Options (host stub, not the product).
package net.minecraft.client;

/** The client options the mod reads, at the game's defaults. */
public class Options {
    public boolean f_92062_; // hideGui
    private final OptionInstance<ParticleStatus> particles = new OptionInstance<>(ParticleStatus.ALL);
    private final CameraType cameraType = CameraType.FIRST_PERSON;

    public OptionInstance<ParticleStatus> m_231929_() { // particles
        return particles;
    }

    public CameraType m_92176_() { // getCameraType
        return cameraType;
    }
}
