// Stand-in for Minecraft 1.20.1's net.minecraft.world.entity.ai.attributes.Attribute (host stub, not the product).
package net.minecraft.world.entity.ai.attributes;

public class Attribute {
    private final double defaultValue;

    /**
     * Minecraft keeps descriptionId; this drops it.
     */
    protected Attribute(String descriptionId, double defaultValue) {
        this.defaultValue = defaultValue;
    }

    public double m_22082_() { // getDefaultValue
        return defaultValue;
    }

    public double m_6740_(double value) { // sanitizeValue
        return value;
    }

}
