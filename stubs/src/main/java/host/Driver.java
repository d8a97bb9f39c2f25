// The host's driver (no game counterpart): loads the mod, runs the integrated server and the local client, acts as the players.
package host;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.Camera;
import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.model.PlayerModel;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.player.RemotePlayer;
import net.minecraft.client.renderer.LightTexture;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderer;
import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.client.renderer.entity.LivingEntityRenderer;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.locale.Language;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.client.event.EntityRenderersEvent;
import net.minecraftforge.client.event.MovementInputUpdateEvent;
import net.minecraftforge.client.event.RegisterKeyMappingsEvent;
import net.minecraftforge.client.event.RenderGuiEvent;
import net.minecraftforge.client.event.RenderGuiOverlayEvent;
import net.minecraftforge.client.event.RenderLevelStageEvent;
import net.minecraftforge.client.event.RenderLivingEvent;
import net.minecraftforge.client.event.ViewportEvent;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.Event;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.ModList;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.IForgeRegistry;
import net.minecraftforge.registries.RegisterEvent;

public final class Driver {
    public MinecraftServer server = new MinecraftServer();
    public Minecraft client = new Minecraft();
    private final List<KeyMapping> keys = new ArrayList<>();
    private final Map<BlockEntityType<?>, BlockEntityRendererProvider<?>> providers = new HashMap<>();
    private final Map<BlockEntityType<?>, BlockEntityRenderer<?>> renderers = new HashMap<>();
    private final LivingEntityRenderer<AbstractClientPlayer, PlayerModel<AbstractClientPlayer>> playerRenderer = new LivingEntityRenderer<>(new PlayerModel<>());
    private final Map<UUID, AbstractClientPlayer> mirrors = new LinkedHashMap<>();
    private final Map<String, UUID> ids = new HashMap<>();
    private ServerPlayer local;

    /** Loads the mod as the game does; other mod ids are only marked loaded. */
    public static Driver load(Class<?> modClass, String... otherMods) throws Exception {
        String modId = modClass.getAnnotation(Mod.class).value();
        ModList.get().loaded.add(modId);
        ModList.get().loaded.addAll(Arrays.asList(otherMods));
        Language.m_128107_().load(modId);
        IEventBus modBus = new FMLJavaModLoadingContext().getModEventBus();
        modClass.getConstructor().newInstance();
        String pkg = modClass.getPackageName();
        // Only class files directly inside the mod's package folder are scanned, sorted by file
        // name. Forge scans every class in the mod, subpackages included.
        File[] files = new File(new File(modClass.getProtectionDomain().getCodeSource().getLocation().toURI()), pkg.replace('.', '/')).listFiles((dir, name) -> name.endsWith(".class"));
        Arrays.sort(files);
        for (File file : files) {
            Class<?> type = Class.forName(pkg + "." + file.getName().replace(".class", ""));
            Mod.EventBusSubscriber subscriber = type.getAnnotation(Mod.EventBusSubscriber.class);
            // The annotation's dist and modid values are ignored. Forge skips a subscriber whose
            // dist does not match.
            if (subscriber != null) (subscriber.bus() == Mod.EventBusSubscriber.Bus.MOD ? modBus : MinecraftForge.EVENT_BUS).register(type);
        }
        Driver driver = new Driver();
        // RegisterEvent is posted only for blocks, items and block entity types, whereas Forge
        // posts it once for every registry.
        for (IForgeRegistry<?> registry : List.<IForgeRegistry<?>>of(ForgeRegistries.BLOCKS, ForgeRegistries.ITEMS, ForgeRegistries.BLOCK_ENTITY_TYPES))
            modBus.post(new RegisterEvent(registry));
        modBus.post(new FMLCommonSetupEvent());
        modBus.post(new RegisterKeyMappingsEvent(driver.keys));
        modBus.post(new EntityRenderersEvent.RegisterRenderers(driver.providers));
        return driver;
    }

    public ServerLevel level(String dimension) {
        for (ServerLevel level : server.m_129785_()) if (level.m_46472_().m_135782_().m_135815_().equals(dimension)) return level;
        throw new IllegalArgumentException(dimension);
    }

    /** The first player to join is the local client's player. */
    public ServerPlayer join(String name, ServerLevel level, double x, double y, double z, float yaw) {
        ServerPlayer player = new ServerPlayer(level, ids.computeIfAbsent(name, n -> UUID.randomUUID()), name);
        player.m_8999_(level, x, y, z, yaw, 0F);
        server.players.add(player);
        if (local == null) {
            local = player;
            client.connection = new ClientPacketListener(player);
            client.f_91074_ = new LocalPlayer(level.client, player.m_20148_(), name, player.chat);
            mirrors.put(player.m_20148_(), client.f_91074_);
        }
        sync();
        return player;
    }

    public void fill(ServerLevel level, BlockPos from, BlockPos to, BlockState state) {
        for (int x = from.m_123341_(); x <= to.m_123341_(); x++)
            for (int y = from.m_123342_(); y <= to.m_123342_(); y++)
                for (int z = from.m_123343_(); z <= to.m_123343_(); z++) level.m_7731_(new BlockPos(x, y, z), state, 3);
    }

    public void place(ServerPlayer player, BlockPos pos, BlockItem item) {
        Block block = item.m_40614_();
        // No placement checks run and no item is used up, unlike placing with a BlockItem in the
        // game.
        BlockState state = block.m_5573_(new BlockPlaceContext(player));
        player.m_284548_().m_7731_(pos, state, 3);
        block.m_6402_(player.m_284548_(), pos, state, player, new ItemStack(item, 1));
    }

    public InteractionResult use(ServerPlayer player, BlockPos pos) {
        BlockState state = player.m_284548_().m_8055_(pos);
        return state.m_60734_().m_6227_(state, player.m_284548_(), pos, player, InteractionHand.MAIN_HAND, new BlockHitResult(Vec3.m_82512_(pos), Direction.UP, pos, false));
    }

    /**
     * Only the block state changes. There are no drops and none of the player break hooks the game
     * runs when a player breaks a block.
     */
    public void breakBlock(ServerLevel level, BlockPos pos) { level.m_7731_(pos, Blocks.f_50016_.m_49966_(), 3); }

    public InteractionResultHolder<ItemStack> useItem(ServerPlayer player, ItemStack stack) {
        player.m_21008_(InteractionHand.MAIN_HAND, stack);
        return stack.m_41720_().m_7203_(player.m_284548_(), player, InteractionHand.MAIN_HAND);
    }

    public void pressKey(String name) { keys.stream().filter(k -> k.m_90860_().equals(name)).findFirst().orElseThrow().clickCount++; }

    public Screen screen() { return client.f_91080_; }

    /** Presses the first active button on the open screen whose label starts with the given text. */
    public boolean press(String label) {
        for (Object widget : List.copyOf(screen().m_6702_()))
            if (widget instanceof Button button && button.f_93623_ && button.m_6035_().getString().startsWith(label)) { button.m_5691_(); return true; }
        return false;
    }

    public List<String> buttons() {
        return screen().m_6702_().stream().filter(w -> w instanceof Button).map(w -> ((Button) w).m_6035_().getString()).toList();
    }

    public EditBox editBox() { return (EditBox) screen().m_6702_().stream().filter(w -> w instanceof EditBox).findFirst().orElseThrow(); }

    public void type(String text) { editBox().m_94144_(text); }

    public void tick(int count) {
        for (int i = 0; i < count; i++) {
            // When m_91104_ is true only the server tick is skipped. Screens and client block
            // entities still tick, whereas the game stops its client level from ticking while
            // paused.
            if (!client.m_91104_()) server.tick();
            sync();
            MinecraftForge.EVENT_BUS.post(new TickEvent.ClientTickEvent(TickEvent.Phase.START));
            if (client.f_91080_ != null) client.f_91080_.m_86600_();
            if (client.f_91073_ != null) client.f_91073_.tickBlockEntities();
            MinecraftForge.EVENT_BUS.post(new TickEvent.ClientTickEvent(TickEvent.Phase.END));
        }
    }

    /** Posts one frame's render events and returns them. */
    @SuppressWarnings("unchecked")
    public List<Event> frame() {
        List<Event> events = new ArrayList<>();
        float partial = client.m_91296_();
        // The eye offset is a fixed 1.62, whereas the game's camera follows the entity's eye
        // height, which drops when crouching.
        Camera camera = new Camera(client.f_91074_.m_20182_().m_82520_(0, 1.62, 0));
        events.add(new ViewportEvent.ComputeFov(camera, partial, 70.0));
        events.add(new MovementInputUpdateEvent(client.f_91074_.f_108618_));
        events.add(new RenderLevelStageEvent(RenderLevelStageEvent.Stage.AFTER_PARTICLES, new PoseStack(), partial, camera));
        for (AbstractClientPlayer player : client.f_91073_.m_6907_())
            events.add(new RenderLivingEvent.Pre<>(player, playerRenderer, partial, new PoseStack(), client.m_91269_().m_110104_(), LightTexture.f_173040_));
        GuiGraphics graphics = new GuiGraphics(480, 270);
        events.add(new RenderGuiEvent.Pre(graphics, partial));
        events.add(new RenderGuiOverlayEvent.Pre());
        events.forEach(MinecraftForge.EVENT_BUS::post);
        for (BlockEntity be : client.f_91073_.blockEntities.values()) {
            BlockEntityRendererProvider<?> provider = providers.get(be.m_58903_());
            if (provider == null) continue;
            BlockEntityRenderer<BlockEntity> renderer = (BlockEntityRenderer<BlockEntity>) renderers.computeIfAbsent(be.m_58903_(), t -> provider.m_173570_(new BlockEntityRendererProvider.Context()));
            renderer.m_6922_(be, partial, new PoseStack(), client.m_91269_().m_110104_(), LightTexture.f_173040_, OverlayTexture.f_118083_);
        }
        if (client.f_91080_ != null) client.f_91080_.m_88315_(graphics, 0, 0, partial);
        return events;
    }

    public ServerPlayer respawn(ServerPlayer player) {
        ServerPlayer fresh = new ServerPlayer(player.m_284548_(), player.m_20148_(), player.name);
        // The new player keeps the old position, whereas a respawn in the game moves the player to
        // a spawn point.
        fresh.m_8999_(player.m_284548_(), player.m_20185_(), player.m_20186_(), player.m_20189_(), player.m_146908_(), 0F);
        server.players.set(server.players.indexOf(player), fresh);
        if (player == local) { local = fresh; client.connection.player = fresh; }
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.Clone(fresh, player, true));
        return fresh;
    }

    public void logout(ServerPlayer player) {
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedOutEvent(player));
        server.players.remove(player);
        mirrors.remove(player.m_20148_());
        sync();
    }

    /** Saves the worlds, stops the server and starts a new one from what was saved; players join again. */
    public void restart() {
        MinecraftServer next = new MinecraftServer();
        for (ServerLevel old : server.m_129785_()) {
            ServerLevel level = next.m_129880_(old.m_46472_());
            old.m_8895_().m_78151_();
            level.m_8895_().saved.putAll(old.m_8895_().saved);
            old.states.forEach((pos, state) -> level.m_7731_(pos, state, 3));
            old.blockEntities.forEach((pos, be) -> {
                level.m_7702_(pos).m_142466_(be.m_187482_());
                level.m_7260_(pos, level.m_8055_(pos), level.m_8055_(pos), 3);
            });
        }
        server = next;
        client = new Minecraft();
        local = null;
        mirrors.clear();
    }

    /** Keeps each player's client copy in step with its server player. */
    private void sync() {
        for (ServerLevel level : server.m_129785_()) level.client.players.clear();
        for (ServerPlayer player : server.players) {
            ClientLevel level = player.m_284548_().client;
            // Client copies take the server's position and rotation at once, with none of a real
            // client's network delay or interpolation.
            AbstractClientPlayer mirror = mirrors.computeIfAbsent(player.m_20148_(), id -> new RemotePlayer(level, id, player.name));
            mirror.level = level;
            mirror.m_6034_(player.m_20185_(), player.m_20186_(), player.m_20189_());
            mirror.m_146922_(player.m_146908_());
            mirror.m_146926_(player.m_146909_());
            level.players.add(mirror);
        }
        if (local != null) client.f_91073_ = local.m_284548_().client;
    }
}
