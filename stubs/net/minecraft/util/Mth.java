// Stand-in for Minecraft 1.20.1's net.minecraft.util.Mth (host stub, not the product).
package net.minecraft.util;

public final class Mth {

    /** The game's sine table: 65536 samples over one turn. */
    private static final float[] SIN = new float[65536];

    static {
        for (int i = 0; i < SIN.length; i++) SIN[i] = (float) Math.sin(i * Math.PI * 2.0 / 65536.0);
    }

    private Mth() {}

    public static float m_14031_(float a) { return SIN[(int) (a * 10430.378F) & 65535]; } // sin

    public static float m_14089_(float a) { return SIN[(int) (a * 10430.378F + 16384.0F) & 65535]; } // cos

    public static float m_14116_(float f) { return (float) Math.sqrt(f); } // sqrt

    public static int m_14107_(double d) { int i = (int) d; return d < i ? i - 1 : i; } // floor

    public static int m_14045_(int v, int lo, int hi) { return v < lo ? lo : Math.min(v, hi); } // clamp

    public static float m_14036_(float v, float lo, float hi) { return v < lo ? lo : Math.min(v, hi); } // clamp

    public static double m_14008_(double v, double lo, double hi) { return v < lo ? lo : Math.min(v, hi); } // clamp

    public static float m_14179_(float t, float a, float b) { return a + t * (b - a); } // lerp

    public static double m_14139_(double t, double a, double b) { return a + t * (b - a); } // lerp

    /**
     * Uses the exact Math.atan2; the game computes atan2 with its own table-based approximation,
     * so results can differ slightly.
     */
    public static double m_14136_(double y, double x) { return Math.atan2(y, x); } // atan2

    public static float m_14177_(float deg) { // wrapDegrees
        float f = deg % 360.0F;
        if (f >= 180.0F) f -= 360.0F;
        if (f < -180.0F) f += 360.0F;
        return f;
    }

    public static float m_14189_(float t, float a, float b) { return a + t * m_14177_(b - a); } // rotLerp


}
