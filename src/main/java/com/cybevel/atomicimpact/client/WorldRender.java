/*
 * Draws the mod's world-space effects in Forge's AFTER_PARTICLES render stage, building
 * position-and-colour quads relative to the camera. The event handler reads the active effect
 * lists from ClientFx and ClientBursts. It sets one shader and depth test, turns off face culling,
 * and passes each effect to a renderer in a fixed order. Each renderer takes the shared Tesselator
 * buffer, sets its own blend mode and depth-write mask, and draws one or more begin/end batches.
 * Most of these renderers restore a default blend state when they finish, and the handler resets
 * depth writes, blending and culling once at the end. Some effects are drawn by the helper classes
 * BlastRender, HellRender and VacuumRender, which get the camera as well.
 */
package com.cybevel.atomicimpact.client;

import com.cybevel.atomicimpact.blast.AirstrikePlan;
import com.cybevel.atomicimpact.blast.TornadoPlan;
import com.cybevel.atomicimpact.block.BombType;
import com.mojang.blaze3d.platform.GlStateManager;
import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.vertex.BufferBuilder;
import com.mojang.blaze3d.vertex.DefaultVertexFormat;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.Tesselator;
import com.mojang.blaze3d.vertex.VertexFormat;

import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.renderer.GameRenderer;
import net.minecraft.util.Mth;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RenderLevelStageEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import org.joml.Matrix4f;

/**
 * Draws the client-side world effects after particles: storms, tornadoes, airstrikes, rifts,
 * detonations, hells, lightning bolts, singularities (black ball, photon shell, halo ring and
 * accretion disk), orbital strikes and vacuums.
 */
@Mod.EventBusSubscriber(modid = "atomicimpact", bus = Mod.EventBusSubscriber.Bus.FORGE, value = Dist.CLIENT)
public final class WorldRender {

    /**
     * Sphere tessellation: 24 bands from pole to pole and 40 slices around, so each sphere call
     * emits 24 * 40 = 960 quads, or 3840 vertices.
     */
    private static final int SPHERE_LAT = 24;
    private static final int SPHERE_LON = 40;
    /**
     * The accretion disk uses 40 rings of 120 segments each, which is 4800 quads per disk.
     */
    private static final int DISK_SEGMENTS = 120;
    private static final int DISK_RINGS = 40;
    /**
     * The funnel has 34 gaps between ring levels and 36 sides per gap, so the per-ring arrays hold
     * 35 levels.
     */
    private static final int FUNNEL_RINGS = 34;
    private static final int FUNNEL_SIDES = 36;

    /**
     * All members are static, so the class is never instantiated.
     */
    private WorldRender() {
    }

    /**
     * Forge calls this on the client for every render stage. It only draws during AFTER_PARTICLES,
     * so it runs once per frame.
     */
    @SubscribeEvent
    public static void onRenderLevel(RenderLevelStageEvent event) {
        if (event.getStage() != RenderLevelStageEvent.Stage.AFTER_PARTICLES) {
            return;
        }
        PoseStack pose = event.getPoseStack();
        // Every vertex built below is this position subtracted from world coordinates, so the
        // geometry is camera-relative and the float coordinates stay small near the player.
        Vec3 cam = event.getCamera().m_90583_();
        float pt = event.getPartialTick();
        // Shared animation clock from ticks plus the partial tick, divided by 20. For example, 200
        // ticks with pt 0.5 gives 10.025. Pulses, flickers and disk rotation all read it.
        float time = (ClientFx.ticks() + pt) / 20f;

        // Rubble and bomb screens draw before the empty check below, so they run even when every
        // effect list is empty.
        ClientRubble.render(pose, cam, pt);
        BombScreenRender.render(pose, cam, pt);

        List<ClientSingularity> holes = ClientFx.singularities();
        List<ClientOrbital> strikes = ClientFx.orbitals();
        List<ClientTornado> tornadoes = ClientFx.tornadoes();
        List<ClientStorm> storms = ClientFx.storms();
        List<ClientBursts.Bolt> bolts = ClientBursts.bolts();
        List<ClientAirstrike> raids = ClientFx.airstrikes();
        List<ClientRift> rifts = ClientFx.rifts();
        List<ClientDetonation> blasts = ClientFx.detonations();
        List<ClientHell> hells = ClientFx.hells();
        List<ClientVacuum> vacuums = ClientFx.vacuums();
        // Returning here skips all render-state changes on frames with nothing to draw.
        if (holes.isEmpty() && strikes.isEmpty() && tornadoes.isEmpty() && storms.isEmpty()
                && bolts.isEmpty() && raids.isEmpty() && rifts.isEmpty()
                && blasts.isEmpty() && hells.isEmpty() && vacuums.isEmpty()) {
            return;
        }

        // One shader serves every pass in this class, because each pass begins its batch with the
        // same vertex format.
        RenderSystem.setShader(GameRenderer::m_172811_);
        RenderSystem.enableDepthTest();
        // Culling is off so single-sided surfaces such as funnel tubes, disks and ribbons show
        // from both sides.
        RenderSystem.disableCull();
        // Weather effects are dimmed at night by the sky darkness.
        ClientLevel level = Minecraft.m_91087_().f_91073_;
        // With no client level the effects get full daylight, so the light factors derived from it
        // are 1.
        float daylight = level == null ? 1f : level.m_104805_(pt);

        // Draw order is fixed. Translucent passes write no depth, so later effects blend over
        // earlier ones where they overlap on screen.
        for (ClientStorm storm : storms) {
            renderStorm(pose, cam, storm, pt, time, daylight);
        }
        for (ClientTornado tornado : tornadoes) {
            renderTornado(pose, cam, tornado, pt, daylight);
        }
        for (ClientAirstrike raid : raids) {
            renderAirstrike(pose, cam, raid, pt, daylight);
        }
        for (ClientRift rift : rifts) {
            renderRift(pose, cam, rift, pt, time);
        }
        for (ClientDetonation blast : blasts) {
            BlastRender.render(pose, cam, event.getCamera(), blast, pt, time);
        }
        for (ClientHell hell : hells) {
            HellRender.render(pose, cam, event.getCamera(), hell, pt, time);
        }
        if (!bolts.isEmpty()) {
            renderBolts(pose, cam, bolts);
        }

        // Holes whose horizon radius is 0.05 or less are skipped, so a collapsing hole vanishes
        // instead of drawing a speck.
        for (ClientSingularity hole : holes) {
            float h = hole.horizon(pt);
            if (h > 0.05f) {
                renderHole(pose, cam, hole, h, time);
            }
        }
        for (ClientOrbital strike : strikes) {
            renderStrike(pose, cam, strike, pt, time);
        }
        for (ClientVacuum vacuum : vacuums) {
            VacuumRender.render(pose, cam, event.getCamera(), vacuum, pt, time);
        }

        // Each renderer leaves its own state behind, so the handler puts back depth writes, the
        // default blend function, blending off and culling on for whatever draws next.
        RenderSystem.depthMask(true);
        RenderSystem.defaultBlendFunc();
        RenderSystem.disableBlend();
        RenderSystem.enableCull();
    }

    /**
     * Pushes the pose and moves it to the hole, so all four layers are built around a local origin
     * and r is the ball radius from the caller. It pops the pose again before returning.
     */
    private static void renderHole(PoseStack pose, Vec3 cam, ClientSingularity hole, float r, float time) {
        pose.m_85836_();
        // After this translation, hole-local coordinates feed the matrix, while cx, cy, cz below
        // are the camera's position in that same local frame.
        pose.m_85837_(hole.x - cam.f_82479_, hole.y - cam.f_82480_, hole.z - cam.f_82481_);
        Matrix4f m = pose.m_85850_().m_252922_();

        // Camera offset from the hole, and its direction.
        float cx = (float) (cam.f_82479_ - hole.x);
        float cy = (float) (cam.f_82480_ - hole.y);
        float cz = (float) (cam.f_82481_ - hole.z);
        // The camera direction (vx, vy, vz) has unit length and is used by halo to build a ring
        // that faces the camera.
        float camDist = Mth.m_14116_(cx * cx + cy * cy + cz * cz);
        float vx = cx / camDist, vy = cy / camDist, vz = cz / camDist;

        // Disk normal.
        float nx = Mth.m_14031_(hole.tilt) * Mth.m_14089_(hole.tiltYaw);
        float ny = Mth.m_14089_(hole.tilt);
        float nz = Mth.m_14031_(hole.tilt) * Mth.m_14031_(hole.tiltYaw);
        // Two axes in the disk plane.
        float ax = ny, ay = -nx, az = 0;
        float al = Mth.m_14116_(ax * ax + ay * ay + az * az);
        ax /= al; ay /= al;
        // b is the cross product n × a, perpendicular to both n and a, so a and b span the disk
        // plane.
        float bx = ny * az - nz * ay, by = nz * ax - nx * az, bz = nx * ay - ny * ax;

        // The Tesselator and its buffer are shared. Each m_166779_ call opens a batch, and each
        // m_85914_ call draws and closes it, so the calls must alternate.
        Tesselator tess = Tesselator.m_85913_();
        BufferBuilder buf = tess.m_85915_();

        // 1. The black ball.
        RenderSystem.disableBlend();
        RenderSystem.depthMask(true);
        buf.m_166779_(VertexFormat.Mode.QUADS, DefaultVertexFormat.f_85815_);
        // Passing null for the camera keeps alpha at a uniform 1.
        sphere(buf, m, r, 0, 0, 0, 1f, null);
        tess.m_85914_();

        // 2..4: the glow, all additive so they cannot occlude anything.
        RenderSystem.enableBlend();
        // SRC_ALPHA with ONE adds colour scaled by alpha to the framebuffer, so the order of
        // layers 2 to 4 does not change the result.
        RenderSystem.blendFunc(GlStateManager.SourceFactor.SRC_ALPHA, GlStateManager.DestFactor.ONE);
        // With depth writes off, the glow layers cannot hide each other or effects drawn later.
        RenderSystem.depthMask(false);
        // 2. Photon shell.
        buf.m_166779_(VertexFormat.Mode.QUADS, DefaultVertexFormat.f_85815_);
        // The shell is 3.5% larger than the ball, so it sits just outside it instead of fighting
        // for the same depth. Passing the camera offset turns on the rim-only alpha.
        sphere(buf, m, r * 1.035f, 1f, 0.78f, 0.5f, 1f, new float[] {cx, cy, cz});
        tess.m_85914_();
        // 3. Halo ring around the ball, facing the camera.
        buf.m_166779_(VertexFormat.Mode.QUADS, DefaultVertexFormat.f_85815_);
        halo(buf, m, r, vx, vy, vz, nx, ny, nz, time);
        tess.m_85914_();
        // 4. The accretion disk.
        buf.m_166779_(VertexFormat.Mode.QUADS, DefaultVertexFormat.f_85815_);
        // An evaporating hole gets a disk at 70% alpha.
        disk(buf, m, r, ax, ay, az, bx, by, bz, cx, cy, cz, time, hole.isEvaporating());
        tess.m_85914_();

        RenderSystem.depthMask(true);
        RenderSystem.defaultBlendFunc();
        RenderSystem.disableBlend();
        // Pops the push from the start of this method. Without it, the translation would leak into
        // every later effect.
        pose.m_85849_();
    }

    /** UV sphere; fresnelCam != null fades alpha toward the faces pointing at the camera, leaving a glowing rim. */
    static void sphere(BufferBuilder buf, Matrix4f m, float r, float red, float green, float blue,
            float alpha, float[] fresnelCam) {
        // Each latitude band i spans angles t0 to t1 and each slice spans phi0 to phi1. The quad
        // vertex order is (t0,phi0), (t1,phi0), (t1,phi1), (t0,phi1).
        for (int i = 0; i < SPHERE_LAT; i++) {
            // For example, i = 12 of 24 gives t0 = π/2, which is the middle band.
            float t0 = (float) Math.PI * i / SPHERE_LAT;
            float t1 = (float) Math.PI * (i + 1) / SPHERE_LAT;
            for (int j = 0; j < SPHERE_LON; j++) {
                float phi0 = (float) (Math.PI * 2) * j / SPHERE_LON;
                float phi1 = (float) (Math.PI * 2) * (j + 1) / SPHERE_LON;
                sphereVertex(buf, m, r, t0, phi0, red, green, blue, alpha, fresnelCam);
                sphereVertex(buf, m, r, t1, phi0, red, green, blue, alpha, fresnelCam);
                sphereVertex(buf, m, r, t1, phi1, red, green, blue, alpha, fresnelCam);
                sphereVertex(buf, m, r, t0, phi1, red, green, blue, alpha, fresnelCam);
            }
        }
    }

    /**
     * Builds a surface direction (sx, sy, sz) from the two angles and scales it by r. When cam is
     * given, alpha depends on how squarely that point faces the camera.
     */
    private static void sphereVertex(BufferBuilder buf, Matrix4f m, float r, float theta, float phi,
            float red, float green, float blue, float alpha, float[] cam) {
        float sx = Mth.m_14031_(theta) * Mth.m_14089_(phi);
        float sy = Mth.m_14089_(theta);
        float sz = Mth.m_14031_(theta) * Mth.m_14031_(phi);
        float a = alpha;
        if (cam != null) {
            // 1 - |cos(view angle)|, steepened so only the grazing rim glows.
            float px = sx * r, py = sy * r, pz = sz * r;
            float dx = cam[0] - px, dy = cam[1] - py, dz = cam[2] - pz;
            float len = Mth.m_14116_(dx * dx + dy * dy + dz * dz);
            // facing is the absolute dot product of the surface direction with the normalised
            // vector from the point to the camera.
            float facing = Math.abs((sx * dx + sy * dy + sz * dz) / len);
            float edge = 1f - facing;
            // Raising edge to the fourth power concentrates alpha at the rim. For example, edge
            // 0.5 gives 0.0625 * 1.6 = 0.1, and edge 0.9 gives about 1.05, which the min below
            // caps at 1.
            a = alpha * edge * edge * edge * edge * 1.6f;
        }
        buf.m_252986_(m, sx * r, sy * r, sz * r).m_85950_(red, green, blue, Math.min(1f, a)).m_5752_();
    }

    /** Flat disk in the plane spanned by (ax..) and (bx..), brighter where the matter moves toward the camera. */
    private static void disk(BufferBuilder buf, Matrix4f m, float r, float ax, float ay, float az,
            float bx, float by, float bz, float cx, float cy, float cz, float time, boolean evaporating) {
        // The disk starts at 1.22r, leaving a gap outside the ball, and ends at 2.1r. For r = 4 it
        // spans 4.88 to 8.4.
        float inner = r * 1.22f;
        float outer = r * 2.1f;
        // fade multiplies the final alpha of every disk vertex.
        float fade = evaporating ? 0.7f : 1f;
        for (int ring = 0; ring < DISK_RINGS; ring++) {
            // u0 and u1 are the ring edges on a 0 to 1 scale from inner to outer edge. diskVertex
            // uses them for colour and brightness, and r0 and r1 place the edges between inner and
            // outer.
            float u0 = (float) ring / DISK_RINGS;
            float u1 = (float) (ring + 1) / DISK_RINGS;
            float r0 = Mth.m_14179_(u0, inner, outer);
            float r1 = Mth.m_14179_(u1, inner, outer);
            for (int s = 0; s < DISK_SEGMENTS; s++) {
                float a0 = (float) (Math.PI * 2) * s / DISK_SEGMENTS;
                float a1 = (float) (Math.PI * 2) * (s + 1) / DISK_SEGMENTS;
                diskVertex(buf, m, r0, u0, a0, ax, ay, az, bx, by, bz, cx, cy, cz, time, fade);
                diskVertex(buf, m, r1, u1, a0, ax, ay, az, bx, by, bz, cx, cy, cz, time, fade);
                diskVertex(buf, m, r1, u1, a1, ax, ay, az, bx, by, bz, cx, cy, cz, time, fade);
                diskVertex(buf, m, r0, u0, a1, ax, ay, az, bx, by, bz, cx, cy, cz, time, fade);
            }
        }
    }

    /**
     * Places a vertex at angle ang on a circle of radius rad in the plane spanned by a and b, with
     * colour and alpha driven by the radial fraction u.
     */
    private static void diskVertex(BufferBuilder buf, Matrix4f m, float rad, float u, float ang,
            float ax, float ay, float az, float bx, float by, float bz,
            float cx, float cy, float cz, float time, float fade) {
        float ca = Mth.m_14089_(ang), sa = Mth.m_14031_(ang);
        float px = (ax * ca + bx * sa) * rad;
        float py = (ay * ca + by * sa) * rad;
        float pz = (az * ca + bz * sa) * rad;

        // Temperature gradient: white-hot toward the hole, deep red outward.
        float red, green, blue;
        // The gradient has two segments split at u = 0.35, and k rescales each to 0..1; for
        // example, u = 0.675 gives k = 0.5. The first segment's end values (1, 0.62, 0.22) equal
        // the second's start values, so there is no colour step at the seam.
        if (u < 0.35f) {
            float k = u / 0.35f;
            red = 1f;
            green = Mth.m_14179_(k, 0.95f, 0.62f);
            blue = Mth.m_14179_(k, 0.82f, 0.22f);
        } else {
            float k = (u - 0.35f) / 0.65f;
            red = Mth.m_14179_(k, 1f, 0.62f);
            green = Mth.m_14179_(k, 0.62f, 0.18f);
            blue = Mth.m_14179_(k, 0.22f, 0.42f);
        }

        // Brightness: emission falls steeply outward and fades in over the innermost edge.
        float bright = (float) Math.pow(1f - u, 2.6f) * 1.2f;
        // Linear ramp over the innermost 3%. At u = 0 alpha is zero, so the disk edge nearest the
        // ball is soft. The second ring edge at u = 0.025 is scaled by about 0.83.
        if (u < 0.03f) {
            bright *= u / 0.03f;
        }
        // Fine radial ripples.
        bright *= 0.72f + 0.28f * Mth.m_14089_(u * 26f);
        // Differential rotation: inner features move faster than outer ones.
        float omega = 2.6f / (0.35f + u);
        float streak = 0.7f + 0.3f * Mth.m_14031_(ang * 7f - time * omega + u * 13f)
                * Mth.m_14089_(ang * 3f + time * omega * 0.5f - u * 7f);
        // Doppler: matter moving toward the camera is brighter (simple planar approximation).
        float tx = -sa * ax + ca * bx, ty = -sa * ay + ca * by, tz = -sa * az + ca * bz;
        float dx = cx - px, dy = cy - py, dz = cz - pz;
        float len = Mth.m_14116_(dx * dx + dy * dy + dz * dz);
        // The dot product with the unit vector toward the camera scales brightness. For a unit
        // tangent the factor ranges from 0.45 (moving away) to 1.55 (moving toward the camera).
        float beam = 1f + 0.55f * (tx * dx + ty * dy + tz * dz) / len;

        // Only alpha is clamped here. The colour channels come straight from the gradient values
        // above.
        float a = Mth.m_14036_(bright * streak * beam * fade, 0f, 1f);
        buf.m_252986_(m, px, py, pz).m_85950_(red, green, blue, a).m_5752_();
    }

    /** Ring in the plane facing the camera, brightest along the disk normal's direction. */
    private static void halo(BufferBuilder buf, Matrix4f m, float r, float vx, float vy, float vz,
            float nx, float ny, float nz, float time) {
        // Disk normal projected into the view plane.
        float ux = nx - vx * (nx * vx + ny * vy + nz * vz);
        float uy = ny - vy * (nx * vx + ny * vy + nz * vz);
        float uz = nz - vz * (nx * vx + ny * vy + nz * vz);
        float ul = Mth.m_14116_(ux * ux + uy * uy + uz * uz);
        // When the normal points nearly along the view direction, its projection has almost no
        // length and cannot be normalised, so the x axis is substituted.
        if (ul < 1e-4f) {
            // Normal points at the camera: use any direction.
            ux = 1f; uy = 0f; uz = 0f; ul = 1f;
        }
        ux /= ul; uy /= ul; uz /= ul;
        // r = v × u completes a two-axis basis (r, u) in the plane facing the camera.
        float rx = vy * uz - vz * uy, ry = vz * ux - vx * uz, rz = vx * uy - vy * ux;

        // Four radii make three bands. Alpha goes 0 at r, 0.95 at 1.06r, 0.35 at 1.2r and 0 at
        // 1.55r, and is interpolated across each quad, so the ring rises sharply and fades out
        // softly.
        int segments = 96;
        float[] radii = {1.0f, 1.06f, 1.2f, 1.55f};
        float[] alphas = {0.0f, 0.95f, 0.35f, 0.0f};
        for (int band = 0; band < radii.length - 1; band++) {
            for (int s = 0; s < segments; s++) {
                float a0 = (float) (Math.PI * 2) * s / segments;
                float a1 = (float) (Math.PI * 2) * (s + 1) / segments;
                // Vertex order is inner-start, outer-start, outer-end, inner-end, and each edge
                // carries its own radius and alpha.
                haloVertex(buf, m, r * radii[band], alphas[band], a0, ux, uy, uz, rx, ry, rz, time);
                haloVertex(buf, m, r * radii[band + 1], alphas[band + 1], a0, ux, uy, uz, rx, ry, rz, time);
                haloVertex(buf, m, r * radii[band + 1], alphas[band + 1], a1, ux, uy, uz, rx, ry, rz, time);
                haloVertex(buf, m, r * radii[band], alphas[band], a1, ux, uy, uz, rx, ry, rz, time);
            }
        }
    }

    private static void haloVertex(BufferBuilder buf, Matrix4f m, float rad, float alpha, float ang,
            float ux, float uy, float uz, float rx, float ry, float rz, float time) {
        // The angle's first component c runs along r and the second s runs along u, so the
        // projected disk normal sets where s peaks.
        float c = Mth.m_14089_(ang), s = Mth.m_14031_(ang);
        float px = (rx * c + ux * s) * rad;
        float py = (ry * c + uy * s) * rad;
        float pz = (rz * c + uz * s) * rad;
        // Brightest above and below the ball, thinner at the sides.
        float lens = 0.35f + 0.65f * Math.abs(s);
        // A little sparkle around the ring.
        float flicker = 0.9f + 0.1f * Mth.m_14031_(ang * 5f + time * 3f);
        buf.m_252986_(m, px, py, pz)
                .m_85950_(1f, 0.82f, 0.55f, Mth.m_14036_(alpha * lens * flicker, 0f, 1f))
                .m_5752_();
    }

    // Tornado rendering: the cloud deck and two funnel shells, all in one translucent pass.

    /** Cloud deck plus outer and inner funnel shells. */
    private static void renderTornado(PoseStack pose, Vec3 cam, ClientTornado tornado,
            float pt, float daylight) {
        // bottom is the funnel's lower end as a fraction of the ground-to-cloud span, where 1
        // means it has pulled fully into the cloud. The early return needs both a retracted funnel
        // and near-zero intensity.
        double t = tornado.time(pt);
        double bottom = tornado.bottom(t);
        double strength = TornadoPlan.intensity(t);
        if (bottom >= 0.995 && strength < 0.01) {
            return; // funnel fully lifted and no wind left: nothing to show
        }
        double ground = tornado.ground(pt);
        // height is the vertical span that the ring height fractions are scaled by, measured from
        // the interpolated ground up to cloudY.
        double height = tornado.cloudY - ground;
        double phase = tornado.phase(pt);

        // light goes from 0.25 at zero daylight to 1 at full daylight.
        float light = 0.25f + 0.75f * daylight;
        Matrix4f m = pose.m_85850_().m_252922_();
        Tesselator tess = Tesselator.m_85913_();
        BufferBuilder buf = tess.m_85915_();
        // The cloud deck and both shells share one translucent batch with default blending and no
        // depth writes, so none of them hides the others.
        RenderSystem.enableBlend();
        RenderSystem.defaultBlendFunc();
        RenderSystem.depthMask(false);

        // 1. The cloud deck: fades in as the tornado forms and out toward its end.
        buf.m_166779_(VertexFormat.Mode.QUADS, DefaultVertexFormat.f_85815_);
        // The deck fades in over t 0 to 30 and out over t 870 to 950. For example, t = 15 and t =
        // 910 both give 0.5, and past 950 the deck is invisible.
        float formed = (float) Mth.m_14008_(t / 30.0, 0.0, 1.0)
                * (float) Mth.m_14008_((950.0 - t) / 80.0, 0.0, 1.0);
        // The deck is centred on the funnel axis at its top fraction (1.0), 3 blocks under cloudY,
        // and its rag pattern turns at 8% of the funnel phase.
        cloudBase(buf, m, cam, tornado.axisX(t, 1.0), tornado.cloudY - 3.0, tornado.axisZ(t, 1.0),
                tornado.cloudRadius() * 1.05, 0.15f * light, 0.16f * light, 0.18f * light,
                0.85f * formed, phase * 0.08);

        // This uses the same 0.995 threshold as the early return, so the deck alone can draw while
        // the funnel is fully lifted but wind remains.
        if (bottom < 0.995) {
            // 2-3. The funnel and a tighter inner mantle turning at a different phase, both
            // fading with the wind strength.
            float fade = (float) Mth.m_14008_(strength * 3.0 + 0.25, 0.0, 1.0);
            // The outer shell is at full radius. The inner shell is 0.6 as wide with a different
            // phase, so its spiral bands do not line up with the outer ones.
            funnelShell(buf, m, cam, tornado, t, bottom, ground, height, phase,
                    1.0, 0.5f * fade, 0.95f, light);
            funnelShell(buf, m, cam, tornado, t, bottom, ground, height, phase * 1.35 + 1.7,
                    0.6, 0.6f * fade, 0.7f, light);
        }
        // One draw call covers the deck and both shells in emission order, with no depth sorting
        // between their faces.
        tess.m_85914_();

        RenderSystem.depthMask(true);
        RenderSystem.disableBlend();
    }

    /** The dust shell: an open tube following the funnel axis from its bottom up to the cloud. */
    private static void funnelShell(BufferBuilder buf, Matrix4f m, Vec3 cam, ClientTornado tornado,
            double t, double bottom, double ground, double height, double phase,
            double scale, float alpha, float shade, float light) {
        // The tornado's dust tint is mixed toward grey higher up the funnel in funnelVertex.
        float dr = tornado.dustR();
        float dg = tornado.dustG();
        float db = tornado.dustB();

        // Camera-relative axis point, radius and height fraction per ring level.
        double[] ringX = new double[FUNNEL_RINGS + 1];
        double[] ringY = new double[FUNNEL_RINGS + 1];
        double[] ringZ = new double[FUNNEL_RINGS + 1];
        double[] ringR = new double[FUNNEL_RINGS + 1];
        double[] ringH = new double[FUNNEL_RINGS + 1];
        // Ring levels run from bottom up to the cloud. For example, bottom 0.4 and k = 17 give u =
        // 0.5 and h = 0.7.
        for (int k = 0; k <= FUNNEL_RINGS; k++) {
            double u = (double) k / FUNNEL_RINGS;
            double h = bottom + (1.0 - bottom) * u;
            ringH[k] = h;
            ringX[k] = tornado.axisX(t, h) - cam.f_82479_;
            ringY[k] = ground + h * height - cam.f_82480_;
            ringZ[k] = tornado.axisZ(t, h) - cam.f_82481_;
            // Two sine wobbles that vary with height and time change the radius by at most ±11%
            // (0.07 + 0.04) around TornadoPlan's radius times scale.
            ringR[k] = TornadoPlan.radiusAt(t, h) * scale
                    * (1.0 + 0.07 * Math.sin(h * 23.0 - t * 0.21)
                    + 0.04 * Math.sin(h * 51.0 + t * 0.37));
        }

        // Each quad joins ring k to ring k + 1 across one side. The arrays are read by index, so
        // both rings must be filled first.
        for (int k = 0; k < FUNNEL_RINGS; k++) {
            for (int s = 0; s < FUNNEL_SIDES; s++) {
                double a0 = Math.PI * 2 * s / FUNNEL_SIDES;
                double a1 = Math.PI * 2 * (s + 1) / FUNNEL_SIDES;
                funnelVertex(buf, m, ringX, ringY, ringZ, ringR, ringH, k, a0, phase, alpha, shade, light, dr, dg, db, bottom);
                funnelVertex(buf, m, ringX, ringY, ringZ, ringR, ringH, k + 1, a0, phase, alpha, shade, light, dr, dg, db, bottom);
                funnelVertex(buf, m, ringX, ringY, ringZ, ringR, ringH, k + 1, a1, phase, alpha, shade, light, dr, dg, db, bottom);
                funnelVertex(buf, m, ringX, ringY, ringZ, ringR, ringH, k, a1, phase, alpha, shade, light, dr, dg, db, bottom);
            }
        }
    }

    /**
     * Places a vertex on ring k at angle ang around the camera-relative axis point, horizontally
     * offset by that ring's radius.
     */
    private static void funnelVertex(BufferBuilder buf, Matrix4f m, double[] rx, double[] ry,
            double[] rz, double[] rr, double[] rh, int k, double ang, double phase,
            float alpha, float shade, float light, float dr, float dg, float db, double bottom) {
        double h = rh[k];
        double c = Math.cos(ang), s = Math.sin(ang);
        double px = rx[k] + c * rr[k], py = ry[k], pz = rz[k] + s * rr[k];
        // Limb weighting: face-on walls are faint, silhouette walls build the volume.
        double len = Math.sqrt(px * px + py * py + pz * pz);
        // (c, 0, s) is the outward wall normal and (px, py, pz) is the camera-to-vertex ray, so
        // facing measures how squarely the wall faces the viewer. A vertex almost at the camera
        // counts as face-on.
        double facing = len < 1e-3 ? 1.0 : Math.abs((c * px + s * pz) / len);
        double edge = 1.0 - facing;
        // Spiral bands running up the surface, plus finer striations.
        double band = 0.55 + 0.28 * Math.sin(ang * 3.0 + h * 11.0 - phase)
                + 0.17 * Math.sin(ang * 7.0 - h * 26.0 - phase * 1.6);
        // Feather the bottom tip of the funnel.
        double tip = Mth.m_14008_((h - bottom) / 0.06, 0.0, 1.0);
        // A touch less mass under the cloud too.
        double top = Mth.m_14008_((1.0 - h) / 0.1, 0.0, 1.0);
        // The limb term goes from 0.45 face-on to 1.55 at the silhouette. band ranges from 0.10 to
        // 1.00. tip is 0 at the bottom ring and full 0.06 above it, and the top term leaves 35% at
        // the cloud.
        float a = (float) Mth.m_14008_(alpha * (0.45 + 1.1 * edge * edge) * band * tip * (0.35 + 0.65 * top), 0.0, 1.0);
        // Color blends from the dust tint toward gray higher up.
        float g = (float) Math.min(1.0, h * 1.6);
        // tone ranges from about 0.81 to 1.08 times shade and light, which is why the channels are
        // capped at 1 when emitted.
        float tone = (float) (0.78 + 0.3 * band) * shade * light;
        float r = Mth.m_14179_(g, dr, 0.38f) * tone;
        float gg = Mth.m_14179_(g, dg, 0.385f) * tone;
        float b = Mth.m_14179_(g, db, 0.4f) * tone;
        buf.m_252986_(m, (float) px, (float) py, (float) pz)
                .m_85950_(Math.min(1f, r), Math.min(1f, gg), Math.min(1f, b), a).m_5752_();
    }

    /**
     * The cloud deck's underside: a flat ragged translucent disc at height cy, fading toward the rim.
     */
    private static void cloudBase(BufferBuilder buf, Matrix4f m, Vec3 cam, double cx, double cy,
            double cz, double radius, float red, float green, float blue, float alpha, double turn) {
        // 10 rings by 48 sides gives 480 quads. The disc is flat, so its camera-relative y is
        // computed once.
        int rings = 10;
        int sides = 48;
        float y = (float) (cy - cam.f_82480_);
        for (int k = 0; k < rings; k++) {
            double u0 = (double) k / rings;
            double u1 = (double) (k + 1) / rings;
            for (int s = 0; s < sides; s++) {
                double a0 = Math.PI * 2 * s / sides;
                double a1 = Math.PI * 2 * (s + 1) / sides;
                cloudVertex(buf, m, cam, cx, y, cz, radius, u0, a0, red, green, blue, alpha, turn);
                cloudVertex(buf, m, cam, cx, y, cz, radius, u1, a0, red, green, blue, alpha, turn);
                cloudVertex(buf, m, cam, cx, y, cz, radius, u1, a1, red, green, blue, alpha, turn);
                cloudVertex(buf, m, cam, cx, y, cz, radius, u0, a1, red, green, blue, alpha, turn);
            }
        }
    }

    /**
     * At u = 0 the radius is zero, so the innermost quads have two coincident centre vertices and
     * draw as triangles.
     */
    private static void cloudVertex(BufferBuilder buf, Matrix4f m, Vec3 cam, double cx, float y,
            double cz, double radius, double u, double ang, float red, float green, float blue,
            float alpha, double turn) {
        // Ragged rim: noise in the radius, alpha falling off steeply out to the rim.
        double rag = 1.0 + 0.12 * Math.sin(ang * 5.0 + turn) + 0.07 * Math.sin(ang * 11.0 - turn * 1.7);
        // rag varies the radius by at most ±19% (0.12 + 0.07), and turn shifts the pattern so the
        // rim edge moves over time.
        double r = radius * u * rag;
        float x = (float) (cx + Math.cos(ang) * r - cam.f_82479_);
        float z = (float) (cz + Math.sin(ang) * r - cam.f_82481_);
        double swirl = 0.85 + 0.15 * Math.sin(ang * 2.0 - u * 9.0 + turn * 2.0);
        // Alpha falls as 1 - u^2.2. For example, u = 0.5 gives about 0.78 and u = 1 gives 0, with
        // swirl scaling it by 0.7 to 1.0.
        float a = (float) Mth.m_14008_(alpha * (1.0 - Math.pow(u, 2.2)) * swirl, 0.0, 1.0);
        // The colour scale goes from 0.9 at the centre to 1.1 at the rim, times swirl, and is
        // capped per channel at 1.
        float k = (float) (0.9 + 0.2 * u) * (float) swirl; // the rim a touch brighter
        buf.m_252986_(m, x, y, z)
                .m_85950_(Math.min(1f, red * k), Math.min(1f, green * k), Math.min(1f, blue * k), a)
                .m_5752_();
    }

    // Storm rendering: a flat cloud deck that fades with the storm's strength, plus additive
    // lightning flashes under it.

    private static void renderStorm(PoseStack pose, Vec3 cam, ClientStorm storm, float pt,
            float time, float daylight) {
        // Storm time combines age with the partial tick so deck size and strength animate smoothly
        // between ticks.
        double t = storm.age() + pt;
        double strength = storm.strength(t);
        float light = 0.3f + 0.7f * daylight;
        Matrix4f m = pose.m_85850_().m_252922_();
        Tesselator tess = Tesselator.m_85913_();
        BufferBuilder buf = tess.m_85915_();
        RenderSystem.enableBlend();
        RenderSystem.defaultBlendFunc();
        RenderSystem.depthMask(false);

        // The deck is skipped when the storm is nearly spent, but flashes below are still drawn.
        if (strength > 0.01) {
            buf.m_166779_(VertexFormat.Mode.QUADS, DefaultVertexFormat.f_85815_);
            // The deck hangs 2 blocks under cloudY, and t * 0.01 slowly turns its ragged rim.
            cloudBase(buf, m, cam, storm.x, storm.cloudY - 2.0, storm.z,
                    storm.deckRadius(t) * 1.05, 0.12f * light, 0.13f * light, 0.15f * light,
                    (float) (0.8 * strength), t * 0.01);
            tess.m_85914_();
        }

        // Lightning: a wide dim disc and a smaller bright one just under the deck, additive.
        if (!storm.flashes().isEmpty()) {
            // Flashes are additive and share one batch. They sit 2.5 and 2.6 under cloudY, below
            // the deck at 2 and at slightly different heights from each other.
            RenderSystem.blendFunc(GlStateManager.SourceFactor.SRC_ALPHA, GlStateManager.DestFactor.ONE);
            buf.m_166779_(VertexFormat.Mode.QUADS, DefaultVertexFormat.f_85815_);
            for (ClientStorm.Flash flash : storm.flashes()) {
                float b = flash.brightness(pt);
                // Flashes at brightness 0.01 or less add no vertices.
                if (b > 0.01f) {
                    glowDisc(buf, m, cam, flash.x, storm.cloudY - 2.5, flash.z, flash.size * 2.2f,
                            0.6f, 0.65f, 0.9f, 0.45f * b);
                    glowDisc(buf, m, cam, flash.x, storm.cloudY - 2.6, flash.z, flash.size * 0.8f,
                            0.85f, 0.88f, 1.0f, 0.75f * b);
                }
            }
            tess.m_85914_();
        }

        // Restores the default blend after the additive flash pass.
        RenderSystem.depthMask(true);
        RenderSystem.defaultBlendFunc();
        RenderSystem.disableBlend();
    }

    // ================================================================================================
    // Airstrike rendering: a solid pass for the bomber bodies, then a translucent pass for the
    // propellers.
    // ================================================================================================

    private static void renderAirstrike(PoseStack pose, Vec3 cam, ClientAirstrike raid, float pt,
            float daylight) {
        // All planes share one plan and one time value, and the solid and translucent passes are
        // separate batches.
        double t = raid.time(pt);
        AirstrikePlan plan = raid.plan;
        Matrix4f m = pose.m_85850_().m_252922_();
        Tesselator tess = Tesselator.m_85913_();
        BufferBuilder buf = tess.m_85915_();
        float light = 0.3f + 0.7f * daylight;
        float fx = (float) plan.fx;
        float fz = (float) plan.fz;

        // Solid pass: the bomber bodies with their bays.
        RenderSystem.disableBlend();
        RenderSystem.depthMask(true);
        buf.m_166779_(VertexFormat.Mode.QUADS, DefaultVertexFormat.f_85815_);
        // Each plane index p from 0 to PLANES - 1 gets a camera-relative position and its bay
        // state at time t.
        for (int p = 0; p < AirstrikePlan.PLANES; p++) {
            float px = (float) (plan.x(p, t) - cam.f_82479_);
            float py = (float) (plan.y(p, t) - cam.f_82480_);
            float pz = (float) (plan.z(p, t) - cam.f_82481_);
            BomberModel.draw(buf, m, px, py, pz, fx, fz, plan.bayOpen(p, t), light);
        }
        tess.m_85914_();

        // Translucent pass: the spinning props, each plane at its own phase.
        RenderSystem.enableBlend();
        RenderSystem.defaultBlendFunc();
        RenderSystem.depthMask(false);
        buf.m_166779_(VertexFormat.Mode.QUADS, DefaultVertexFormat.f_85815_);
        // Positions are recomputed with the same inputs as in the solid pass, so the props line up
        // with their bodies.
        for (int p = 0; p < AirstrikePlan.PLANES; p++) {
            float px = (float) (plan.x(p, t) - cam.f_82479_);
            float py = (float) (plan.y(p, t) - cam.f_82480_);
            float pz = (float) (plan.z(p, t) - cam.f_82481_);
            // The p * 1.7 offset gives each plane's propellers a different rotation phase.
            BomberModel.props(buf, m, px, py, pz, fx, fz, (float) (t * 2.9 + p * 1.7), light);
        }
        tess.m_85914_();
        RenderSystem.depthMask(true);
        RenderSystem.disableBlend();
    }

    // ================================================================================================
    // The rift: an additive outer glow with spiral arms, a dark core, and a flickering bright rim.
    // ================================================================================================
    private static void renderRift(PoseStack pose, Vec3 cam, ClientRift rift, float pt, float time) {
        // A rift that is barely open draws nothing and changes no render state.
        float open = rift.open(pt);
        if (open < 0.01f) {
            return;
        }
        float cx = (float) (rift.x - cam.f_82479_);
        float cy = (float) (rift.eyeY() - cam.f_82480_);
        float cz = (float) (rift.z - cam.f_82481_);
        // The rift faces the camera: its plane is perpendicular to the horizontal view direction.
        float len = Mth.m_14116_(cx * cx + cz * cz);
        float rx = len < 0.001f ? 1f : -cz / len;
        float rz = len < 0.001f ? 0f : cx / len;
        // Width and height scale with how far the rift is open.
        float w = 2.4f * open;
        float h = 6.2f * open;
        Matrix4f m = pose.m_85850_().m_252922_();
        Tesselator tess = Tesselator.m_85913_();
        BufferBuilder buf = tess.m_85915_();
        RenderSystem.enableBlend();
        RenderSystem.depthMask(false);

        // Additive outer glow and spiral arms.
        RenderSystem.blendFunc(GlStateManager.SourceFactor.SRC_ALPHA, GlStateManager.DestFactor.ONE);
        buf.m_166779_(VertexFormat.Mode.QUADS, DefaultVertexFormat.f_85815_);
        // The outer glow ellipse has half-axes 2.6w by 1.5h, centre alpha 0.5 and rim alpha 0.
        ellipse(buf, m, cx, cy, cz, rx, rz, w * 2.6f, h * 1.5f, 0.55f, 0.16f, 0.85f, 0.5f, 0f, 32);
        double spin = rift.time(pt) * 0.12;
        for (int arm = 0; arm < 3; arm++) {
            for (int sgm = 0; sgm < 22; sgm++) {
                float s0 = sgm / 22f;
                float s1 = (sgm + 1) / 22f;
                // The three arms are 120° apart, and each sweeps 5.5 radians over its 22 segments.
                double a0 = spin + arm * Math.PI * 2 / 3 + s0 * 5.5;
                double a1 = spin + arm * Math.PI * 2 / 3 + s1 * 5.5;
                // Each arm spirals inward toward the center as s grows.
                float u0 = (float) Math.cos(a0) * (1f - s0) * w * 1.9f;
                float v0 = (float) Math.sin(a0) * (1f - s0) * h * 1.1f;
                float u1 = (float) Math.cos(a1) * (1f - s1) * w * 1.9f;
                float v1 = (float) Math.sin(a1) * (1f - s1) * h * 1.1f;
                // thick is a vertical half-height, at least 0.05, so each segment is a ribbon
                // offset only in y.
                float thick = 0.35f * (1f - s0) * open + 0.05f;
                // 4s(1 - s) peaks at s = 0.5, giving alpha 0.75, and is 0 at s = 0, so the outer
                // ends of the arms fade out.
                float a = 0.75f * s0 * (1f - s0) * 4f * Math.min(1f, open);
                buf.m_252986_(m, cx + rx * u0, cy + v0 - thick, cz + rz * u0).m_85950_(0.95f, 0.45f, 1f, a).m_5752_();
                buf.m_252986_(m, cx + rx * u1, cy + v1 - thick, cz + rz * u1).m_85950_(0.95f, 0.45f, 1f, a).m_5752_();
                buf.m_252986_(m, cx + rx * u1, cy + v1 + thick, cz + rz * u1).m_85950_(0.95f, 0.45f, 1f, a).m_5752_();
                buf.m_252986_(m, cx + rx * u0, cy + v0 + thick, cz + rz * u0).m_85950_(0.95f, 0.45f, 1f, a).m_5752_();
            }
        }
        tess.m_85914_();

        // Dark core with normal blending, then an additive flickering rim around it.
        RenderSystem.defaultBlendFunc();
        buf.m_166779_(VertexFormat.Mode.QUADS, DefaultVertexFormat.f_85815_);
        ellipse(buf, m, cx, cy, cz, rx, rz, w * 0.6f, h * 0.72f, 0.04f, 0f, 0.07f, 0.97f, 0.75f, 28);
        tess.m_85914_();
        RenderSystem.blendFunc(GlStateManager.SourceFactor.SRC_ALPHA, GlStateManager.DestFactor.ONE);
        buf.m_166779_(VertexFormat.Mode.QUADS, DefaultVertexFormat.f_85815_);
        // flicker oscillates between 0.6 and 1.0, quickly, with the shared clock.
        float flicker = 0.8f + 0.2f * Mth.m_14031_(time * 23f);
        int sides = 28;
        for (int s = 0; s < sides; s++) {
            float g0 = (float) (Math.PI * 2) * s / sides;
            float g1 = (float) (Math.PI * 2) * (s + 1) / sides;
            // Inner rim vertices lie on the core ellipse's edge (0.6w, 0.72h). Outer vertices are
            // 25% wider and 12% taller, and alpha goes from 0.9 * flicker to 0.
            float iu0 = Mth.m_14089_(g0) * w * 0.6f, iv0 = Mth.m_14031_(g0) * h * 0.72f;
            float iu1 = Mth.m_14089_(g1) * w * 0.6f, iv1 = Mth.m_14031_(g1) * h * 0.72f;
            float ou0 = iu0 * 1.25f, ov0 = iv0 * 1.12f;
            float ou1 = iu1 * 1.25f, ov1 = iv1 * 1.12f;
            buf.m_252986_(m, cx + rx * iu0, cy + iv0, cz + rz * iu0).m_85950_(1f, 0.55f, 1f, 0.9f * flicker).m_5752_();
            buf.m_252986_(m, cx + rx * iu1, cy + iv1, cz + rz * iu1).m_85950_(1f, 0.55f, 1f, 0.9f * flicker).m_5752_();
            buf.m_252986_(m, cx + rx * ou1, cy + ov1, cz + rz * ou1).m_85950_(0.8f, 0.2f, 0.9f, 0f).m_5752_();
            buf.m_252986_(m, cx + rx * ou0, cy + ov0, cz + rz * ou0).m_85950_(0.8f, 0.2f, 0.9f, 0f).m_5752_();
        }
        tess.m_85914_();

        // Restores the state set at the start of this method.
        RenderSystem.depthMask(true);
        RenderSystem.defaultBlendFunc();
        RenderSystem.disableBlend();
    }

    /** Ellipse in the vertical plane along (rx, 0, rz), blended from alpha a0 at the center to a1 at the rim. */
    private static void ellipse(BufferBuilder buf, Matrix4f m, float cx, float cy, float cz,
            float rx, float rz, float ru, float rv, float red, float green, float blue,
            float a0, float a1, int sides) {
        // Fan triangles written as quads with the center vertex doubled.
        for (int s = 0; s < sides; s++) {
            float g0 = (float) (Math.PI * 2) * s / sides;
            float g1 = (float) (Math.PI * 2) * (s + 1) / sides;
            float u0 = Mth.m_14089_(g0) * ru, v0 = Mth.m_14031_(g0) * rv;
            float u1 = Mth.m_14089_(g1) * ru, v1 = Mth.m_14031_(g1) * rv;
            buf.m_252986_(m, cx, cy, cz).m_85950_(red, green, blue, a0).m_5752_();
            buf.m_252986_(m, cx, cy, cz).m_85950_(red, green, blue, a0).m_5752_();
            buf.m_252986_(m, cx + rx * u1, cy + v1, cz + rz * u1).m_85950_(red, green, blue, a1).m_5752_();
            buf.m_252986_(m, cx + rx * u0, cy + v0, cz + rz * u0).m_85950_(red, green, blue, a1).m_5752_();
        }
    }

    // ----- lightning rendering --------------------------------------------------------------

    private static void renderBolts(PoseStack pose, Vec3 cam, List<ClientBursts.Bolt> bolts) {
        // All bolts share one additive batch with depth writes off.
        Matrix4f m = pose.m_85850_().m_252922_();
        Tesselator tess = Tesselator.m_85913_();
        BufferBuilder buf = tess.m_85915_();
        RenderSystem.enableBlend();
        RenderSystem.blendFunc(GlStateManager.SourceFactor.SRC_ALPHA, GlStateManager.DestFactor.ONE);
        RenderSystem.depthMask(false);
        buf.m_166779_(VertexFormat.Mode.QUADS, DefaultVertexFormat.f_85815_);
        for (ClientBursts.Bolt bolt : bolts) {
            float b = bolt.brightness();
            // Bolts whose brightness is 0.01 or less emit nothing.
            if (b <= 0.01f) {
                continue;
            }
            for (float[] seg : bolt.segments) {
                // Index 6 of a segment is its width, per the ribbon layout. The glow is 3.2 times
                // that width and the core 0.45 times it.
                float mid = seg[6];
                ribbon(buf, m, cam, seg, mid * 3.2f, 0.55f, 0.62f, 1f, 0.30f * b); // outer glow
                ribbon(buf, m, cam, seg, mid * 0.45f, 0.95f, 0.97f, 1f, 0.95f * b); // white core
            }
        }
        tess.m_85914_();
        RenderSystem.depthMask(true);
        RenderSystem.defaultBlendFunc();
        RenderSystem.disableBlend();
    }

    /** A camera-facing additive ribbon for one bolt segment, {x0,y0,z0,x1,y1,z1,width}. */
    private static void ribbon(BufferBuilder buf, Matrix4f m, Vec3 cam, float[] seg,
            float width, float r, float g, float b, float a) {
        float x0 = (float) (seg[0] - cam.f_82479_);
        float y0 = (float) (seg[1] - cam.f_82480_);
        float z0 = (float) (seg[2] - cam.f_82481_);
        float x1 = (float) (seg[3] - cam.f_82479_);
        float y1 = (float) (seg[4] - cam.f_82480_);
        float z1 = (float) (seg[5] - cam.f_82481_);
        // d is the segment direction and v is the camera-relative midpoint, which is the view ray
        // from the camera.
        float dx = x1 - x0, dy = y1 - y0, dz = z1 - z0;
        // Side vector: perpendicular to both the segment and the view ray to its midpoint.
        float vx = (x0 + x1) * 0.5f, vy = (y0 + y1) * 0.5f, vz = (z0 + z1) * 0.5f;
        // s = d × v is perpendicular to both, so the ribbon lies flat toward the viewer.
        float sx = dy * vz - dz * vy;
        float sy = dz * vx - dx * vz;
        float sz = dx * vy - dy * vx;
        float sl = Mth.m_14116_(sx * sx + sy * sy + sz * sz);
        // A zero-length segment, or one along the view ray, has no usable side vector and is
        // skipped.
        if (sl < 1e-5f) {
            return;
        }
        // Scales s to half the width, so the full ribbon width equals width. For example, width
        // 1.6 gives 0.8 to each side.
        float k = width * 0.5f / sl;
        sx *= k;
        sy *= k;
        sz *= k;
        float aa = Mth.m_14036_(a, 0f, 1f);
        // Vertex order is start-left, start-right, end-right, end-left.
        buf.m_252986_(m, x0 - sx, y0 - sy, z0 - sz).m_85950_(r, g, b, aa).m_5752_();
        buf.m_252986_(m, x0 + sx, y0 + sy, z0 + sz).m_85950_(r, g, b, aa).m_5752_();
        buf.m_252986_(m, x1 + sx, y1 + sy, z1 + sz).m_85950_(r, g, b, aa).m_5752_();
        buf.m_252986_(m, x1 - sx, y1 - sy, z1 - sz).m_85950_(r, g, b, aa).m_5752_();
    }

    /** Horizontal disc fading center->rim: the flash that lights the deck. */
    private static void glowDisc(BufferBuilder buf, Matrix4f m, Vec3 cam, double x, double y,
            double z, float radius, float red, float green, float blue, float alpha) {
        // The centre is converted to camera-relative coordinates, and the disc lies flat at that
        // height.
        int sides = 24;
        float cx = (float) (x - cam.f_82479_);
        float cy = (float) (y - cam.f_82480_);
        float cz = (float) (z - cam.f_82481_);
        float a = Mth.m_14036_(alpha, 0f, 1f);
        for (int s = 0; s < sides; s++) {
            float g0 = (float) (Math.PI * 2) * s / sides;
            float g1 = (float) (Math.PI * 2) * (s + 1) / sides;
            // Degenerate quads (center doubled, rim zero-alpha) act as fan triangles.
            buf.m_252986_(m, cx, cy, cz).m_85950_(red, green, blue, a).m_5752_();
            buf.m_252986_(m, cx, cy, cz).m_85950_(red, green, blue, a).m_5752_();
            buf.m_252986_(m, cx + Mth.m_14089_(g1) * radius, cy, cz + Mth.m_14031_(g1) * radius)
                    .m_85950_(red, green, blue, 0f).m_5752_();
            buf.m_252986_(m, cx + Mth.m_14089_(g0) * radius, cy, cz + Mth.m_14031_(g0) * radius)
                    .m_85950_(red, green, blue, 0f).m_5752_();
        }
    }

    // ----- orbital beam rendering --------------------------------------------------------------

    private static void renderStrike(PoseStack pose, Vec3 cam, ClientOrbital strike, float pt, float time) {
        // Negative beam time means the strike is charging, and zero or more means it is firing.
        double t = strike.beamTime(pt);
        pose.m_85836_();
        // The pose is moved to the strike so the cylinders and discs are built around a local
        // origin. It is popped at the end.
        pose.m_85837_(strike.x - cam.f_82479_, strike.y - cam.f_82480_, strike.z - cam.f_82481_);
        Matrix4f m = pose.m_85850_().m_252922_();
        Tesselator tess = Tesselator.m_85913_();
        BufferBuilder buf = tess.m_85915_();
        RenderSystem.enableBlend();
        RenderSystem.blendFunc(GlStateManager.SourceFactor.SRC_ALPHA, GlStateManager.DestFactor.ONE);
        RenderSystem.depthMask(false);

        // Beams reach 720 blocks above the strike point.
        float top = 720f;
        buf.m_166779_(VertexFormat.Mode.QUADS, DefaultVertexFormat.f_85815_);

        if (t < 0) {
            // Charging: a thin red targeting line, a widening glow and a ground disc, all
            // pulsing faster as the charge builds.
            float charge = (float) (1.0 + t / BombType.ORBITAL_CHARGE_TICKS);
            // The pulse rate rises from 8 to 28 as charge goes from 0 to 1.
            float pulse = 0.6f + 0.4f * Mth.m_14031_(time * (8f + 20f * charge));
            cylinder(buf, m, -0.2f, top, 0.12f, 1f, 0.12f, 0.1f, 0.9f * pulse);
            cylinder(buf, m, -0.2f, top, 0.45f + 0.5f * charge, 1f, 0.2f, 0.15f, 0.25f * pulse);
            disc(buf, m, 0.05f, 1.2f + 2f * charge, 1f, 0.25f, 0.2f, 0.5f * pulse);
        } else {
            // Firing: layered beam from the bottom of the bore up to the top, plus a ground glow.
            float power = strike.beamPower(pt);
            // Nothing is added to the batch when power is 0.01 or less, but the begin/end pair
            // still runs.
            if (power > 0.01f) {
                float w = (float) strike.shaftRadius;
                float flicker = 0.9f + 0.1f * Mth.m_14031_(time * 37f) * Mth.m_14031_(time * 23f);
                // bottom is the negated bore depth, so the beam extends down into the bored hole.
                float bottom = (float) -strike.boreDepth(pt);
                // Four nested shells at 0.45, 0.85, 1.6 and 3.2 times the shaft radius, each
                // scaled by power, with alpha falling outward. The second shell also flickers in
                // width.
                cylinder(buf, m, bottom, top, w * 0.45f * power, 1f, 1f, 1f, 1.0f * power);
                cylinder(buf, m, bottom, top, w * 0.85f * power * flicker, 0.55f, 0.9f, 1f, 0.75f * power);
                cylinder(buf, m, bottom, top, w * 1.6f * power, 0.4f, 0.75f, 1f, 0.25f * power);
                cylinder(buf, m, bottom, top, w * 3.2f * power, 0.35f, 0.6f, 1f, 0.08f * power);
                disc(buf, m, 0.08f, w * 4f * power, 0.7f, 0.95f, 1f, 0.6f * power * flicker);
            }
        }

        tess.m_85914_();
        RenderSystem.depthMask(true);
        RenderSystem.defaultBlendFunc();
        RenderSystem.disableBlend();
        // Pops the push from the start of this method.
        pose.m_85849_();
    }

    /** Open cylinder (no caps) with alpha varying along Y: full at y0, faded at y1. */
    private static void cylinder(BufferBuilder buf, Matrix4f m, float y0, float y1, float radius,
            float red, float green, float blue, float alpha) {
        // 20 sides. Alpha at y1 is 15% of that at y0, so with y0 at the bottom the beam fades
        // upward.
        int sides = 20;
        float a = Mth.m_14036_(alpha, 0f, 1f);
        for (int s = 0; s < sides; s++) {
            float g0 = (float) (Math.PI * 2) * s / sides;
            float g1 = (float) (Math.PI * 2) * (s + 1) / sides;
            float x0 = Mth.m_14089_(g0) * radius;
            float z0 = Mth.m_14031_(g0) * radius;
            float x1 = Mth.m_14089_(g1) * radius;
            float z1 = Mth.m_14031_(g1) * radius;
            buf.m_252986_(m, x0, y0, z0).m_85950_(red, green, blue, a).m_5752_();
            buf.m_252986_(m, x1, y0, z1).m_85950_(red, green, blue, a).m_5752_();
            buf.m_252986_(m, x1, y1, z1).m_85950_(red, green, blue, a * 0.15f).m_5752_();
            buf.m_252986_(m, x0, y1, z0).m_85950_(red, green, blue, a * 0.15f).m_5752_();
        }
    }

    /** Horizontal disc fading center->rim (the glow where the beam meets the ground). */
    private static void disc(BufferBuilder buf, Matrix4f m, float y, float radius,
            float red, float green, float blue, float alpha) {
        // 32 sides. The rim vertices have zero alpha, so the glow fades linearly from the centre.
        int sides = 32;
        float a = Mth.m_14036_(alpha, 0f, 1f);
        for (int s = 0; s < sides; s++) {
            float g0 = (float) (Math.PI * 2) * s / sides;
            float g1 = (float) (Math.PI * 2) * (s + 1) / sides;
            // QUADS mode needs four vertices: the center is doubled to form a fan triangle.
            buf.m_252986_(m, 0f, y, 0f).m_85950_(red, green, blue, a).m_5752_();
            buf.m_252986_(m, 0f, y, 0f).m_85950_(red, green, blue, a).m_5752_();
            buf.m_252986_(m, Mth.m_14089_(g1) * radius, y, Mth.m_14031_(g1) * radius)
                    .m_85950_(red, green, blue, 0f).m_5752_();
            buf.m_252986_(m, Mth.m_14089_(g0) * radius, y, Mth.m_14031_(g0) * radius)
                    .m_85950_(red, green, blue, 0f).m_5752_();
        }
    }
}
