// Stand-in for Minecraft 1.20.1's net.minecraft.client.particle.ParticleEngine (host stub, not the product).
package net.minecraft.client.particle;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Queue;

import javax.annotation.Nullable;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mojang.blaze3d.vertex.Tesselator;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.Camera;
import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.particles.ParticleType;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.RandomSource;
import net.minecraftforge.registries.ForgeRegistries;

/**
 * Keeps the live particles by render type (at most 16384 each, the oldest dropped first), ticks them through their
 * own tick, drops the dead ones, and asks their geometry each frame. Providers are kept by particle type; a type
 * with none (the game's own particles) gets a plain particle.
 */
public class ParticleEngine {
    private static final int MAX_PER_TYPE = 16384;

    /** Host-readable: the providers registered (RegisterParticleProvidersEvent), by particle type. */
    public final Map<ParticleType<?>, ParticleProvider<?>> providers = new HashMap<>();
    /** Host-readable: the sprite sets made for sprite-based providers, by particle type. */
    public final Map<ParticleType<?>, MutableSpriteSet> spriteSets = new HashMap<>();

    private final Map<ParticleRenderType, Queue<Particle>> particles = new LinkedHashMap<>();
    private final Queue<Particle> particlesToAdd = new ArrayDeque<>();
    private ClientLevel level;

    public ParticleEngine() {
    }

    public void m_107342_(@Nullable ClientLevel level) { // setLevel
        this.level = level;
        particles.clear();
        particlesToAdd.clear();
    }

    public <T extends ParticleOptions> void m_107378_(ParticleType<T> type, SpriteParticleRegistration<T> registration) { // register
        MutableSpriteSet set = new MutableSpriteSet(ForgeRegistries.PARTICLE_TYPES.getKey(type));
        spriteSets.put(type, set);
        providers.put(type, registration.m_107419_(set));
    }

    @Nullable
    @SuppressWarnings("unchecked")
    public Particle m_107370_(ParticleOptions options, double x, double y, double z, double xd, double yd, double zd) { // createParticle
        ParticleProvider<ParticleOptions> provider = (ParticleProvider<ParticleOptions>) providers.get(options.m_6012_());
        ClientLevel lvl = level != null ? level : Minecraft.m_91087_().f_91073_;
        if (lvl == null) return null;
        Particle particle = provider != null ? provider.m_6966_(options, lvl, x, y, z, xd, yd, zd)
                : new Plain(lvl, x, y, z, xd, yd, zd);
        if (particle != null) m_107344_(particle);
        return particle;
    }

    public void m_107344_(Particle particle) { // add
        particlesToAdd.add(particle);
    }

    public void m_107388_() { // tick
        for (Queue<Particle> queue : particles.values()) {
            Iterator<Particle> it = queue.iterator();
            while (it.hasNext()) {
                Particle p = it.next();
                p.m_5989_();
                if (!p.m_107276_()) it.remove();
            }
        }
        Particle p;
        while ((p = particlesToAdd.poll()) != null) {
            Queue<Particle> queue = particles.computeIfAbsent(p.m_7556_(), t -> new ArrayDeque<>());
            if (queue.size() >= MAX_PER_TYPE) queue.poll();
            queue.add(p);
        }
    }

    /** Host side: one frame of particle drawing: each render type's begin, the particles' geometry, its end. */
    public void render(Camera camera, float partialTick) {
        Tesselator tesselator = Tesselator.m_85913_();
        for (Map.Entry<ParticleRenderType, Queue<Particle>> e : particles.entrySet()) {
            if (e.getValue().isEmpty()) continue;
            ParticleRenderType type = e.getKey();
            type.m_6505_(tesselator.m_85915_(), Minecraft.m_91087_().m_91097_());
            for (Particle p : e.getValue()) p.m_5744_(tesselator.m_85915_(), camera, partialTick);
            type.m_6294_(tesselator);
        }
    }

    /** Host-readable: the live particles, of every render type. */
    public int liveCount() {
        int n = 0;
        for (Queue<Particle> q : particles.values()) n += q.size();
        return n;
    }

    public String m_107403_() { // countParticles
        return String.valueOf(liveCount());
    }

    @FunctionalInterface
    public interface SpriteParticleRegistration<T extends ParticleOptions> {
        ParticleProvider<T> m_107419_(SpriteSet sprites); // create
    }

    /** The sprites named by assets/<ns>/particles/<path>.json ("textures"), one pixel-less sprite each. */
    public static class MutableSpriteSet implements SpriteSet {
        public final List<TextureAtlasSprite> sprites = new ArrayList<>();

        MutableSpriteSet(@Nullable ResourceLocation particleId) {
            if (particleId == null) return;
            String path = "/assets/" + particleId.m_135827_() + "/particles/" + particleId.m_135815_() + ".json";
            try (InputStream in = ParticleEngine.class.getResourceAsStream(path)) {
                if (in == null) return;
                JsonObject json = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
                if (json.has("textures")) {
                    for (JsonElement t : json.getAsJsonArray("textures")) {
                        sprites.add(new TextureAtlasSprite(new ResourceLocation(t.getAsString())));
                    }
                }
            } catch (Exception e) {
                throw new IllegalStateException("Failed to load description for particle " + particleId, e);
            }
        }

        @Override
        public TextureAtlasSprite m_5819_(int age, int lifetime) { // get
            if (sprites.isEmpty()) return null;
            return sprites.get(age * (sprites.size() - 1) / lifetime);
        }

        @Override
        public TextureAtlasSprite m_213979_(RandomSource random) { // get
            if (sprites.isEmpty()) return null;
            return sprites.get(random.m_188503_(sprites.size()));
        }
    }

    /** A particle of the game's own types: lives and moves as the base particle does, and draws nothing. */
    private static final class Plain extends Particle {
        Plain(ClientLevel level, double x, double y, double z, double xd, double yd, double zd) {
            super(level, x, y, z);
            this.f_107215_ = xd;
            this.f_107216_ = yd;
            this.f_107217_ = zd;
        }

        @Override
        public void m_5744_(VertexConsumer buffer, Camera camera, float partialTick) { // render
        }

        @Override
        public ParticleRenderType m_7556_() { // getRenderType
            return ParticleRenderType.f_107430_;
        }
    }
}
