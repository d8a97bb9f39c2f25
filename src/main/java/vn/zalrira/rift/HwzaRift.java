/*
 * Registers the mod's content under the hwzarift namespace: the anchor block, its block entity
 * type, its block item and the tome item. All four are lazy RegistryObjects that are filled when
 * Forge fires registry events on the mod bus, so get() on them works only after registration. The
 * constructor attaches the three deferred registers to that bus, defers RiftNetwork.init to common
 * setup, and registers RiftTransit and RiftSkillData on the Forge game bus.
 */
package vn.zalrira.rift;

import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

@Mod("hwzarift")
public final class HwzaRift {
    private static final DeferredRegister<Block> BLOCKS = DeferredRegister.create(ForgeRegistries.BLOCKS, "hwzarift");
    private static final DeferredRegister<Item> ITEMS = DeferredRegister.create(ForgeRegistries.ITEMS, "hwzarift");
    private static final DeferredRegister<BlockEntityType<?>> BLOCK_ENTITIES = DeferredRegister.create(ForgeRegistries.BLOCK_ENTITY_TYPES, "hwzarift");

    public static final RegistryObject<RiftAnchorBlock> RIFT_ANCHOR = BLOCKS.register("rift_anchor",
            () -> new RiftAnchorBlock(BlockBehaviour.Properties.m_284310_().m_60910_().m_60955_().m_60978_(3.0F)));
    /**
     * This supplier calls RIFT_ANCHOR.get(), which relies on Forge registering blocks before block
     * entity types; the item suppliers below rely on the same order.
     */
    public static final RegistryObject<BlockEntityType<RiftAnchorBlockEntity>> RIFT_BE = BLOCK_ENTITIES.register("rift_anchor",
            () -> BlockEntityType.Builder.m_155273_(RiftAnchorBlockEntity::new, RIFT_ANCHOR.get()).m_58966_(null));
    public static final RegistryObject<BlockItem> RIFT_ANCHOR_ITEM = ITEMS.register("rift_anchor",
            () -> new BlockItem(RIFT_ANCHOR.get(), new Item.Properties()));
    public static final RegistryObject<RiftSkillTomeItem> VOID_STEP_TOME = ITEMS.register("void_step_tome",
            () -> new RiftSkillTomeItem(new Item.Properties().m_41487_(1)));

    public HwzaRift() {
        IEventBus bus = FMLJavaModLoadingContext.get().getModEventBus();
        BLOCKS.register(bus);
        ITEMS.register(bus);
        BLOCK_ENTITIES.register(bus);
        bus.addListener(EventPriority.NORMAL, false, FMLCommonSetupEvent.class, event -> RiftNetwork.init());
        // Registering a class rather than an instance subscribes only its static @SubscribeEvent
        // methods.
        MinecraftForge.EVENT_BUS.register(RiftTransit.class);
        MinecraftForge.EVENT_BUS.register(RiftSkillData.class);
    }
}
