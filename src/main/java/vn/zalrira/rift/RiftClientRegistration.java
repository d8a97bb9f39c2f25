/*
 * Binds RiftAnchorRenderer as the renderer for the RIFT_BE block entity type when the client's
 * entity-renderer registration event fires.
 */
package vn.zalrira.rift;

import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.EntityRenderersEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "hwzarift", bus = Mod.EventBusSubscriber.Bus.MOD, value = Dist.CLIENT)
public final class RiftClientRegistration {
    private RiftClientRegistration() {
    }

    @SubscribeEvent
    public static void renderers(EntityRenderersEvent.RegisterRenderers event) {
        event.registerBlockEntityRenderer(HwzaRift.RIFT_BE.get(), RiftAnchorRenderer::new);
    }
}
