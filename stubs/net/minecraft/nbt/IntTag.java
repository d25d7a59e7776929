// Stand-in for Minecraft 1.20.1's net.minecraft.nbt.IntTag (host stub, not the product).
package net.minecraft.nbt;

public class IntTag extends NumericTag {
    private final int data;

    private IntTag(int data) {
        this.data = data;
    }

    /**
     * The game hands out cached tags for values from -128 to 1024; this stub makes a new one on
     * every call.
     */
    public static IntTag m_128679_(int data) { return new IntTag(data); } // valueOf

    @Override
    public byte m_7060_() { return 3; } // getId

    @Override
    public Number m_8103_() { return data; } // getAsNumber

    @Override
    public String toString() { return data + ""; }
}
