// Stand-in for Minecraft 1.20.1's net.minecraft.client.renderer.ShaderInstance (host stub, not the product).
package net.minecraft.client.renderer;

/** A shader program, by name only: nothing is compiled. */
public class ShaderInstance {
    private final String name;

    public ShaderInstance(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return name;
    }
}
