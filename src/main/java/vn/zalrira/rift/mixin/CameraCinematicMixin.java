/*
 * Lets the cinematic shot take over the camera: once vanilla setup has run for the local player, a
 * non-null RiftCinematicCamera.shot replaces the position and angles. hwza$position exposes the
 * shadowed position setter through RiftCameraAccess.
 */
package vn.zalrira.rift.mixin;

import net.minecraft.client.Camera;
import net.minecraft.client.Minecraft;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.BlockGetter;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

import vn.zalrira.rift.RiftCameraAccess;
import vn.zalrira.rift.RiftCinematicCamera;

@Mixin(Camera.class)
public abstract class CameraCinematicMixin implements RiftCameraAccess {
    @Shadow protected abstract void m_90584_(double x, double y, double z);

    @Shadow protected abstract void m_90572_(float yaw, float pitch);

    @Override
    public void hwza$position(double x, double y, double z) {
        m_90584_(x, y, z);
    }

    @Inject(method = "setup", at = @At("TAIL"))
    private void hwza$shot(BlockGetter level, Entity entity, boolean detached, boolean reverse, float partial,
                           CallbackInfo ci) {
        // Cameras set up for any entity other than f_91074_ keep vanilla placement.
        if (entity != Minecraft.m_91087_().f_91074_) return;
        RiftCinematicCamera.Shot shot = RiftCinematicCamera.shot(partial);
        // A null shot leaves the vanilla setup untouched.
        if (shot == null) return;
        m_90584_(shot.position().f_82479_, shot.position().f_82480_, shot.position().f_82481_);
        // Override the vanilla orientation with the cinematic shot's angles.
        m_90572_(shot.yaw(), shot.pitch());
    }
}
