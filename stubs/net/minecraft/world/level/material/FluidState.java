// Stand-in for Minecraft 1.20.1's net.minecraft.world.level.material.FluidState (host stub, not the product).
package net.minecraft.world.level.material;

import net.minecraft.tags.TagKey;
import net.minecraft.world.level.block.state.BlockState;

public final class FluidState {
    private final Fluid type;
    private final int amount;
    private final boolean falling;
    private final boolean source;

    FluidState(Fluid type, int amount, boolean falling, boolean source) {
        this.type = type;
        this.amount = amount;
        this.falling = falling;
        this.source = source;
    }

    public Fluid m_76152_() { // getType
        return type;
    }

    public boolean m_76178_() { // isEmpty
        return type == Fluids.f_76191_;
    }

    public boolean m_76170_() { // isSource
        return source;
    }

    public int m_76186_() { // getAmount
        return amount;
    }

    boolean falling() {
        return falling;
    }

    public boolean m_205070_(TagKey<Fluid> tag) { // is
        return Fluids.inTag(type, tag);
    }

    public BlockState m_76188_() { // createLegacyBlock
        return type.legacyBlock(this);
    }

    /**
     * Fluid states are fresh objects compared by value here, while Minecraft interns them, so ==
     * between equal states can be false in this stub.
     */
    @Override
    public boolean equals(Object o) {
        return o instanceof FluidState f && f.type == type && f.amount == amount && f.falling == falling && f.source == source;
    }

    @Override
    public int hashCode() {
        return type.hashCode() * 31 + amount * 4 + (falling ? 2 : 0) + (source ? 1 : 0);
    }

    @Override
    public String toString() {
        return "FluidState{" + Fluids.name(type) + (source ? "" : ",amount=" + amount) + "}";
    }
}
