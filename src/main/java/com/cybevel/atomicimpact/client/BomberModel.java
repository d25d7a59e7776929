package com.cybevel.atomicimpact.client;

import com.mojang.blaze3d.vertex.BufferBuilder;

import net.minecraft.util.Mth;

import org.joml.Matrix4f;

/**
 * The airstrike bomber, drawn as coloured boxes into a POSITION_COLOR quad buffer the caller has begun.
 * Local axes: {@code a} along the heading (forward +), {@code l} along the left-hand normal (-fz, fx),
 * {@code u} up; the origin is the plane's position, camera-relative. Four engines sit on the wing at
 * lateral ±4.6 and ±9.6 with their exhausts 1.5 behind the origin; the bomb bay is on the belly under
 * the origin.
 */
final class BomberModel {
    /** Engine axes along the left-hand normal. */
    private static final float[] ENGINES = {-9.6f, -4.6f, 4.6f, 9.6f};
    /** Where the propeller discs sit along the heading, and their centre height. */
    private static final float PROP_A = 4.1f, PROP_U = -0.25f, PROP_R = 1.8f;

    private BomberModel() {
    }

    /** The airframe, opaque; the bay doors hang open while {@code bayOpen}. */
    static void draw(BufferBuilder buf, Matrix4f m, float px, float py, float pz, float fx, float fz,
                     boolean bayOpen, float light) {
        // fuselage, nose glazing, wings, tailplane, fin
        box(buf, m, px, py, pz, fx, fz, -9.5f, 8f, -1.1f, 1.1f, -1.1f, 1.1f, 0.55f, 0.57f, 0.60f, light);
        box(buf, m, px, py, pz, fx, fz, 8f, 10f, -0.8f, 0.8f, -0.7f, 0.8f, 0.35f, 0.45f, 0.55f, light);
        box(buf, m, px, py, pz, fx, fz, -1f, 2.5f, -14f, 14f, -0.15f, 0.15f, 0.50f, 0.52f, 0.55f, light);
        box(buf, m, px, py, pz, fx, fz, -9.5f, -7f, -4.5f, 4.5f, 0.3f, 0.5f, 0.50f, 0.52f, 0.55f, light);
        box(buf, m, px, py, pz, fx, fz, -9.5f, -6.5f, -0.15f, 0.15f, 1.1f, 4f, 0.50f, 0.52f, 0.55f, light);
        // engine nacelles, exhaust end 1.5 behind the origin
        for (float l : ENGINES) {
            box(buf, m, px, py, pz, fx, fz, -1.5f, 4f, l - 0.7f, l + 0.7f, -0.9f, 0.4f, 0.30f, 0.31f, 0.33f, light);
        }
        if (bayOpen) {
            // the dark bay, just below the belly, and the two doors swung down along its sides
            box(buf, m, px, py, pz, fx, fz, -2f, 2f, -0.8f, 0.8f, -1.15f, -1.12f, 0.08f, 0.08f, 0.08f, light);
            box(buf, m, px, py, pz, fx, fz, -2f, 2f, -0.85f, -0.8f, -2f, -1.1f, 0.45f, 0.46f, 0.48f, light);
            box(buf, m, px, py, pz, fx, fz, -2f, 2f, 0.8f, 0.85f, -2f, -1.1f, 0.45f, 0.46f, 0.48f, light);
        }
    }

    /** The four propellers, translucent: a blurred disc and three blades turned by {@code spin} (radians). */
    static void props(BufferBuilder buf, Matrix4f m, float px, float py, float pz, float fx, float fz,
                      float spin, float light) {
        float c = 0.2f * light;
        int sides = 12;
        for (float l : ENGINES) {
            // the blur disc, a fan of quads in the plane across the heading
            for (int s = 0; s < sides; s++) {
                float g0 = (float) (Math.PI * 2) * s / sides;
                float g1 = (float) (Math.PI * 2) * (s + 1) / sides;
                vertex(buf, m, px, py, pz, fx, fz, PROP_A, l, PROP_U, c, 0.25f);
                vertex(buf, m, px, py, pz, fx, fz, PROP_A, l, PROP_U, c, 0.25f);
                vertex(buf, m, px, py, pz, fx, fz, PROP_A, l + Mth.m_14089_(g1) * PROP_R,
                        PROP_U + Mth.m_14031_(g1) * PROP_R, c, 0.12f);
                vertex(buf, m, px, py, pz, fx, fz, PROP_A, l + Mth.m_14089_(g0) * PROP_R,
                        PROP_U + Mth.m_14031_(g0) * PROP_R, c, 0.12f);
            }
            // three blades, thin quads from the hub out
            for (int k = 0; k < 3; k++) {
                float g = spin + (float) (Math.PI * 2) * k / 3;
                float cos = Mth.m_14089_(g), sin = Mth.m_14031_(g);
                float w = 0.12f; // half width of a blade
                float a = PROP_A + 0.02f;
                vertex(buf, m, px, py, pz, fx, fz, a, l - sin * w, PROP_U + cos * w, c, 0.55f);
                vertex(buf, m, px, py, pz, fx, fz, a, l + cos * PROP_R - sin * w, PROP_U + sin * PROP_R + cos * w, c, 0.55f);
                vertex(buf, m, px, py, pz, fx, fz, a, l + cos * PROP_R + sin * w, PROP_U + sin * PROP_R - cos * w, c, 0.55f);
                vertex(buf, m, px, py, pz, fx, fz, a, l + sin * w, PROP_U - cos * w, c, 0.55f);
            }
        }
    }

    /** A box between the given local bounds, six faces, each face shaded by its direction. */
    private static void box(BufferBuilder buf, Matrix4f m, float px, float py, float pz, float fx, float fz,
                            float a0, float a1, float l0, float l1, float u0, float u1,
                            float r, float g, float b, float light) {
        float top = light, side = 0.8f * light, end = 0.9f * light, bottom = 0.6f * light;
        // top and bottom
        face(buf, m, px, py, pz, fx, fz, a0, l0, u1, a1, l0, u1, a1, l1, u1, a0, l1, u1, r * top, g * top, b * top);
        face(buf, m, px, py, pz, fx, fz, a0, l0, u0, a0, l1, u0, a1, l1, u0, a1, l0, u0, r * bottom, g * bottom, b * bottom);
        // left and right sides
        face(buf, m, px, py, pz, fx, fz, a0, l1, u0, a0, l1, u1, a1, l1, u1, a1, l1, u0, r * side, g * side, b * side);
        face(buf, m, px, py, pz, fx, fz, a0, l0, u0, a1, l0, u0, a1, l0, u1, a0, l0, u1, r * side, g * side, b * side);
        // front and back
        face(buf, m, px, py, pz, fx, fz, a1, l0, u0, a1, l1, u0, a1, l1, u1, a1, l0, u1, r * end, g * end, b * end);
        face(buf, m, px, py, pz, fx, fz, a0, l0, u0, a0, l0, u1, a0, l1, u1, a0, l1, u0, r * end, g * end, b * end);
    }

    private static void face(BufferBuilder buf, Matrix4f m, float px, float py, float pz, float fx, float fz,
                             float a0, float l0, float u0, float a1, float l1, float u1,
                             float a2, float l2, float u2, float a3, float l3, float u3,
                             float r, float g, float b) {
        vertex(buf, m, px, py, pz, fx, fz, a0, l0, u0, r, g, b, 1f);
        vertex(buf, m, px, py, pz, fx, fz, a1, l1, u1, r, g, b, 1f);
        vertex(buf, m, px, py, pz, fx, fz, a2, l2, u2, r, g, b, 1f);
        vertex(buf, m, px, py, pz, fx, fz, a3, l3, u3, r, g, b, 1f);
    }

    /** A grey vertex of the given brightness and alpha. */
    private static void vertex(BufferBuilder buf, Matrix4f m, float px, float py, float pz, float fx, float fz,
                               float a, float l, float u, float c, float alpha) {
        vertex(buf, m, px, py, pz, fx, fz, a, l, u, c, c, c, alpha);
    }

    /** One vertex at local (a, l, u): world x = a*fx - l*fz, z = a*fz + l*fx, camera-relative. */
    private static void vertex(BufferBuilder buf, Matrix4f m, float px, float py, float pz, float fx, float fz,
                               float a, float l, float u, float r, float g, float b, float alpha) {
        buf.m_252986_(m, px + a * fx - l * fz, py + u, pz + a * fz + l * fx).m_85950_(r, g, b, alpha).m_5752_();
    }
}
