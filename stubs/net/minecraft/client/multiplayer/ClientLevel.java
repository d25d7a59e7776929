// Stand-in for Minecraft 1.20.1's net.minecraft.client.multiplayer.ClientLevel (host stub, not the product).
package net.minecraft.client.multiplayer;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import javax.annotation.Nullable;

import net.minecraft.client.Camera;
import net.minecraft.client.Minecraft;
import net.minecraft.client.ParticleStatus;
import net.minecraft.client.resources.sounds.SimpleSoundInstance;
import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.network.protocol.game.ClientboundAddEntityPacket;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;

/**
 * The client's level. Made by the host as {@code new ClientLevel(serverLevel)}: it shares the server level's chunks
 * and times, as in single player; its entities are the local player and its own copies of the server's other entities,
 * kept as the server's entity packets keep them (see {@link #m_104726_}). Particles go to the particle engine (none
 * beyond 32 blocks of the camera unless forced, fewer with the particle option lowered, as the level renderer does);
 * local sounds to the sound manager (and the Level's soundListener); sounds a level plays for the local player are
 * played here at once. Its own tick fades the sky flash, ticks the entity copies, runs the client's block-entity
 * tickers and the display ticks of the blocks around the viewer; getSkyDarken follows the time of day (0.2 at night
 * to 1.0 at noon).
 */
public class ClientLevel extends Level {
    /** Host-readable: ticks left of the sky flash (lightning); the client tick counts it down. */
    public int skyFlashTime;
    private final Level server;
    /** The client's copies of the server's entities, by id. */
    private Map<Integer, Entity> copies = new LinkedHashMap<>();

    /** Host side: the client view of that (server) level. */
    public ClientLevel(Level shareFrom) {
        super(shareFrom, true);
        this.server = shareFrom;
    }

    /** The local player and the live copies: what the entity queries answer from. */
    @Override
    public List<Entity> entities() {
        List<Entity> out = new ArrayList<>();
        Player self = Minecraft.m_91087_().f_91074_;
        if (self != null) out.add(self);
        synchronized (this) {
            for (Entity e : copies.values()) if (!e.m_213877_()) out.add(e);
        }
        return out;
    }

    @Override
    public List<? extends Player> m_6907_() { // players
        List<Player> out = new ArrayList<>();
        for (Entity e : entities()) if (e instanceof Player p) out.add(p);
        return out;
    }

    /**
     * The server's entity packets: a copy of each new server entity (but players) made from its add packet, its synched
     * data and its position, rotation and motion sent each tick, copies of the entities the server removed removed.
     */
    private void receiveEntities() {
        Map<Integer, Entity> now = new LinkedHashMap<>();
        for (Entity e : server.entities()) {
            if (e instanceof Player || e.m_213877_()) continue;
            Entity copy = copies.get(e.m_19879_());
            boolean added = copy == null;
            if (added && e.m_5654_() instanceof ClientboundAddEntityPacket packet
                    && (copy = e.m_6095_().m_20615_(this)) != null) {
                copy.m_141965_(packet);
            }
            if (copy == null) continue;
            e.m_20088_().sendTo(copy.m_20088_(), added);
            copy.m_6034_(e.m_20185_(), e.m_20186_(), e.m_20189_());
            copy.m_146922_(e.m_146908_());
            copy.m_146926_(e.m_146909_());
            copy.m_20256_(e.m_20184_());
            now.put(e.m_19879_(), copy);
        }
        for (Entity copy : copies.values()) {
            if (!now.containsKey(copy.m_19879_())) copy.m_142687_(Entity.RemovalReason.DISCARDED);
        }
        synchronized (this) {
            copies = now;
        }
    }

    @Override
    public void m_7106_(ParticleOptions options, double x, double y, double z, double xd, double yd, double zd) { // addParticle
        addParticle(options, options.m_6012_().m_123742_(), x, y, z, xd, yd, zd);
    }

    @Override
    public void m_6485_(ParticleOptions options, boolean force, double x, double y, double z, double xd, double yd, double zd) { // addAlwaysVisibleParticle
        addParticle(options, options.m_6012_().m_123742_() || force, x, y, z, xd, yd, zd);
    }

    /** None beyond 32 blocks of the camera, nor with particles set to minimal, unless forced. */
    private void addParticle(ParticleOptions options, boolean force, double x, double y, double z,
                             double xd, double yd, double zd) {
        Minecraft mc = Minecraft.m_91087_();
        Camera camera = mc.f_91063_ == null ? null : mc.f_91063_.m_109153_();
        if (camera == null || !camera.m_90593_()) return;
        if (!force && (camera.m_90583_().m_82531_(x, y, z) > 1024.0
                || mc.f_91066_.m_231929_().m_231551_() == ParticleStatus.MINIMAL)) return;
        mc.f_91061_.m_107370_(options, x, y, z, xd, yd, zd);
    }

    @Override
    public void m_6263_(@Nullable Player player, double x, double y, double z, SoundEvent sound, SoundSource source,
                        float volume, float pitch) { // playSound
        if (player != null && player == Minecraft.m_91087_().f_91074_) m_7785_(x, y, z, sound, source, volume, pitch, false);
    }

    @Override
    public void m_7785_(double x, double y, double z, SoundEvent sound, SoundSource source, float volume, float pitch,
                        boolean distanceDelay) { // playLocalSound
        Minecraft.m_91087_().m_91106_().m_120367_(
                new SimpleSoundInstance(sound, source, volume, pitch, f_46441_, x, y, z));
    }

    public Iterable<Entity> m_104735_() { // entitiesForRendering
        return entities();
    }

    public void m_6580_(int ticks) { // setSkyFlashTime
        this.skyFlashTime = ticks;
    }

    public void m_104726_(BooleanSupplier haveTime) { // tick
        if (skyFlashTime > 0) m_6580_(skyFlashTime - 1);
        receiveEntities();
        for (Entity copy : new ArrayList<>(copies.values())) {
            if (!copy.m_213877_()) copy.m_8119_();
        }
        m_46463_(); // the client's block-entity tickers
        Entity viewer = Minecraft.m_91087_().f_91074_;
        if (viewer != null) {
            BlockPos at = viewer.m_20183_();
            m_104784_(at.m_123341_(), at.m_123342_(), at.m_123343_());
        }
    }

    /** The blocks around the viewer get their display ticks (Block.m_214162_), 667 tries within 16 and 32 blocks. */
    public void m_104784_(int x, int y, int z) { // animateTick
        BlockPos.MutableBlockPos pos = new BlockPos.MutableBlockPos();
        for (int i = 0; i < 667; i++) {
            for (int range : new int[] {16, 32}) {
                pos.m_122178_(x + f_46441_.m_188503_(range) - f_46441_.m_188503_(range),
                        y + f_46441_.m_188503_(range) - f_46441_.m_188503_(range),
                        z + f_46441_.m_188503_(range) - f_46441_.m_188503_(range));
                BlockState state = m_8055_(pos);
                state.m_60734_().m_214162_(state, this, pos, f_46441_);
            }
        }
    }

    public float m_104805_(float partialTick) { // getSkyDarken
        double d = m_46468_() / 24000.0 - 0.25;
        d -= Math.floor(d);
        double e = 0.5 - Math.cos(d * Math.PI) / 2.0;
        float timeOfDay = (float) (d * 2.0 + e) / 3.0F;
        float g = 1.0F - (Mth.m_14089_(timeOfDay * ((float) Math.PI * 2F)) * 2.0F + 0.2F);
        g = 1.0F - Mth.m_14036_(g, 0.0F, 1.0F);
        return g * 0.8F + 0.2F;
    }
}
