// Stand-in for Minecraft 1.20.1's net.minecraft.world.entity.Entity (host stub, not the product).
package net.minecraft.world.entity;

import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.DoubleTag;
import net.minecraft.nbt.FloatTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.protocol.game.ClientboundAddEntityPacket;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.RandomSource;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageType;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

/**
 * Plain entity state with position, motion, fire and removal, plus a block mover used only by this
 * host; much of the game's behaviour is absent, such as water, portals, riding and synched flags.
 */
public abstract class Entity {
    private static final AtomicInteger ENTITY_COUNTER = new AtomicInteger();
    private static double viewScale = 1.0;

    private final EntityType<?> type;
    private Level level;
    private int id = ENTITY_COUNTER.incrementAndGet();
    protected UUID uuid = UUID.randomUUID();
    private Vec3 position = Vec3.f_82478_;
    private Vec3 deltaMovement = Vec3.f_82478_;
    private AABB bb;
    private float yRot;
    private float xRot;
    private boolean onGround;
    private boolean shiftKeyDown;
    private boolean invulnerable;
    private boolean noGravity;
    private int remainingFireTicks;
    private int ticksFrozen;
    @Nullable
    private RemovalReason removalReason;
    private CompoundTag persistentData;

    public boolean f_19850_; // blocksBuilding
    public double f_19854_; // xo
    public double f_19855_; // yo
    public double f_19856_; // zo
    public double f_19790_; // xOld
    public double f_19791_; // yOld
    public double f_19792_; // zOld
    public float f_19859_; // yRotO
    public float f_19860_; // xRotO
    public boolean f_19794_; // noPhysics
    public boolean f_19864_; // hurtMarked
    public float f_19789_; // fallDistance
    public int f_19797_; // tickCount
    public int f_19802_; // invulnerableTime
    protected final RandomSource f_19796_ = RandomSource.m_216327_(); // random
    protected final SynchedEntityData f_19804_; // entityData

    public Entity(EntityType<?> type, Level level) {
        this.type = type;
        this.level = level;
        this.bb = type.m_20680_().m_20384_(Vec3.f_82478_);
        this.f_19804_ = new SynchedEntityData(this);
        this.m_8097_();
        this.m_6034_(0.0, 0.0, 0.0);
    }

    // ---- identity -------------------------------------------------------------

    public EntityType<?> m_6095_() { // getType
        return type;
    }

    public int m_19879_() { // getId
        return id;
    }

    public void m_20234_(int id) { // setId
        this.id = id;
    }

    public UUID m_20148_() { // getUUID
        return uuid;
    }

    public RandomSource m_217043_() { // getRandom
        return f_19796_;
    }

    public Level m_9236_() { // level
        return level;
    }

    public Component m_7755_() { // getName
        // Custom names are not supported; only the type's description is returned.
        return type.m_20676_();
    }

    /** Forge: data kept with the entity and saved under "ForgeData". */
    public CompoundTag getPersistentData() {
        if (persistentData == null) persistentData = new CompoundTag();
        return persistentData;
    }

    // ---- position, rotation, motion ----------------------------------------------

    public Vec3 m_20182_() { // position
        return position;
    }

    public double m_20185_() { // getX
        return position.f_82479_;
    }

    public double m_20186_() { // getY
        return position.f_82480_;
    }

    public double m_20189_() { // getZ
        return position.f_82481_;
    }

    public float m_20192_() { // getEyeHeight
        return type.m_20680_().f_20378_ * 0.85F;
    }

    public double m_20188_() { // getEyeY
        return position.f_82480_ + m_20192_();
    }

    public Vec3 m_146892_() { // getEyePosition
        return new Vec3(m_20185_(), m_20188_(), m_20189_());
    }

    public BlockPos m_20183_() { // blockPosition
        return BlockPos.m_274561_(m_20185_(), m_20186_(), m_20189_());
    }

    public void m_6034_(double x, double y, double z) { // setPos
        this.position = new Vec3(x, y, z);
        this.bb = type.m_20680_().m_20384_(position);
    }

    public void m_146884_(Vec3 pos) { // setPos
        m_6034_(pos.f_82479_, pos.f_82480_, pos.f_82481_);
    }

    public void m_7678_(double x, double y, double z, float yRot, float xRot) { // moveTo
        m_6034_(x, y, z);
        this.f_19854_ = this.f_19790_ = x;
        this.f_19855_ = this.f_19791_ = y;
        this.f_19856_ = this.f_19792_ = z;
        m_146922_(yRot);
        m_146926_(xRot);
        this.f_19859_ = yRot;
        this.f_19860_ = xRot;
    }

    public void m_20219_(Vec3 pos) { // moveTo
        m_7678_(pos.f_82479_, pos.f_82480_, pos.f_82481_, m_146908_(), m_146909_());
    }

    public AABB m_20191_() { // getBoundingBox
        return bb;
    }

    public float m_20205_() { // getBbWidth
        return type.m_20680_().f_20377_;
    }

    public float m_20206_() { // getBbHeight
        return type.m_20680_().f_20378_;
    }

    public Vec3 m_20184_() { // getDeltaMovement
        return deltaMovement;
    }

    public void m_20256_(Vec3 motion) { // setDeltaMovement
        this.deltaMovement = motion;
    }

    public void m_20334_(double x, double y, double z) { // setDeltaMovement
        this.deltaMovement = new Vec3(x, y, z);
    }

    public float m_146908_() { // getYRot
        return yRot;
    }

    public float m_146909_() { // getXRot
        return xRot;
    }

    public void m_146922_(float yRot) { // setYRot
        if (Float.isFinite(yRot)) this.yRot = yRot;
    }

    public void m_146926_(float xRot) { // setXRot
        if (Float.isFinite(xRot)) this.xRot = xRot;
    }

    public Vec3 m_20252_(float partialTick) { // getViewVector
        float xr = partialTick == 1.0F ? m_146909_() : f_19860_ + (m_146909_() - f_19860_) * partialTick;
        float yr = partialTick == 1.0F ? m_146908_() : f_19859_ + (m_146908_() - f_19859_) * partialTick;
        return viewVector(xr, yr);
    }

    private static Vec3 viewVector(float xRot, float yRot) {
        float pitch = xRot * ((float) Math.PI / 180F);
        float yaw = -yRot * ((float) Math.PI / 180F);
        double c = Math.cos(pitch);
        return new Vec3(Math.sin(yaw) * c, -Math.sin(pitch), Math.cos(yaw) * c);
    }

    public net.minecraft.core.Direction m_6350_() { // getDirection
        return net.minecraft.core.Direction.m_122364_(m_146908_());
    }

    public boolean m_20096_() { // onGround
        return onGround;
    }

    public void m_6853_(boolean onGround) { // setOnGround
        this.onGround = onGround;
    }

    public boolean m_20068_() { // isNoGravity
        return noGravity;
    }

    public void m_20242_(boolean noGravity) { // setNoGravity
        this.noGravity = noGravity;
    }

    public double m_20238_(Vec3 pos) { // distanceToSqr
        double dx = m_20185_() - pos.f_82479_, dy = m_20186_() - pos.f_82480_, dz = m_20189_() - pos.f_82481_;
        return dx * dx + dy * dy + dz * dz;
    }

    public double m_20275_(double x, double y, double z) { // distanceToSqr
        double dx = m_20185_() - x, dy = m_20186_() - y, dz = m_20189_() - z;
        return dx * dx + dy * dy + dz * dz;
    }

    /** Host-side plain mover: shifts the box by the motion, stopping at blocks whose state is solid. */
    protected void moveWithCollisions(Vec3 motion) {
        // Each axis moves in turn, y first, and every block whose state gives true from m_280296_
        // counts as a full cube; the game uses each block's collision shape.
        if (f_19794_) {
            m_6034_(m_20185_() + motion.f_82479_, m_20186_() + motion.f_82480_, m_20189_() + motion.f_82481_);
            return;
        }
        double dy = clampAxis(1, motion.f_82480_);
        double dx = clampAxis(0, motion.f_82479_);
        double dz = clampAxis(2, motion.f_82481_);
        m_6853_(motion.f_82480_ < 0 && dy != motion.f_82480_);
        if (m_20096_()) {
            if (f_19789_ > 0.0F) m_142535_(f_19789_, 1.0F, damage("fall"));
            f_19789_ = 0;
        } else if (dy < 0) {
            f_19789_ -= (float) dy;
        }
        Vec3 v = m_20184_();
        m_20334_(dx != motion.f_82479_ ? 0 : v.f_82479_, dy != motion.f_82480_ ? 0 : v.f_82480_,
                dz != motion.f_82481_ ? 0 : v.f_82481_);
    }

    private double clampAxis(int axis, double d) {
        if (d == 0) return 0;
        double step = d;
        // The move goes in steps of at most 0.5: d = -1.2 gives three steps of -0.4, and it stops
        // before the first blocked one.
        int steps = (int) Math.ceil(Math.abs(d) / 0.5);
        double part = d / steps;
        double done = 0;
        for (int i = 0; i < steps; i++) {
            double x = m_20185_() + (axis == 0 ? part : 0);
            double y = m_20186_() + (axis == 1 ? part : 0);
            double z = m_20189_() + (axis == 2 ? part : 0);
            if (blockedAt(x, y, z)) {
                // snap flush against the block face
                if (axis == 1 && part < 0) {
                    // From y 5.3, a step of -0.4 reaches 4.9 and is blocked at block 4, so y snaps
                    // to 5.0 and the returned move is -0.3, which also marks the entity on ground.
                    double floorTop = Math.floor(y) + 1.0;
                    if (floorTop <= m_20186_()) { double s = floorTop - m_20186_(); m_6034_(m_20185_(), floorTop, m_20189_()); done += s; }
                }
                return done;
            }
            m_6034_(x, y, z);
            done += part;
        }
        return step;
    }

    private boolean blockedAt(double x, double y, double z) {
        double hw = m_20205_() / 2.0;
        int x0 = (int) Math.floor(x - hw + 1e-7), x1 = (int) Math.floor(x + hw - 1e-7);
        int y0 = (int) Math.floor(y + 1e-7), y1 = (int) Math.floor(y + m_20206_() - 1e-7);
        int z0 = (int) Math.floor(z - hw + 1e-7), z1 = (int) Math.floor(z + hw - 1e-7);
        for (int bx = x0; bx <= x1; bx++)
            for (int by = y0; by <= y1; by++)
                for (int bz = z0; bz <= z1; bz++) {
                    BlockState s = level.m_8055_(new BlockPos(bx, by, bz));
                    if (s.m_280296_()) return true;
                }
        return false;
    }

    // ---- ticking ---------------------------------------------------------------

    public void m_8119_() { // tick
        m_6075_();
    }

    /** Old position and rotation kept, tick count advanced, fire burns, falling out of the world removes. */
    public void m_6075_() { // baseTick
        this.f_19854_ = this.f_19790_ = m_20185_();
        this.f_19855_ = this.f_19791_ = m_20186_();
        this.f_19856_ = this.f_19792_ = m_20189_();
        this.f_19859_ = m_146908_();
        this.f_19860_ = m_146909_();
        this.f_19797_++;
        if (f_19802_ > 0) f_19802_--;
        if (!level.f_46443_ && remainingFireTicks > 0) {
            if (m_5825_()) {
                remainingFireTicks = Math.max(0, remainingFireTicks - 4);
            } else {
                if (remainingFireTicks % 20 == 0) m_6469_(damage("on_fire"), 1.0F);
                remainingFireTicks--;
            }
        }
        if (m_20186_() < level.m_141937_() - 64) {
            m_6088_();
        }
    }

    protected void m_6088_() { // onBelowWorld
        m_146870_();
    }

    /** A damage source of a vanilla damage type, read from the level's registry. */
    protected DamageSource damage(String vanillaType) {
        ResourceKey<DamageType> key = ResourceKey.m_135785_(Registries.f_268580_, new ResourceLocation("minecraft", vanillaType));
        return new DamageSource(level.m_9598_().m_175515_(Registries.f_268580_).m_246971_(key));
    }

    /** Called by the mover on landing after a fall; plain entities take nothing. */
    public boolean m_142535_(float fallDistance, float multiplier, DamageSource source) { // causeFallDamage
        return false;
    }

    // ---- fire, frost, damage --------------------------------------------------------------

    public void m_20254_(int seconds) { // setSecondsOnFire
        // Fire protection does not shorten the burn here, unlike the game's class for living
        // entities.
        int ticks = seconds * 20;
        if (remainingFireTicks < ticks) remainingFireTicks = ticks;
    }

    public void m_20095_() { // clearFire
        this.remainingFireTicks = 0;
    }

    public boolean m_6060_() { // isOnFire
        // The client-side fire flag that the game's class also reads is ignored.
        return !m_5825_() && remainingFireTicks > 0;
    }

    public int m_146888_() { // getTicksFrozen
        return ticksFrozen;
    }

    public void m_146917_(int ticks) { // setTicksFrozen
        this.ticksFrozen = ticks;
    }

    public boolean m_142079_() { // canFreeze
        // This always returns true; the game's class excludes types tagged freeze immune.
        return true;
    }

    public boolean m_5825_() { // fireImmune
        return type.m_20672_();
    }

    public boolean m_6673_(DamageSource source) { // isInvulnerableTo
        // The damage source is ignored; the game's class lets some sources bypass invulnerability
        // and checks fire and fall immunity.
        return m_213877_() || invulnerable;
    }

    /** Plain entities take no damage; living ones override. */
    public boolean m_6469_(DamageSource source, float amount) { // hurt
        if (m_6673_(source)) return false;
        f_19864_ = true;
        return false;
    }

    // ---- flags -----------------------------------------------------------------------

    public boolean m_6144_() { // isShiftKeyDown
        return shiftKeyDown;
    }

    public void m_20260_(boolean down) { // setShiftKeyDown
        this.shiftKeyDown = down;
    }

    public boolean m_5833_() { // isSpectator
        return false;
    }

    public boolean m_6087_() { // isPickable
        return false;
    }

    public boolean m_6094_() { // isPushable
        return false;
    }

    public boolean m_142391_() { // shouldBeSaved
        // Only removal decides here; the game's class also refuses passengers and honours removal
        // reasons that still save.
        return removalReason == null;
    }

    public boolean m_6783_(double distanceSqr) { // shouldRenderAtSqrDistance
        double size = (m_20205_() * 2.0 + m_20206_()) / 3.0;
        size *= 64.0 * viewScale;
        return distanceSqr < size * size;
    }

    public static double m_20150_() { // getViewScale
        return viewScale;
    }

    public Packet<ClientGamePacketListener> m_5654_() { // getAddEntityPacket
        return new ClientboundAddEntityPacket(this);
    }

    /** As the client does with an add packet: the server entity's id, UUID, position, rotation and motion. */
    public void m_141965_(ClientboundAddEntityPacket packet) { // recreateFromPacket
        // Exact values are copied from the sending entity; the game's packet rounds rotations to
        // bytes and clamps motion.
        Entity from = packet.entity();
        m_20234_(from.id);
        this.uuid = from.uuid;
        m_7678_(from.m_20185_(), from.m_20186_(), from.m_20189_(), from.yRot, from.xRot);
        m_20256_(from.deltaMovement);
    }

    // ---- removal ------------------------------------------------------------------------

    public void m_146870_() { // discard
        m_142687_(RemovalReason.DISCARDED);
    }

    public void m_142687_(RemovalReason reason) { // remove
        // Only the first reason is kept; the game's class also detaches riders and tells the
        // level.
        if (removalReason == null) removalReason = reason;
    }

    public boolean m_213877_() { // isRemoved
        return removalReason != null;
    }

    public boolean m_6084_() { // isAlive
        return !m_213877_();
    }

    // ---- synched data, save and load -------------------------------------------------------

    public SynchedEntityData m_20088_() { // getEntityData
        return f_19804_;
    }

    protected abstract void m_8097_(); // defineSynchedData

    protected abstract void m_7378_(CompoundTag tag); // readAdditionalSaveData

    protected abstract void m_7380_(CompoundTag tag); // addAdditionalSaveData

    public CompoundTag m_20240_(CompoundTag tag) { // saveWithoutId
        tag.m_128365_("Pos", doubles(m_20185_(), m_20186_(), m_20189_()));
        tag.m_128365_("Motion", doubles(deltaMovement.f_82479_, deltaMovement.f_82480_, deltaMovement.f_82481_));
        ListTag rotation = new ListTag();
        rotation.add(FloatTag.m_128566_(yRot));
        rotation.add(FloatTag.m_128566_(xRot));
        tag.m_128365_("Rotation", rotation);
        tag.m_128350_("FallDistance", f_19789_);
        // Fire is written as an int here, where the game's class writes a short.
        tag.m_128405_("Fire", remainingFireTicks);
        tag.m_128405_("TicksFrozen", ticksFrozen);
        tag.m_128379_("OnGround", onGround);
        tag.m_128379_("Invulnerable", invulnerable);
        tag.m_128379_("NoGravity", noGravity);
        tag.m_128362_("UUID", uuid);
        if (persistentData != null) tag.m_128365_("ForgeData", persistentData);
        m_7380_(tag);
        return tag;
    }

    public void m_20258_(CompoundTag tag) { // load
        ListTag pos = tag.m_128437_("Pos", 6);
        ListTag motion = tag.m_128437_("Motion", 6);
        ListTag rotation = tag.m_128437_("Rotation", 5);
        // There are no finite or range checks on the loaded position and motion, unlike the game's
        // class, which clamps them.
        m_7678_(pos.m_128772_(0), pos.m_128772_(1), pos.m_128772_(2), rotation.m_128775_(0), rotation.m_128775_(1));
        m_20334_(motion.m_128772_(0), motion.m_128772_(1), motion.m_128772_(2));
        f_19789_ = tag.m_128457_("FallDistance");
        remainingFireTicks = tag.m_128451_("Fire");
        ticksFrozen = tag.m_128451_("TicksFrozen");
        onGround = tag.m_128471_("OnGround");
        invulnerable = tag.m_128471_("Invulnerable");
        noGravity = tag.m_128471_("NoGravity");
        if (tag.m_128403_("UUID")) uuid = tag.m_128342_("UUID");
        if (tag.m_128441_("ForgeData")) persistentData = tag.m_128469_("ForgeData");
        m_7378_(tag);
    }

    private static ListTag doubles(double... values) {
        ListTag list = new ListTag();
        for (double v : values) list.add(DoubleTag.m_128500_(v));
        return list;
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "['" + m_7755_().getString() + "'/" + id + ", x=" + String.format("%.2f", m_20185_())
                + ", y=" + String.format("%.2f", m_20186_()) + ", z=" + String.format("%.2f", m_20189_()) + "]";
    }

    /**
     * Two of the game's five reasons, unloading to a chunk and changing dimension, are absent.
     */
    public enum RemovalReason {
        KILLED,
        DISCARDED,
        UNLOADED_WITH_PLAYER
    }
}
