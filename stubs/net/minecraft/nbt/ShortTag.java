// Stand-in for Minecraft 1.20.1's net.minecraft.nbt.ShortTag (host stub, not the product).
package net.minecraft.nbt;

public class ShortTag extends NumericTag {
    private final short data;

    private ShortTag(short data) {
        this.data = data;
    }

    public static ShortTag m_129258_(short data) { return new ShortTag(data); } // valueOf

    @Override
    public byte m_7060_() { return 2; } // getId

    @Override
    public Number m_8103_() { return data; } // getAsNumber

    @Override
    public String toString() { return data + "s"; }
}
