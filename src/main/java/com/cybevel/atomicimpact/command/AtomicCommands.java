/*
 * Registers the /atomicimpact command tree each time Forge fires RegisterCommandsEvent. The
 * detonate branch gets one child per non-hidden BombType; abort, radiation and dose are fixed
 * literals that map to static handlers. Each handler reads the source's ServerLevel or player and
 * calls into DetonationManager, RadiationData or RadiationHandler. It then sends a translated
 * feedback message and returns a count as the command result. Handlers that change the world or
 * radiation data pass true as the feedback flag, while the read-only ones and the per-player dose
 * commands pass false.
 */
package com.cybevel.atomicimpact.command;

import com.cybevel.atomicimpact.blast.DetonationManager;
import com.cybevel.atomicimpact.block.BombType;
import com.cybevel.atomicimpact.radiation.RadiationData;
import com.cybevel.atomicimpact.radiation.RadiationHandler;
import com.cybevel.atomicimpact.radiation.RadiationSickness;
import com.cybevel.atomicimpact.registry.ModEffects;
import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.util.Locale;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.commands.arguments.coordinates.BlockPosArgument;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * /atomicimpact - requires permission level 2. {@code detonate <type> <pos>}, abort, radiation and dose tools.
 */
@Mod.EventBusSubscriber(modid = "atomicimpact")
public final class AtomicCommands {

    /**
     * Holds only static members and is never instantiated.
     */
    private AtomicCommands() {}

    @SubscribeEvent
    public static void onRegisterCommands(RegisterCommandsEvent event) {
        register(event.getDispatcher());
    }

    /**
     * The detonate builder must be fully populated before it is attached to the root with then(),
     * which is why the loop runs first.
     */
    private static void register(CommandDispatcher<CommandSourceStack> dispatcher) {
        LiteralArgumentBuilder<CommandSourceStack> detonate = Commands.m_82127_("detonate");
        // Adds one literal per BombType whose isHidden() is false, so hidden types cannot be
        // typed. Each lambda captures its own type, which is how detonate learns which bomb was
        // chosen.
        for (BombType type : BombType.values()) {
            if (type.isHidden()) continue;
            detonate.then(Commands.m_82127_(type.id())
                    .then(Commands.m_82129_("pos", BlockPosArgument.m_118239_())
                            .executes(ctx -> detonate(ctx, type))));
        }

        // The requires check on the root node gates every subcommand beneath it, so the children
        // carry no requirement of their own.
        dispatcher.register(Commands.m_82127_("atomicimpact")
                .requires(src -> src.m_6761_(2))
                .then(detonate)
                .then(Commands.m_82127_("abort")
                        .executes(AtomicCommands::abort))
                .then(Commands.m_82127_("radiation")
                        .then(Commands.m_82127_("status").executes(AtomicCommands::radiationStatus))
                        .then(Commands.m_82127_("clear").executes(AtomicCommands::radiationClear)))
                .then(Commands.m_82127_("dose")
                        .executes(AtomicCommands::doseShow)
                        .then(Commands.m_82127_("reset").executes(AtomicCommands::doseReset))));
    }

    private static int detonate(CommandContext<CommandSourceStack> ctx, BombType type) throws CommandSyntaxException {
        ServerLevel level = ctx.getSource().m_81372_();
        // Parsing the position can throw CommandSyntaxException, which ends the command before
        // DetonationManager is called.
        BlockPos pos = BlockPosArgument.m_118242_(ctx, "pos");
        DetonationManager.detonate(level, pos, type);
        ctx.getSource().m_288197_(
                () -> Component.m_237110_("command.atomicimpact.detonated", type.id(), pos.m_123344_()), true);
        // The result is 1 whenever execution reaches this point.
        return 1;
    }

    private static int abort(CommandContext<CommandSourceStack> ctx) {
        int removed = DetonationManager.abortAll(ctx.getSource().m_81372_());
        ctx.getSource().m_288197_(
                () -> Component.m_237110_("command.atomicimpact.aborted", removed), true);
        // The result is the count that DetonationManager.abortAll reports, so an abort with
        // nothing pending yields 0.
        return removed;
    }

    private static int radiationStatus(CommandContext<CommandSourceStack> ctx) {
        ServerLevel level = ctx.getSource().m_81372_();
        RadiationData data = RadiationData.get(level);
        int zones = data.zones().size();
        // live rate at the command source's position
        double rate = data.rateAt(ctx.getSource().m_81371_().f_82479_, ctx.getSource().m_81371_().f_82480_,
                ctx.getSource().m_81371_().f_82481_, level.m_46467_());
        // Locale.ROOT keeps a dot as the decimal separator whatever the server locale is. For
        // example, a rate of 0.012345 prints as 0.0123.
        String rateText = String.format(Locale.ROOT, "%.4f", rate);
        ctx.getSource().m_288197_(
                () -> Component.m_237110_("command.atomicimpact.radiation_status", zones, rateText), false);
        // The zone count becomes the command result, so an area with no zones yields 0.
        return zones;
    }

    private static int radiationClear(CommandContext<CommandSourceStack> ctx) {
        // clear() reports how many entries it removed, and that number feeds both the message and
        // the result.
        int removed = RadiationData.get(ctx.getSource().m_81372_()).clear();
        ctx.getSource().m_288197_(
                () -> Component.m_237110_("command.atomicimpact.radiation_cleared", removed), true);
        return removed;
    }

    private static int doseShow(CommandContext<CommandSourceStack> ctx) throws CommandSyntaxException {
        // m_81375_ can throw CommandSyntaxException, which is why both dose handlers declare it.
        // Brigadier reports that failure to the source instead of running the rest of the handler.
        ServerPlayer player = ctx.getSource().m_81375_();
        // The dose is formatted to three decimals under Locale.ROOT, so 1.23456 shows as 1.235.
        String dose = String.format(Locale.ROOT, "%.3f", RadiationHandler.getDose(player));
        ctx.getSource().m_288197_(
                () -> Component.m_237110_("command.atomicimpact.dose", dose), false);
        return 1;
    }

    private static int doseReset(CommandContext<CommandSourceStack> ctx) throws CommandSyntaxException {
        ServerPlayer player = ctx.getSource().m_81375_();
        // The reset clears three separate stores in turn: the dose held by RadiationHandler,
        // RadiationSickness's record for the player, and the RADIATION_POISONING effect removed
        // through m_21195_.
        RadiationHandler.setDose(player, 0f);
        RadiationSickness.clear(player);
        player.m_21195_(ModEffects.RADIATION_POISONING.get());
        // No arguments are formatted here, so this message uses m_237115_ instead of the m_237110_
        // used elsewhere.
        ctx.getSource().m_288197_(() -> Component.m_237115_("command.atomicimpact.dose_reset"), false);
        return 1;
    }
}
