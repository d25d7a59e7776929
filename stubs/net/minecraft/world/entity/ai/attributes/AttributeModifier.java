// Stand-in for Minecraft 1.20.1's net.minecraft.world.entity.ai.attributes.AttributeModifier (host stub, not the product).
package net.minecraft.world.entity.ai.attributes;

import java.util.UUID;

/**
 * Unlike Minecraft, which compares modifiers by id, this stub defines no equals or hashCode.
 */
public class AttributeModifier {
    private final UUID id;
    private final String name;
    private final double amount;
    private final Operation operation;

    public AttributeModifier(UUID id, String name, double amount, Operation operation) {
        this.id = id;
        this.name = name;
        this.amount = amount;
        this.operation = operation;
    }

    public UUID m_22209_() { // getId
        return id;
    }

    public Operation m_22217_() { // getOperation
        return operation;
    }

    public double m_22218_() { // getAmount
        return amount;
    }

    @Override
    public String toString() {
        return name + " " + operation + " " + amount;
    }

    public enum Operation {
        ADDITION, MULTIPLY_BASE, MULTIPLY_TOTAL;

    }
}
