package com.cybevel.atomicimpact.radiation;

import com.cybevel.atomicimpact.config.AIConfig;
import com.cybevel.atomicimpact.config.Cfg;
import com.cybevel.atomicimpact.item.GeigerCounterItem;
import com.cybevel.atomicimpact.item.HazmatArmorItem;
import com.cybevel.atomicimpact.item.Radioactive;
import com.cybevel.atomicimpact.network.ModNetwork;
import com.cybevel.atomicimpact.network.RadiationSyncPacket;
import com.cybevel.atomicimpact.registry.ModDamageTypes;
import com.cybevel.atomicimpact.registry.ModEffects;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.Mth;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.MobType;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.LogicalSide;
import net.minecraftforge.fml.common.Mod;

/**
 * Player-side of the radiation system: accumulates dose from the environment and
 * the player's own inventory, advances radiation sickness, wears out hazmat suits and
 * syncs rate, dose and sickness to the client. Also applies radiation poisoning to
 * mobs inside zones.
 */
@Mod.EventBusSubscriber(modid = "atomicimpact")
public final class RadiationHandler {

    /** Persistent-data key for the player's accumulated dose. */
    public static final String DOSE_TAG = "atomicimpact_dose";

    /**
     * Wear is applied to these four slots in this order; each piece loses one point per wear pass.
     */
    private static final EquipmentSlot[] ARMOR_SLOTS = {
            EquipmentSlot.HEAD, EquipmentSlot.CHEST, EquipmentSlot.LEGS, EquipmentSlot.FEET };

    private RadiationHandler() {
    }

    @SubscribeEvent
    public static void onPlayerTick(TickEvent.PlayerTickEvent event) {
        if (event.phase != TickEvent.Phase.END || event.side != LogicalSide.SERVER) {
            return;
        }
        // Runs only when f_19797_ is a multiple of 10. The dose gain, the decay and the sickness
        // step below all assume this 10-tick step.
        if (!(event.player instanceof ServerPlayer player) || player.f_19797_ % 10 != 0) {
            return;
        }
        ServerLevel level = player.m_284548_();

        // Environment rate at the player's position, sheltered by nearby solid matter.
        double env = 0.0;
        if (Cfg.get(AIConfig.ENABLE_RADIATION, true)) {
            RadiationData data = RadiationData.get(level);
            if (!data.isEmpty()) {
                env = data.rateAt(player.m_20185_(), player.m_20186_(), player.m_20189_(), level.m_46467_());
                if (env > 0.0) {
                    // Shelter is only computed for a positive rate, so the block scan is skipped
                    // where the rate is zero.
                    env *= shelterFactor(level, BlockPos.m_274446_(player.m_146892_()));
                }
            }
        }

        double carried = carriedRate(player);
        // Carried items still count when radiation is disabled, so the synced rate can be nonzero
        // while nothing is absorbed.
        double rate = env + carried;

        CompoundTag tag = player.getPersistentData();
        float dose = tag.m_128457_(DOSE_TAG);

        boolean hazmat = HazmatArmorItem.hasFullSet(player);
        boolean creative = player.m_7500_() || player.m_5833_();
        // A full hazmat set blocks all intake, including from carried items, but it does not
        // suppress sickness already underway.
        double absorbed = (hazmat || creative || !Cfg.get(AIConfig.ENABLE_RADIATION, true)) ? 0.0 : rate;

        // Resistance tempers absorbed dose, slowing sickness accumulation.
        if (player.m_21023_(ModEffects.RADIATION_RESISTANCE.get())) {
            absorbed *= RadiationResistanceEffect.DOSE_FACTOR;
        }

        // Each step adds rate/100, so a rate of 25 reaches THRESHOLD (0.25) in a single step.
        dose += (float) (absorbed * 10.0 / 1000.0);
        // Dose slowly decays while little is being absorbed.
        if (absorbed < 0.05) {
            // Decay is 0.0006 per step, so a dose of 0.25 needs about 417 quiet steps to clear.
            // Absorption under 0.05 adds at most 0.0005, so the dose still declines.
            dose = Math.max(0.0f, dose - 0.0006f);
        }

        tag.m_128350_(DOSE_TAG, dose);
        // Only the creative flag or a disabled system grants immunity; hazmat wearers keep their
        // symptoms.
        int stage = RadiationSickness.update(player, dose,
                creative || !Cfg.get(AIConfig.ENABLE_RADIATION, true));

        // Hazmat wears out over time in hot zones.
        if (hazmat && env > 0.01 && player.f_19797_ % 100 == 0
                && Cfg.get(AIConfig.HAZMAT_WEARS_OUT, true)) {
            // This runs every 100 ticks, which is every tenth step, so each piece loses one point
            // per ten steps spent in a zone.
            for (EquipmentSlot slot : ARMOR_SLOTS) {
                ItemStack s = player.m_6844_(slot);
                s.m_41622_(1, player, p -> p.m_21166_(slot));
            }
        }

        // Client sync: rate + dose + sickness stage for the HUD/UI.
        float sickness = RadiationSickness.sickness(player);
        // Packets stop once rate, dose and sickness are all near zero, unless a Geiger counter is
        // in either hand.
        if (rate > 1.0e-9 || dose > 0.001f || sickness > 0.001f || holdingGeiger(player)) {
            ModNetwork.sendTo(player, new RadiationSyncPacket((float) rate, dose, (byte) stage, sickness));
        }
    }

    /** Periodically prunes expired zones and applies radiation poisoning to mobs inside them. */
    @SubscribeEvent
    public static void onLevelTick(TickEvent.LevelTickEvent event) {
        if (event.phase != TickEvent.Phase.END || !(event.level instanceof ServerLevel level)) {
            return;
        }
        long time = level.m_46467_();
        // Runs every 40 ticks. The 120-tick poisoning below outlasts that gap, so a mob that stays
        // inside keeps the effect without a break.
        if (time % 40 != 0) {
            return;
        }
        RadiationData data = RadiationData.get(level);
        if (data.isEmpty()) {
            return;
        }
        // Expired zones are pruned even when radiation or mob effects are disabled.
        data.prune(time);
        if (!Cfg.get(AIConfig.ENABLE_RADIATION, true)
                || !Cfg.get(AIConfig.RADIATION_AFFECTS_MOBS, true)) {
            return;
        }
        MobEffect poisoning = ModEffects.RADIATION_POISONING.get();
        for (RadiationZone zone : data.zones()) {
            double r = zone.reach();
            // The box extends 48 blocks below and 96 above the zone centre, and by reach on each
            // horizontal side.
            AABB box = new AABB(zone.x - r, zone.y - 48, zone.z - r, zone.x + r, zone.y + 96, zone.z + r);
            List<LivingEntity> mobs = level.m_6443_(LivingEntity.class, box,
                    e -> !(e instanceof Player) && e.m_6084_() && e.m_6336_() != MobType.f_21641_);
            int processed = 0;
            for (LivingEntity mob : mobs) {
                // At most 256 mobs are handled per zone per pass.
                if (++processed > 256) {
                    break;
                }
                double rate = data.rateAt(mob.m_20185_(), mob.m_20186_(), mob.m_20189_(), time);
                if (rate < 0.5) {
                    continue;
                }
                rate *= shelterFactor(level, mob.m_20183_());
                // Shelter can push the rate to 0.5 or below, which gives -1 and no effect.
                // Example: a rate of 10 at a factor of 0.27 gives 2.7, which is amplifier 0.
                int amp = rate > 200 ? 3 : rate > 30 ? 2 : rate > 5 ? 1 : rate > 0.5 ? 0 : -1;
                if (amp >= 0) {
                    mob.m_7292_(new MobEffectInstance(poisoning, 120, amp));
                }
            }
        }
    }

    /**
     * How much of a zone's rate reaches a position (0.002..1), from local shielding only:
     * solid matter straight overhead and in the first blocks on every horizontal side.
     * Positions open to the sky get the full rate.
     */
    public static double shelterFactor(ServerLevel level, BlockPos pos) {
        // Positions that fail this check, and positions open to the sky, take the full rate.
        if (!level.m_46805_(pos)) {
            return 1.0;
        }
        // Open to the sky: no shielding.
        if (level.m_45527_(pos)) {
            return 1.0;
        }
        // A covered position gets at most 0.6 even with no mass around it. Example: five overhead
        // blocks weighing 2 each give mass 10 and a factor of 0.6/2.2 ≈ 0.27.
        double mass = 0.0;
        BlockPos.MutableBlockPos m = new BlockPos.MutableBlockPos();
        // Overhead: 24-block column straight up.
        for (int i = 1; i <= 24; i++) {
            m.m_122178_(pos.m_123341_(), pos.m_123342_() + i, pos.m_123343_());
            if (m.m_123342_() >= level.m_151558_()) {
                break;
            }
            mass += massOf(level.m_8055_(m));
        }
        // Horizontal neighbours, six blocks each way, count at 35% of their mass.
        for (Direction d : Direction.Plane.HORIZONTAL) {
            for (int i = 1; i <= 6; i++) {
                m.m_122190_(pos).m_122175_(d, i);
                // Each direction stops at its first position that fails the same check as the
                // start position.
                if (!level.m_46805_(m)) {
                    break;
                }
                mass += massOf(level.m_8055_(m)) * 0.35;
            }
        }
        // Clamped to at least 0.2% of the zone's rate.
        return Mth.m_14008_(0.6 / (1.0 + mass * 0.12), 0.002, 1.0);
    }

    private static double massOf(BlockState state) {
        if (state.m_60795_()) {
            return 0.0;
        }
        // The weight is capped at 20 before tripling, so one block counts at most 60. The largest
        // possible mass, 24×60 + 24×60×0.35 = 1944, gives about 0.0026.
        double m = Math.min(20.0, state.m_60734_().m_7325_() + 0.5);
        if (state.m_204336_(ModDamageTypes.RADIATION_SHIELDING)) {
            m *= 3.0; // shielding blocks count triple
        }
        return m;
    }

    /**
     * Emission is multiplied by stack size, so a stack of 64 counts as 64 items.
     */
    private static double carriedRate(Player player) {
        double sum = 0.0;
        for (int i = 0; i < player.m_150109_().m_6643_(); i++) {
            ItemStack stack = player.m_150109_().m_8020_(i);
            if (!stack.m_41619_() && stack.m_41720_() instanceof Radioactive r) {
                sum += r.emission() * stack.m_41613_();
            }
        }
        return sum;
    }

    private static boolean holdingGeiger(Player player) {
        return player.m_21205_().m_41720_() instanceof GeigerCounterItem
                || player.m_21206_().m_41720_() instanceof GeigerCounterItem;
    }

    /** Read a player's accumulated dose. */
    public static float getDose(Player player) {
        return player.getPersistentData().m_128457_(DOSE_TAG);
    }

    /** Set a player's dose, never below zero. */
    public static void setDose(Player player, float dose) {
        player.getPersistentData().m_128350_(DOSE_TAG, Math.max(0.0f, dose));
    }
}
