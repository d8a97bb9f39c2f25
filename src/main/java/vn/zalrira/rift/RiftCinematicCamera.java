/*
 * Drives a scripted third-person camera while the rift animation runs, with all state held in
 * static fields. begin or configure fixes a facing yaw and a scene center. Each frame, shot reads
 * the animation tick from RiftClientFx to orbit that center, and the camera handler applies the
 * result. While the sequence is active, input pins the player's rotation and clears movement,
 * interaction cancels key-triggered interactions, and overlay hides HUD layers. shot yields
 * nothing until a scene center has been set.
 */
package vn.zalrira.rift;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.Input;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.core.BlockPos;
import net.minecraft.util.Mth;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.InputEvent;
import net.minecraftforge.client.event.MovementInputUpdateEvent;
import net.minecraftforge.client.event.RenderGuiOverlayEvent;
import net.minecraftforge.client.event.ViewportEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "hwzarift", value = Dist.CLIENT, bus = Mod.EventBusSubscriber.Bus.FORGE)
public final class RiftCinematicCamera {
    /**
     * Yaw captured when the scene is set up; shot orbits relative to it and input keeps the player
     * turned to it for the whole sequence.
     */
    private static float facingYaw;
    /**
     * Stays null until begin finds a player or configure runs, and shot returns null while it is
     * null.
     */
    private static Vec3 sceneCenter;

    public record Shot(Vec3 position, float yaw, float pitch) {
    }

    private RiftCinematicCamera() {
    }

    public static boolean active() {
        return RiftClientFx.active();
    }

    /**
     * Reads the tick RiftClientFx has just set. Receive mode 1 sets age to CROSS, so the scene
     * centers on the player. Below CROSS it centers on the block two steps ahead in the facing
     * direction. Without a player, both fields keep their old values.
     */
    public static void begin() {
        LocalPlayer player = Minecraft.m_91087_().f_91074_;
        if (player != null) {
            facingYaw = player.m_6350_().m_122435_();
            sceneCenter = RiftClientFx.animationTick(0.0F) >= RiftTimeline.CROSS
                    ? player.m_20182_()
                    : Vec3.m_82539_(player.m_20183_().m_5484_(player.m_6350_(), 2));
        }
    }

    /**
     * The center is set even with no player, in which case the previous facing yaw is kept.
     */
    public static void configure(BlockPos gate) {
        sceneCenter = Vec3.m_82539_(gate);
        LocalPlayer player = Minecraft.m_91087_().f_91074_;
        if (player != null) {
            facingYaw = player.m_6350_().m_122435_();
        }
    }

    /**
     * Smoothstep: clamps u to 0..1, then 3u² − 2u³, flat at both ends; u = 0.25 gives 0.15625 and
     * u = 0.5 gives 0.5.
     */
    private static float ease(float u) {
        u = Mth.m_14036_(u, 0.0F, 1.0F);
        return u * u * (3.0F - 2.0F * u);
    }

    /**
     * Returns null when the sequence is inactive, when the world or player is missing, or when no
     * scene center exists yet.
     */
    public static Shot shot(float partial) {
        Minecraft mc = Minecraft.m_91087_();
        if (!active() || mc.f_91073_ == null || mc.f_91074_ == null) {
            return null;
        }
        float t = RiftClientFx.animationTick(partial);
        if (sceneCenter == null) {
            return null;
        }
        // Before CROSS, u follows flightProgress. After it, u eases over 78 ticks. For example, t
        // = CROSS + 39 gives u = 0.5, so arc is 22°, distance is 7.25 and height is 2.8.
        boolean arrival = t >= RiftTimeline.CROSS;
        float u = arrival ? ease((t - RiftTimeline.CROSS) / 78.0F) : RiftTimeline.flightProgress(t);
        float arc = arrival ? Mth.m_14179_(u, 18.0F, 26.0F) : Mth.m_14179_(u, -14.0F, -7.0F);
        float distance = arrival ? Mth.m_14179_(u, 7.5F, 7.0F) : Mth.m_14179_(u, 7.7F, 7.0F);
        float height = arrival ? 2.8F : 3.0F;
        double yaw = Math.toRadians(facingYaw + arc);
        Vec3 focus = sceneCenter.m_82520_(0.0, 1.5, 0.0);
        // side negates both horizontal offsets, moving the camera to the opposite side of the
        // center at the same angle. With yaw 0 the offset is (0, 3, −d) before CROSS and (0, 2.8,
        // +d) after.
        double side = arrival ? -1.0 : 1.0;
        Vec3 desired = sceneCenter.m_82520_(
                side * Math.sin(yaw) * distance,
                height,
                -side * Math.cos(yaw) * distance);
        // Pull the camera in front of any block between it and the focus point
        BlockHitResult hit = mc.f_91073_.m_45547_(new ClipContext(focus, desired,
                ClipContext.Block.VISUAL, ClipContext.Fluid.NONE, mc.f_91074_));
        // On a hit, the camera moves along the focus-to-camera direction to 0.25 short of the hit
        // point. The 0.1 floor stops it collapsing onto the focus when a block is right next to
        // it.
        if (hit.m_6662_() != HitResult.Type.MISS) {
            Vec3 line = desired.m_82546_(focus).m_82541_();
            double length = Math.max(0.1, hit.m_82450_().m_82554_(focus) - 0.25);
            desired = focus.m_82549_(line.m_82490_(length));
        }
        // look points from the camera to the focus. Yaw is atan2(−x, z). Pitch is minus the angle
        // of the vertical part over the horizontal length, so a focus 1.5 below the camera gives a
        // positive, downward pitch.
        Vec3 look = focus.m_82546_(desired);
        return new Shot(desired,
                (float) Math.toDegrees(Math.atan2(-look.f_82479_, look.f_82481_)),
                (float) -Math.toDegrees(Math.atan2(look.f_82480_,
                        Math.sqrt(look.f_82479_ * look.f_82479_ + look.f_82481_ * look.f_82481_))));
    }

    /**
     * Lowest priority lets this run after other listeners so its position and angles are the ones
     * kept; the camera must implement RiftCameraAccess for the cast to succeed.
     */
    @SubscribeEvent(priority = EventPriority.LOWEST)
    public static void camera(ViewportEvent.ComputeCameraAngles event) {
        Shot shot = shot((float) event.getPartialTick());
        if (shot == null) {
            return;
        }
        ((RiftCameraAccess) event.getCamera()).hwza$position(
                shot.position().f_82479_,
                shot.position().f_82480_,
                shot.position().f_82481_);
        event.setYaw(shot.yaw());
        event.setPitch(shot.pitch());
        event.setRoll(0.0F);
    }

    /**
     * Each input update re-applies the facing yaw to every rotation setter called and levels the
     * pitch to 0. It also zeroes both impulses and the six flags below, so the player cannot move
     * or turn during the sequence.
     */
    @SubscribeEvent(priority = EventPriority.LOWEST)
    public static void input(MovementInputUpdateEvent event) {
        if (!active()) {
            return;
        }
        LocalPlayer player = Minecraft.m_91087_().f_91074_;
        if (player != null) {
            player.m_146922_(facingYaw);
            player.m_5616_(facingYaw);
            player.m_5618_(facingYaw);
            player.m_146926_(0.0F);
        }
        Input input = event.getInput();
        input.f_108567_ = 0.0F;
        input.f_108566_ = 0.0F;
        input.f_108568_ = false;
        input.f_108569_ = false;
        input.f_108570_ = false;
        input.f_108571_ = false;
        input.f_108572_ = false;
        input.f_108573_ = false;
    }

    /**
     * Highest priority cancels the interaction and its hand swing before other listeners see the
     * event.
     */
    @SubscribeEvent(priority = EventPriority.HIGHEST)
    public static void interaction(InputEvent.InteractionKeyMappingTriggered event) {
        if (active()) {
            event.setCanceled(true);
            event.setSwingHand(false);
        }
    }

    /**
     * HUD overlays are hidden only while no screen is open, so an opened screen still renders
     * normally.
     */
    @SubscribeEvent
    public static void overlay(RenderGuiOverlayEvent.Pre event) {
        if (active() && Minecraft.m_91087_().f_91080_ == null) {
            event.setCanceled(true);
        }
    }
}
