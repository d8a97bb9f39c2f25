/*
 * Takes over drawing of players during their rift animation. A player in a part of the timeline
 * that is not visible is not drawn at all. When Epic Fight is loaded and RiftPlayerAnimation
 * supplies a pose, the normal render is canceled and the player model is drawn directly along with
 * a fixed set of its layers. In every other case rendering continues unchanged.
 */
package vn.zalrira.rift;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.math.Axis;

import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.model.PlayerModel;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.layers.CapeLayer;
import net.minecraft.client.renderer.entity.layers.CustomHeadLayer;
import net.minecraft.client.renderer.entity.layers.ElytraLayer;
import net.minecraft.client.renderer.entity.layers.HumanoidArmorLayer;
import net.minecraft.client.renderer.entity.layers.ItemInHandLayer;
import net.minecraft.client.renderer.entity.layers.RenderLayer;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.world.entity.player.PlayerModelPart;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RenderLivingEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.ModList;
import net.minecraftforge.fml.common.Mod;

import vn.zalrira.rift.mixin.LivingRendererLayersAccessor;

@Mod.EventBusSubscriber(modid = "hwzarift", value = Dist.CLIENT, bus = Mod.EventBusSubscriber.Bus.FORGE)
public final class RiftEpicFightCompat {
    private RiftEpicFightCompat() {
    }

    /**
     * Highest priority makes the cancel happen before lower-priority listeners on the same event
     * act.
     */
    @SubscribeEvent(priority = EventPriority.HIGHEST)
    public static void render(RenderLivingEvent.Pre<?, ?> event) {
        if (!(event.getEntity() instanceof AbstractClientPlayer player)
                || !(event.getRenderer().m_7200_() instanceof PlayerModel<?> rawModel)) {
            return;
        }

        float partial = event.getPartialTick();
        // A negative tick means this player is not animating, so nothing is changed.
        float timeline = RiftPlayerAnimation.animationTick(player, partial);
        if (timeline < 0.0F) {
            return;
        }
        // Canceling with no replacement draw hides the player for the invisible parts of the
        // timeline.
        if (!RiftTimeline.visible(timeline)) {
            event.setCanceled(true);
            return;
        }
        // The custom draw applies only when Epic Fight is present and a pose exists; otherwise the
        // normal renderer draws the player.
        if (!ModList.get().isLoaded("epicfight")
                || RiftPlayerAnimation.pose(player, partial) == null) {
            return;
        }

        @SuppressWarnings("unchecked")
        PlayerModel<AbstractClientPlayer> model = (PlayerModel<AbstractClientPlayer>) rawModel;
        event.setCanceled(true);
        PoseStack pose = event.getPoseStack();
        MultiBufferSource buffer = event.getMultiBufferSource();
        int light = event.getPackedLight();
        // Tick count plus the partial tick serves as the age passed to the model and layers.
        float age = player.f_19797_ + partial;

        // All parts are made visible first, then each overlay part follows the player's own
        // model-part setting.
        model.m_8009_(true);
        model.f_102809_.f_104207_ = player.m_36170_(PlayerModelPart.HAT);
        model.f_103378_.f_104207_ = player.m_36170_(PlayerModelPart.JACKET);
        model.f_103374_.f_104207_ = player.m_36170_(PlayerModelPart.LEFT_SLEEVE);
        model.f_103375_.f_104207_ = player.m_36170_(PlayerModelPart.RIGHT_SLEEVE);
        model.f_103376_.f_104207_ = player.m_36170_(PlayerModelPart.LEFT_PANTS_LEG);
        model.f_103377_.f_104207_ = player.m_36170_(PlayerModelPart.RIGHT_PANTS_LEG);
        // Crouch, riding, attack progress and both arm poses are reset to neutral, so state left
        // from an earlier draw of this shared model does not carry into this one.
        model.f_102817_ = false;
        model.f_102609_ = false;
        model.f_102608_ = 0.0F;
        model.f_102816_ = HumanoidModel.ArmPose.EMPTY;
        model.f_102815_ = HumanoidModel.ArmPose.EMPTY;
        // Limb swing and speed are passed as 0, so no walk cycle is applied.
        model.m_6839_(player, 0.0F, 0.0F, partial);
        model.m_6973_(player, 0.0F, 0.0F, age, 0.0F, 0.0F);
        // The push is matched by the pop in finally, keeping the pose stack balanced even if a
        // draw call throws.
        pose.m_85836_();
        try {
            // Turns the model by 180° minus the player's yaw. It then negates X and Y into the
            // model's own axes, scales by 0.9375 and lowers it by 1.501.
            pose.m_252781_(Axis.f_252436_.m_252977_(180.0F - player.m_146908_()));
            pose.m_85841_(-1.0F, -1.0F, 1.0F);
            pose.m_85841_(0.9375F, 0.9375F, 0.9375F);
            pose.m_85837_(0.0D, -1.501D, 0.0D);
            // The base body is drawn with a render type built from the player's own skin texture
            // at full color.
            VertexConsumer skin = buffer.m_6299_(RenderType.m_110473_(player.m_108560_()));
            model.m_7695_(pose, skin, light, OverlayTexture.f_118083_, 1.0F, 1.0F, 1.0F, 1.0F);
            // Only armor, held-item, cape, elytra and head-item layers are drawn; any other layer
            // the renderer holds is skipped.
            for (Object candidate : ((LivingRendererLayersAccessor) event.getRenderer()).hwza$layers()) {
                if (candidate instanceof HumanoidArmorLayer<?, ?, ?>
                        || candidate instanceof ItemInHandLayer<?, ?>
                        || candidate instanceof CapeLayer
                        || candidate instanceof ElytraLayer<?, ?>
                        || candidate instanceof CustomHeadLayer<?, ?>) {
                    @SuppressWarnings("unchecked")
                    RenderLayer<AbstractClientPlayer, PlayerModel<AbstractClientPlayer>> layer =
                            (RenderLayer<AbstractClientPlayer, PlayerModel<AbstractClientPlayer>>) candidate;
                    // Layers receive the same zero limb values and age as the model, so they line
                    // up with the body.
                    layer.m_6494_(pose, buffer, light, player, 0.0F, 0.0F, partial, age, 0.0F, 0.0F);
                }
            }
        } finally {
            pose.m_85849_();
        }
    }
}
