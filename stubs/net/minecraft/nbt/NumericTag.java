// Stand-in for Minecraft 1.20.1's net.minecraft.nbt.NumericTag (host stub, not the product).
package net.minecraft.nbt;

public abstract class NumericTag implements Tag {
    protected NumericTag() {}

    public abstract Number m_8103_(); // getAsNumber

    public long m_7046_() { return m_8103_().longValue(); } // getAsLong

    public int m_7047_() { return m_8103_().intValue(); } // getAsInt

    public byte m_7063_() { return m_8103_().byteValue(); } // getAsByte

    public double m_7061_() { return m_8103_().doubleValue(); } // getAsDouble

    public float m_7057_() { return m_8103_().floatValue(); } // getAsFloat

    @Override
    public Tag m_6426_() { return this; } // copy

    @Override
    public String m_7916_() { return toString(); } // getAsString

    @Override
    public boolean equals(Object o) {
        // Boxed equals: NaN matches NaN and -0.0 differs from 0.0, unlike the game's ==.
        return o instanceof NumericTag n && n.m_7060_() == m_7060_() && n.m_8103_().equals(m_8103_());
    }

    @Override
    public int hashCode() { return m_8103_().hashCode(); }
}
