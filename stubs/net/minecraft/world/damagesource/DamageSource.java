// Stand-in for Minecraft 1.20.1's net.minecraft.world.damagesource.DamageSource (host stub, not the product).
package net.minecraft.world.damagesource;

import net.minecraft.core.Holder;

public class DamageSource {
    private final Holder<DamageType> type;

    public DamageSource(Holder<DamageType> type) {
        this.type = type;
    }

    public String m_19385_() { return type.m_203334_().msgId(); } // getMsgId

    @Override
    public String toString() { return "DamageSource (" + m_19385_() + ")"; }
}
