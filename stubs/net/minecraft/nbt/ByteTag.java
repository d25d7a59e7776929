// Stand-in for Minecraft 1.20.1's net.minecraft.nbt.ByteTag (host stub, not the product).
package net.minecraft.nbt;

public class ByteTag extends NumericTag {
    private final byte data;

    private ByteTag(byte data) {
        this.data = data;
    }

    public static ByteTag m_128273_(boolean b) { return new ByteTag((byte) (b ? 1 : 0)); } // valueOf

    @Override
    public byte m_7060_() { return 1; } // getId

    @Override
    public Number m_8103_() { return data; } // getAsNumber

    @Override
    public String toString() { return data + "b"; }
}
