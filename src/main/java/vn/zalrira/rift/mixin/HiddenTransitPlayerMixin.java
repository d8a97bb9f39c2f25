/*
 * Cancels an entity render call for a client player whose rift scene tick is active but not
 * visible according to RiftTimeline.
 */
package vn.zalrira.rift.mixin;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.EntityRenderDispatcher;
import net.minecraft.world.entity.Entity;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

import vn.zalrira.rift.RiftPlayerAnimation;
import vn.zalrira.rift.RiftTimeline;

/** Skips rendering a player while the rift timeline marks them as hidden. */
@Mixin(EntityRenderDispatcher.class)
public abstract class HiddenTransitPlayerMixin {
    @Inject(method = "render", at = @At("HEAD"), cancellable = true)
    private void hwza$inside(Entity entity, double x, double y, double z, float yaw, float partial, PoseStack pose,
                             MultiBufferSource buffer, int light, CallbackInfo ci) {
        if (!(entity instanceof AbstractClientPlayer player)) return;
        float t = RiftPlayerAnimation.animationTick(player, partial);
        // A negative tick means no scene is active, so the player renders normally; cancelling at
        // HEAD skips the whole render call.
        if (t >= 0 && !RiftTimeline.visible(t)) ci.cancel();
    }
}
