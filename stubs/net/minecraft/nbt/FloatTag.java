// Stand-in for Minecraft 1.20.1's net.minecraft.nbt.FloatTag (host stub, not the product).
package net.minecraft.nbt;

public class FloatTag extends NumericTag {
    private final float data;

    private FloatTag(float data) {
        this.data = data;
    }

    /**
     * The game returns one shared tag for 0.0F; this stub makes a new tag on every call.
     */
    public static FloatTag m_128566_(float data) { return new FloatTag(data); } // valueOf

    @Override
    public byte m_7060_() { return 5; } // getId

    @Override
    public Number m_8103_() { return data; } // getAsNumber

    @Override
    public String toString() { return data + "f"; }
}
