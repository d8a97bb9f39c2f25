/*
 * After vanilla setupAnim, blends the rotations of six player model parts toward the frame from
 * RiftPlayerAnimation.pose, then re-copies the overlay parts from them.
 */
package vn.zalrira.rift.mixin;

import net.minecraft.client.Minecraft;
import net.minecraft.client.model.PlayerModel;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.world.entity.LivingEntity;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

import vn.zalrira.rift.RiftPlayerAnimation;
import vn.zalrira.rift.RiftPose;

/** Blends the rift keyframe pose over the vanilla pose after animation setup. */
@Mixin(PlayerModel.class)
public abstract class PlayerModelCinematicMixin {
    @Inject(method = "setupAnim", at = @At("TAIL"))
    private void hwza$animate(LivingEntity entity, float limbSwing, float limbSwingAmount, float ageInTicks,
                              float headYaw, float headPitch, CallbackInfo callback) {
        if (!(entity instanceof AbstractClientPlayer player)) return;
        RiftPose.Frame frame = RiftPlayerAnimation.pose(player, Minecraft.m_91087_().m_91296_());
        // A null frame, or a strength of 0 or less, leaves the vanilla pose as it is.
        if (frame == null || frame.strength() <= 0f) return;
        PlayerModel<?> model = (PlayerModel<?>) (Object) this;
        // Array index i must match index i of the frame's x, y and z arrays, so this order is part
        // of the frame contract.
        ModelPart[] bones = {
                model.f_102808_, model.f_102810_, model.f_102811_,
                model.f_102812_, model.f_102813_, model.f_102814_};
        float strength = frame.strength();
        for (int i = 0; i < bones.length; i++) {
            var bone = bones[i];
            // Moves each rotation a strength fraction of the way toward the frame, for example 0.2
            // toward 1.0 at strength 0.25 gives 0.4, and strength 1 replaces it.
            bone.f_104203_ += (frame.x()[i] - bone.f_104203_) * strength;
            bone.f_104204_ += (frame.y()[i] - bone.f_104204_) * strength;
            bone.f_104205_ += (frame.z()[i] - bone.f_104205_) * strength;
        }
        // Re-copy the overlay parts so they follow the posed parts.
        model.f_102809_.m_104315_(model.f_102808_);
        // These copies must follow the loop, or the overlays would keep the vanilla pose.
        model.f_103378_.m_104315_(model.f_102810_);
        model.f_103375_.m_104315_(model.f_102811_);
        model.f_103374_.m_104315_(model.f_102812_);
        model.f_103377_.m_104315_(model.f_102813_);
        model.f_103376_.m_104315_(model.f_102814_);
    }
}
