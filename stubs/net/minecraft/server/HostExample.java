// Stand-in host example: plays the game's part for Minecraft 1.20.1 and Forge 47 (host stub, not the product).
package net.minecraft.server;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import com.mojang.blaze3d.vertex.BufferBuilder;
import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.Camera;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.FogRenderer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderer;
import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.client.renderer.culling.Frustum;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.client.resources.sounds.SimpleSoundInstance;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.client.ConfigScreenHandler;
import net.minecraftforge.client.event.ClientPlayerNetworkEvent;
import net.minecraftforge.client.event.EntityRenderersEvent;
import net.minecraftforge.client.event.ModelEvent;
import net.minecraftforge.client.event.RegisterGuiOverlaysEvent;
import net.minecraftforge.client.event.RegisterParticleProvidersEvent;
import net.minecraftforge.client.event.RenderLevelStageEvent;
import net.minecraftforge.client.event.ViewportEvent;
import net.minecraftforge.client.gui.overlay.ForgeGui;
import net.minecraftforge.client.gui.overlay.IGuiOverlay;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.level.LevelEvent;
import net.minecraftforge.event.server.ServerStoppingEvent;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.LogicalSide;
import net.minecraftforge.fml.ModLoader;
import net.minecraftforge.fml.ModLoadingContext;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.IForgeRegistry;

/**
 * The host's part, in one process: loads the mod as Forge would, makes the overworld and one player (op, survival,
 * at 0 -60 0 on the flat ground), then reads lines from standard input; the world ticks only when told.
 */
public final class HostExample {
    private static boolean loaded;

    public final MinecraftServer server = new MinecraftServer(0L);
    public final ServerLevel level;
    public ServerPlayer player;
    public final Minecraft mc = Minecraft.m_91087_();
    public final Commands commands;
    private final List<SoundEvent> heard = new ArrayList<>();
    private final Map<Object, EntityRenderer<?>> entityRenderers = new HashMap<>();
    private final Map<Object, BlockEntityRenderer<?>> blockEntityRenderers = new HashMap<>();
    private GuiGraphics lastFrame;
    private View lastView;
    private long lastVertices;
    private int lastParticles;

    public HostExample() {
        if (!loaded) {
            loaded = true;
            ModLoader.load();
            // the client's registration events, fired as the game's client starts
            IEventBus modBus = FMLJavaModLoadingContext.get().getModEventBus();
            modBus.post(new RegisterParticleProvidersEvent(mc.f_91061_));
            modBus.post(new EntityRenderersEvent.RegisterRenderers());
            modBus.post(new ModelEvent.RegisterAdditional());
            modBus.post(new RegisterGuiOverlaysEvent());
        } else {
            // the client leaves the previous world before it joins this one
            MinecraftForge.EVENT_BUS.post(new ClientPlayerNetworkEvent.LoggingOut());
        }
        // a sound the server plays reaches the client, which plays it
        Level.soundListener = heard::add;
        level = new ServerLevel(server, Level.f_46428_);
        commands = new Commands();
        ServerPlayer joining = new ServerPlayer(level, "Player");
        joining.m_6034_(0.5, -60, 0.5);
        join(joining);
    }

    /** The player joins the level, and the client joins with it. */
    private void join(ServerPlayer joining) {
        player = joining;
        level.m_7967_(player);
        ClientLevel clientLevel = new ClientLevel(level);
        mc.m_91156_(clientLevel);
        mc.f_91074_ = new LocalPlayer(clientLevel, "Player");
        mc.f_91074_.m_20234_(player.m_19879_()); // the login packet gives the client its player's id
        syncClientPlayer();
    }

    /**
     * Closes the world as the game does (the server stops, the level's saved data and the player are written, the
     * level unloads, the client leaves), then opens it again: saved data is read back from what was written, and the
     * player from its saved tag. Blocks, times and other entities are kept as they were.
     */
    private void restart() {
        MinecraftForge.EVENT_BUS.post(new ServerStoppingEvent(server));
        CompoundTag saved = player.m_20240_(new CompoundTag());
        level.m_8895_().m_78151_();
        MinecraftForge.EVENT_BUS.post(new LevelEvent.Unload(level));
        MinecraftForge.EVENT_BUS.post(new ClientPlayerNetworkEvent.LoggingOut());
        player.m_142687_(Entity.RemovalReason.UNLOADED_WITH_PLAYER);
        level.m_8895_().unloadAll();
        ServerPlayer reopened = new ServerPlayer(level, "Player");
        reopened.m_20258_(saved);
        join(reopened);
        System.out.println("restarted");
    }

    public static void main(String[] args) throws IOException {
        HostExample host = new HostExample();
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line; (line = in.readLine()) != null; ) {
            line = line.trim();
            if (line.isEmpty() || line.startsWith("#")) continue;
            try {
                host.run(line);
            } catch (RuntimeException e) {
                System.out.println("error: " + e);
            }
        }
        System.exit(0);
    }

    /** Runs one line: a command, or one of the example's own words. */
    public void run(String line) {
        if (line.startsWith("/")) {
            CommandSourceStack source = new CommandSourceStack(level, player.m_20182_(), player,
                    player.permissionLevel, "Player");
            commands.performPrefixedCommand(source, line);
            return;
        }
        String[] w = line.split("\\s+");
        switch (w[0]) {
            case "give" -> {
                ItemStack stack = new ItemStack(ForgeRegistries.ITEMS.getValue(new ResourceLocation(w[1])),
                        w.length > 2 ? Integer.parseInt(w[2]) : 1);
                ItemStack old = player.m_21205_();
                player.m_21008_(InteractionHand.MAIN_HAND, stack);
                player.m_150109_().m_36054_(old); // what was held stays in the inventory
                System.out.println("holding " + describe(stack));
            }
            case "setblock" -> place(pos(w, 1), ForgeRegistries.BLOCKS.getValue(new ResourceLocation(w[4])));
            case "use" -> use(pos(w, 1));
            case "useitem" -> useItem();
            case "tp" -> {
                player.m_6034_(Double.parseDouble(w[1]), Double.parseDouble(w[2]), Double.parseDouble(w[3]));
                if (w.length > 5) {
                    player.m_146922_(Float.parseFloat(w[4]));
                    player.m_146926_(Float.parseFloat(w[5]));
                }
                syncClientPlayer();
            }
            case "sneak" -> player.m_20260_(!"off".equals(w.length > 1 ? w[1] : "on"));
            case "gamemode" -> player.setGameMode(w[1]);
            case "summon" -> {
                Entity e = ForgeRegistries.ENTITY_TYPES.getValue(new ResourceLocation(w[1])).m_20615_(level);
                e.m_6034_(Double.parseDouble(w[2]), Double.parseDouble(w[3]), Double.parseDouble(w[4]));
                level.m_7967_(e);
                System.out.println("summoned " + w[1] + " (id " + e.m_19879_() + ")");
            }
            case "tick" -> tick(w.length > 1 ? Integer.parseInt(w[1]) : 1);
            case "block" -> System.out.println(level.m_8055_(pos(w, 1)));
            case "count" -> System.out.println(count(ForgeRegistries.BLOCKS.getValue(new ResourceLocation(w[1])), pos(w, 2), pos(w, 5)));
            case "player" -> printPlayer();
            case "tooltip" -> printTooltip();
            case "tab" -> printTab();
            case "entities" -> printEntities(w.length > 1 ? Double.parseDouble(w[1]) : 16.0);
            case "restart" -> restart();
            case "hud" -> printHud();
            case "screen" -> screen(w.length > 1 ? w[1] : null);
            case "click" -> widget(Integer.parseInt(w[1])).hostPress();
            case "type" -> ((EditBox) widget(Integer.parseInt(w[1]))).m_94144_(line.split("\\s+", 3).length > 2
                    ? line.split("\\s+", 3)[2] : "");
            default -> System.out.println("unknown: " + w[0]);
        }
    }

    private static BlockPos pos(String[] w, int i) {
        return new BlockPos(Integer.parseInt(w[i]), Integer.parseInt(w[i + 1]), Integer.parseInt(w[i + 2]));
    }

    private BlockHitResult hitOn(BlockPos pos) {
        return new BlockHitResult(Vec3.m_82512_(pos), Direction.UP, pos, false);
    }

    /** Places a block as a player would: its placement state, then setPlacedBy. */
    private void place(BlockPos pos, Block block) {
        ItemStack stack = new ItemStack(block.m_5456_());
        BlockPlaceContext ctx = new BlockPlaceContext(player, InteractionHand.MAIN_HAND, stack, hitOn(pos));
        BlockState state = block.m_5573_(ctx);
        if (state == null || !level.m_7731_(pos, state, 11)) {
            System.out.println("cannot place " + block);
            return;
        }
        block.m_6402_(level, pos, level.m_8055_(pos), player, stack);
        System.out.println("placed " + level.m_8055_(pos));
    }

    /** Right-clicks a block with the held item: the block's use, else the item's useOn. */
    private void use(BlockPos pos) {
        InteractionHand hand = InteractionHand.MAIN_HAND;
        BlockHitResult hit = hitOn(pos);
        // Unlike the game, the block's use runs even when the player sneaks with an item in hand,
        // and no Forge RightClickBlock event is posted first.
        InteractionResult result = level.m_8055_(pos).m_60664_(level, player, hand, hit);
        if (!result.m_19077_()) {
            result = player.m_21120_(hand).m_41661_(new UseOnContext(player, hand, hit));
        }
        System.out.println("use: " + result);
    }

    /** Uses the held item in the air; an item used over time finishes after its use duration. */
    private void useItem() {
        InteractionHand hand = InteractionHand.MAIN_HAND;
        ItemStack stack = player.m_21120_(hand);
        if (player.m_36335_().m_41519_(stack.m_41720_())) {
            System.out.println("useitem: cooling down");
            return;
        }
        InteractionResultHolder<ItemStack> result = stack.m_41682_(level, player, hand);
        player.m_21008_(hand, result.m_19095_());
        // the player's own tick counts the use down and finishes it
        for (int t = player.m_21120_(hand).m_41779_(); t >= 0 && player.m_6117_(); t--) {
            tick(1);
        }
        System.out.println("useitem: " + result.m_19089_() + ", holding " + describe(player.m_21120_(hand)));
    }

    /** n server ticks, each followed by a client tick and one frame. */
    public void tick(int n) {
        for (int i = 0; i < n; i++) {
            MinecraftForge.EVENT_BUS.post(new TickEvent.LevelTickEvent(LogicalSide.SERVER, TickEvent.Phase.START, level, () -> true));
            level.m_8793_(() -> true);
            // Forge posts a PlayerTickEvent in both phases around each player's own tick; this
            // host posts only the END phase, once per player, after the whole level has ticked.
            for (ServerPlayer p : level.m_6907_()) {
                MinecraftForge.EVENT_BUS.post(new TickEvent.PlayerTickEvent(TickEvent.Phase.END, p));
            }
            MinecraftForge.EVENT_BUS.post(new TickEvent.LevelTickEvent(LogicalSide.SERVER, TickEvent.Phase.END, level, () -> true));
            clientTick();
            // The game renders frames on their own clock with a partial tick between 0 and 1; here
            // exactly one frame follows each tick, always at partial tick 1.
            frame(1.0F);
        }
    }

    private void syncClientPlayer() {
        LocalPlayer local = mc.f_91074_;
        local.m_6034_(player.m_20185_(), player.m_20186_(), player.m_20189_());
        local.m_146922_(player.m_146908_());
        local.m_146926_(player.m_146909_());
        // the server sends the client its player's hands and armour
        for (EquipmentSlot slot : EquipmentSlot.values()) local.m_8061_(slot, player.m_6844_(slot).m_41777_());
    }

    private void clientTick() {
        syncClientPlayer();
        for (SoundEvent sound : new ArrayList<>(heard)) {
            mc.m_91106_().m_120367_(SimpleSoundInstance.m_119755_(sound, 1.0F, 1.0F));
        }
        heard.clear();
        MinecraftForge.EVENT_BUS.post(new TickEvent.ClientTickEvent(TickEvent.Phase.START));
        mc.m_91398_();
        MinecraftForge.EVENT_BUS.post(new TickEvent.ClientTickEvent(TickEvent.Phase.END));
    }

    /** One frame: the camera and fog events, the level's render stages with the registered renderers, the overlays. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    private void frame(float pt) {
        ClientLevel clientLevel = mc.f_91073_;
        Camera camera = mc.f_91063_.m_109153_();
        // The game sets up the camera from the player's chosen perspective; here the view is
        // always first person and never mirrored.
        camera.m_90575_(clientLevel, mc.f_91074_, false, false, pt);
        ViewportEvent.ComputeCameraAngles angles = new ViewportEvent.ComputeCameraAngles(camera, pt, camera.m_90590_(), camera.m_90589_(), 0);
        // The game reads the field of view from the options and derives the fog colour and far
        // plane from the level and render distance; here each event starts from fixed values.
        ViewportEvent.ComputeFov fov = new ViewportEvent.ComputeFov(camera, pt, 70.0);
        ViewportEvent.ComputeFogColor fogColor = new ViewportEvent.ComputeFogColor(camera, pt, 0.7F, 0.8F, 1.0F);
        ViewportEvent.RenderFog fog = new ViewportEvent.RenderFog(FogRenderer.FogMode.FOG_TERRAIN, camera, pt, 0, 192);
        for (ViewportEvent event : List.of(angles, fov, fogColor, fog)) MinecraftForge.EVENT_BUS.post(event);
        lastView = new View(angles, fov, fogColor, fog, mc.f_91063_.postEffect);
        BufferBuilder.vertexCount = 0;
        PoseStack pose = new PoseStack();
        MultiBufferSource.BufferSource buffers = mc.m_91269_().m_110104_();
        Vec3 cam = camera.m_90583_();
        for (RenderLevelStageEvent.Stage stage : RenderLevelStageEvent.Stage.ORDER) {
            if (stage == RenderLevelStageEvent.Stage.AFTER_ENTITIES) {
                Frustum frustum = new Frustum(pose.m_85850_().m_252922_(), pose.m_85850_().m_252922_());
                for (Entity e : clientLevel.entities()) {
                    EntityRenderer renderer = entityRenderers.computeIfAbsent(e.m_6095_(), t -> {
                        EntityRendererProvider<?> p = EntityRenderersEvent.RegisterRenderers.ENTITY_RENDERERS.get(t);
                        return p == null ? null : p.m_174009_(new EntityRendererProvider.Context());
                    });
                    if (renderer == null || !renderer.m_5523_(e, frustum, cam.f_82479_, cam.f_82480_, cam.f_82481_)) continue;
                    pose.m_85836_();
                    pose.m_85837_(e.m_20185_() - cam.f_82479_, e.m_20186_() - cam.f_82480_, e.m_20189_() - cam.f_82481_);
                    // The game lights each entity by the light level at its position; here every
                    // entity, like every block entity below, is drawn at full brightness.
                    renderer.m_7392_(e, e.m_146908_(), pt, pose, buffers, 0xF000F0);
                    pose.m_85849_();
                }
                buffers.m_109911_();
            } else if (stage == RenderLevelStageEvent.Stage.AFTER_BLOCK_ENTITIES) {
                for (BlockEntity be : clientLevel.blockEntities()) {
                    BlockEntityRenderer renderer = blockEntityRenderers.computeIfAbsent(be.m_58903_(), t -> {
                        BlockEntityRendererProvider<?> p = EntityRenderersEvent.RegisterRenderers.BLOCK_ENTITY_RENDERERS.get(t);
                        return p == null ? null : p.m_173570_(new BlockEntityRendererProvider.Context());
                    });
                    if (renderer == null) continue;
                    BlockPos p = be.m_58899_();
                    pose.m_85836_();
                    pose.m_85837_(p.m_123341_() - cam.f_82479_, p.m_123342_() - cam.f_82480_, p.m_123343_() - cam.f_82481_);
                    renderer.m_6922_(be, pt, pose, buffers, 0xF000F0, OverlayTexture.f_118083_);
                    pose.m_85849_();
                }
                buffers.m_109911_();
            } else if (stage == RenderLevelStageEvent.Stage.AFTER_PARTICLES) {
                mc.f_91061_.render(camera, pt);
            }
            MinecraftForge.EVENT_BUS.post(new RenderLevelStageEvent(stage, pose, pt, camera));
        }
        GuiGraphics g = new GuiGraphics(mc, buffers);
        ForgeGui gui = new ForgeGui(mc);
        int width = mc.m_91268_().m_85445_(), height = mc.m_91268_().m_85446_();
        for (IGuiOverlay overlay : RegisterGuiOverlaysEvent.OVERLAYS.values()) {
            overlay.render(gui, g, pt, width, height);
        }
        // The game passes the real mouse position to the screen; here the screen always renders as
        // if the mouse were at 0,0.
        if (mc.f_91080_ != null) mc.f_91080_.m_88315_(g, 0, 0, pt);
        lastFrame = g;
        lastVertices = BufferBuilder.vertexCount;
        lastParticles = mc.f_91061_.liveCount();
    }

    /** The view a frame's camera and fog events left, and its post effect. */
    private record View(ViewportEvent.ComputeCameraAngles angles, ViewportEvent.ComputeFov fov,
                        ViewportEvent.ComputeFogColor fogColor, ViewportEvent.RenderFog fog, ResourceLocation postEffect) {
    }

    private int count(Block block, BlockPos a, BlockPos b) {
        int n = 0;
        for (BlockPos p : BlockPos.m_121940_(a, b)) {
            if (level.m_8055_(p).m_60713_(block)) n++;
        }
        return n;
    }

    private void printPlayer() {
        Vec3 p = player.m_20182_();
        System.out.printf(Locale.ROOT, "player at %.2f %.2f %.2f, health %.1f/%.1f%n", p.f_82479_, p.f_82480_, p.f_82481_,
                player.m_21223_(), player.m_21233_());
        for (MobEffectInstance effect : player.m_21220_()) {
            System.out.println("  effect " + ForgeRegistries.MOB_EFFECTS.getKey(effect.m_19544_()) + " amplifier "
                    + effect.m_19564_() + " for " + effect.m_19557_() + " ticks");
        }
        System.out.println("  holding " + describe(player.m_21120_(InteractionHand.MAIN_HAND)));
    }

    private void printHud() {
        if (lastFrame != null) {
            for (GuiGraphics.Text t : lastFrame.texts) {
                System.out.printf(Locale.ROOT, "text \"%s\" at %d,%d colour %08x%n", t.text(), t.x(), t.y(), t.color());
            }
            for (GuiGraphics.Fill f : lastFrame.fills) {
                System.out.printf(Locale.ROOT, "fill %d,%d-%d,%d colour %08x%n", f.x0(), f.y0(), f.x1(), f.y1(), f.color());
            }
            for (ResourceLocation texture : lastFrame.blits) {
                boolean found = getClass().getClassLoader().getResource("assets/" + texture.m_135827_() + "/" + texture.m_135815_()) != null;
                System.out.println("texture " + texture + (found ? "" : " (missing from the resources)"));
            }
            View v = lastView;
            System.out.printf(Locale.ROOT, "camera yaw %.1f pitch %.1f roll %.1f, fov %.1f, fog colour %.2f %.2f %.2f, fog end %.1f, post effect %s%n",
                    v.angles().getYaw(), v.angles().getPitch(), v.angles().getRoll(), v.fov().getFOV(), v.fogColor().getRed(),
                    v.fogColor().getGreen(), v.fogColor().getBlue(), v.fog().getFarPlaneDistance(),
                    v.postEffect() == null ? "off" : v.postEffect());
        }
        System.out.println("vertices " + lastVertices + ", particles " + lastParticles);
        System.out.println("sounds " + mc.m_91106_().takePlayed());
    }

    /** The held stack's hover text, as the inventory shows it: the name, then the tooltip lines. */
    private void printTooltip() {
        List<Component> lines = player.m_21205_().m_41651_(player, TooltipFlag.f_256752_);
        for (int i = 0; i < lines.size(); i++) System.out.println((i == 0 ? "" : "  ") + lines.get(i).getString());
    }

    /** The mod's creative tabs: the title, then the items the display generator adds. */
    private void printTab() {
        IForgeRegistry<CreativeModeTab> tabs = DeferredRegister.registryFor(Registries.f_279569_);
        for (CreativeModeTab tab : tabs.getValues()) {
            System.out.println(tab.m_40786_().getString());
            for (ItemStack stack : tab.displayItems()) System.out.println("  " + describe(stack));
        }
    }

    private void printEntities(double radius) {
        for (Entity e : level.m_6249_(null, player.m_20191_().m_82400_(radius), x -> true)) {
            StringBuilder s = new StringBuilder(String.format(Locale.ROOT, "%s id %d at %.2f %.2f %.2f",
                    ForgeRegistries.ENTITY_TYPES.getKey(e.m_6095_()), e.m_19879_(), e.m_20185_(), e.m_20186_(), e.m_20189_()));
            if (e instanceof LivingEntity living) {
                s.append(String.format(Locale.ROOT, ", health %.1f/%.1f", living.m_21223_(), living.m_21233_()));
                for (MobEffectInstance effect : living.m_21220_()) {
                    s.append(", effect ").append(ForgeRegistries.MOB_EFFECTS.getKey(effect.m_19544_())).append(" amplifier ")
                            .append(effect.m_19564_()).append(" for ").append(effect.m_19557_()).append(" ticks");
                }
            }
            if (e.m_6060_()) s.append(", burning");
            System.out.println(s);
        }
    }

    private void screen(String which) {
        if ("config".equals(which)) {
            ConfigScreenHandler.ConfigScreenFactory factory = ModLoadingContext.get()
                    .getExtensionPoint(ConfigScreenHandler.ConfigScreenFactory.class).get();
            mc.m_91152_(factory.screenFunction().apply(mc, null));
        }
        if (mc.f_91080_ == null) {
            System.out.println("no screen");
            return;
        }
        System.out.println(mc.f_91080_.m_96636_().getString());
        List<AbstractWidget> widgets = mc.f_91080_.hostWidgets();
        for (int i = 0; i < widgets.size(); i++) {
            AbstractWidget widget = widgets.get(i);
            System.out.println("  " + i + ": " + widget.hostText() + (widget.f_93623_ ? "" : " (inactive)"));
        }
    }

    private AbstractWidget widget(int n) {
        return mc.f_91080_.hostWidgets().get(n);
    }

    private static String describe(ItemStack stack) {
        if (stack.m_41619_()) return "nothing";
        String s = stack.m_41613_() + " " + ForgeRegistries.ITEMS.getKey(stack.m_41720_());
        if (stack.m_41763_()) s += " (damage " + stack.m_41773_() + "/" + stack.m_41776_() + ")";
        return s;
    }
}
