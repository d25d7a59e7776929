// Stand-in for Minecraft 1.20.1's net.minecraft.nbt.LongTag (host stub, not the product).
package net.minecraft.nbt;

public class LongTag extends NumericTag {
    private final long data;

    private LongTag(long data) {
        this.data = data;
    }

    /**
     * The game hands out cached tags for values from -128 to 1024; this stub makes a new one on
     * every call.
     */
    public static LongTag m_128882_(long data) { return new LongTag(data); } // valueOf

    @Override
    public byte m_7060_() { return 4; } // getId

    @Override
    public Number m_8103_() { return data; } // getAsNumber

    @Override
    public String toString() { return data + "L"; }
}
