// Stand-in for Minecraft 1.20.1's net.minecraft.world.entity.item.FallingBlockEntity (host stub, not the product).
package net.minecraft.world.entity.item;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.NbtUtils;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;

/** A falling block: gravity and drag; where it lands on a replaceable block it becomes that block, else it drops. */
public class FallingBlockEntity extends Entity {
    private BlockState blockState = Blocks.f_49994_.m_49966_();
    public int f_31942_; // time
    public boolean f_31943_ = true; // dropItem
    private boolean cancelDrop;
    private boolean hurtEntities;
    private float fallDamagePerDistance;
    private int fallDamageMax = 40;
    @Nullable
    public CompoundTag f_31944_; // blockData

    public FallingBlockEntity(EntityType<? extends FallingBlockEntity> type, Level level) {
        super(type, level);
    }

    private FallingBlockEntity(Level level, double x, double y, double z, BlockState state) {
        this(EntityType.f_20450_, level);
        this.blockState = state;
        this.f_19850_ = true;
        this.m_6034_(x, y, z);
        this.m_20256_(net.minecraft.world.phys.Vec3.f_82478_);
        this.f_19854_ = x;
        this.f_19855_ = y;
        this.f_19856_ = z;
        this.m_31959_(this.m_20183_());
    }

    public static FallingBlockEntity m_201971_(Level level, BlockPos pos, BlockState state) { // fall
        // The game stores the state with waterlogging removed, so the landed block is dry; here
        // the state is kept as given.
        FallingBlockEntity e = new FallingBlockEntity(level, pos.m_123341_() + 0.5, pos.m_123342_(), pos.m_123343_() + 0.5, state);
        level.m_7731_(pos, state.m_60819_().m_76188_(), 3);
        level.m_7967_(e);
        return e;
    }

    public void m_149656_(float damagePerDistance, int max) { // setHurtsEntities
        this.hurtEntities = true;
        this.fallDamagePerDistance = damagePerDistance;
        this.fallDamageMax = max;
    }

    /** Landing after a fall hurts the living things under it: per block fallen beyond one, up to the maximum. */
    @Override
    public boolean m_142535_(float fallDistance, float multiplier, DamageSource source) { // causeFallDamage
        if (!hurtEntities) return false;
        int blocks = (int) Math.ceil(fallDistance - 1.0F);
        if (blocks < 0) return false;
        // An anvil here takes no wear on landing and uses no anvil damage source, unlike the game.
        // Creative players are not spared either.
        float damage = Math.min((float) Math.floor(blocks * fallDamagePerDistance), fallDamageMax);
        if (damage <= 0) return false;
        DamageSource hit = damage("falling_block");
        for (Entity e : m_9236_().m_6249_(this, m_20191_(), e -> e instanceof LivingEntity l && l.m_6084_() && !l.m_5833_())) {
            e.m_6469_(hit, damage);
        }
        return false;
    }

    @Override
    public void m_141965_(net.minecraft.network.protocol.game.ClientboundAddEntityPacket packet) { // recreateFromPacket
        super.m_141965_(packet);
        this.blockState = ((FallingBlockEntity) packet.entity()).blockState; // the packet's data: the block state
        this.f_19850_ = true;
        m_31959_(m_20183_());
    }

    public void m_31959_(BlockPos pos) { // setStartPos: the start drives only the game's rendering
    }

    @Override
    protected void m_8097_() {
    }

    @Override
    public void m_8119_() {
        super.m_8119_();
        if (blockState.m_60795_()) {
            m_146870_();
            return;
        }
        ++f_31942_;
        if (!m_20068_()) m_20256_(m_20184_().m_82520_(0.0, -0.04, 0.0));
        moveWithCollisions(m_20184_());
        Level level = m_9236_();
        if (!level.f_46443_ && !m_213877_()) {
            BlockPos pos = m_20183_();
            if (!m_20096_()) {
                if (f_31942_ > 100 && (pos.m_123342_() <= level.m_141937_() || pos.m_123342_() > level.m_151558_()) || f_31942_ > 600) {
                    drop();
                    m_146870_();
                }
            } else {
                BlockState at = level.m_8055_(pos);
                m_20256_(m_20184_().m_82542_(0.7, -0.5, 0.7));
                // The game also requires that the block can survive at this spot and will not fall
                // again at once. It also restores block entity data and calls the block's landing
                // hook; here only replaceability is checked.
                if (!cancelDrop && at.m_247087_() && level.m_7731_(pos, blockState, 3)) {
                    m_146870_();
                } else {
                    m_146870_();
                    drop();
                }
            }
        }
        m_20256_(m_20184_().m_82490_(0.98));
    }

    private void drop() {
        // The game also requires the doEntityDrops game rule to be on.
        if (f_31943_ && !cancelDrop) {
            ItemStack stack = new ItemStack(blockState.m_60734_());
            if (!stack.m_41619_()) {
                m_9236_().m_7967_(new ItemEntity(m_9236_(), m_20185_(), m_20186_(), m_20189_(), stack));
            }
        }
    }

    @Override
    protected void m_7380_(CompoundTag tag) {
        tag.m_128365_("BlockState", NbtUtils.m_129202_(blockState));
        tag.m_128405_("Time", f_31942_);
        tag.m_128379_("DropItem", f_31943_);
        tag.m_128379_("HurtEntities", hurtEntities);
        tag.m_128350_("FallHurtAmount", fallDamagePerDistance);
        tag.m_128405_("FallHurtMax", fallDamageMax);
        tag.m_128379_("CancelDrop", cancelDrop);
        if (f_31944_ != null) tag.m_128365_("TileEntityData", f_31944_);
    }

    @Override
    protected void m_7378_(CompoundTag tag) {
        if (tag.m_128441_("BlockState")) {
            blockState = NbtUtils.m_247651_(m_9236_().m_246945_(net.minecraft.core.registries.Registries.f_256747_),
                    tag.m_128469_("BlockState"));
        }
        f_31942_ = tag.m_128451_("Time");
        if (tag.m_128441_("HurtEntities")) {
            hurtEntities = tag.m_128471_("HurtEntities");
            fallDamagePerDistance = tag.m_128457_("FallHurtAmount");
            fallDamageMax = tag.m_128451_("FallHurtMax");
        }
        if (tag.m_128441_("DropItem")) f_31943_ = tag.m_128471_("DropItem");
        if (tag.m_128441_("TileEntityData")) f_31944_ = tag.m_128469_("TileEntityData");
        cancelDrop = tag.m_128471_("CancelDrop");
        if (blockState.m_60795_()) blockState = Blocks.f_49994_.m_49966_();
    }
}
