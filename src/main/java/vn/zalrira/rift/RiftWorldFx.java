/*
 * Keeps two client-side lists of short-lived effects: portal visuals at anchor positions, and
 * footprint cracks left under players during the rift scene's entry and exit stretches. spawn and
 * spawnPreview add or replace visuals keyed by dimension and block position, while spawn with
 * phase 2 and removePreview only start a 16-tick closing countdown. tick ages both lists once per
 * client tick, adds new cracks and removes expired entries. render reads those ages plus the
 * partial tick to ease the opening, closing and fading of each effect. Both lists are capped at 64
 * entries by dropping index 0, the oldest.
 */
package vn.zalrira.rift;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RenderLevelStageEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/** Client-side world effects for anchor openings and footprint cracks. */
@Mod.EventBusSubscriber(modid = "hwzarift", value = Dist.CLIENT, bus = Mod.EventBusSubscriber.Bus.FORGE)
public final class RiftWorldFx {
    /**
     * Textures for the portal core and its pulsing overlay; FOOT below is the crack texture.
     */
    static final ResourceLocation OPEN = tex("rift_open");
    static final ResourceLocation ELECTRIC = tex("rift_electric");
    private static final ResourceLocation FOOT = tex("rift_slit");
    private static final List<FootCrack> FOOT_CRACKS = new ArrayList<>();
    private static final List<Visual> VISUALS = new ArrayList<>();
    /**
     * Preview visuals ease open over 58 ticks, while LIFETIME is the age at which a non-preview
     * visual that never started closing is dropped.
     */
    private static final int OPENING_TICKS = 58;
    private static final int LIFETIME = 160;

    private RiftWorldFx() {
    }

    /**
     * Builds a path in the hwzarift namespace, for example tex("rift_open") gives
     * hwzarift:textures/block/rift_open.png.
     */
    private static ResourceLocation tex(String name) {
        return new ResourceLocation("hwzarift", "textures/block/" + name + ".png");
    }

    /**
     * Phases other than 2 replace any visual at the same dimension and position with a fresh
     * non-preview one, so repeated calls never stack duplicates.
     */
    public static void spawn(ResourceLocation dimension, BlockPos position, byte facing, byte phase) {
        if (phase == 2) {
            // Closing: start dismissing the matching visuals instead of replacing them.
            for (Visual v : VISUALS) {
                // The dismissAge < 0 test keeps a visual that is already closing from restarting
                // its countdown.
                if (v.dimension.equals(dimension) && v.pos.equals(position) && v.dismissAge < 0) v.dismissAge = 0;
            }
            return;
        }
        Iterator<Visual> it = VISUALS.iterator();
        while (it.hasNext()) {
            Visual v = it.next();
            // Phase 0 also removes every preview while RiftMenuPreview.handoffTicks is
            // non-negative, so the real visual takes the preview's place.
            if ((phase == 0 && v.preview && RiftMenuPreview.handoffTicks >= 0)
                    || (v.dimension.equals(dimension) && v.pos.equals(position))) it.remove();
        }
        if (VISUALS.size() >= 64) VISUALS.remove(0);
        // ready is true only for phase 0: such a visual renders fully open and auto-closes at
        // ENTER_END, while other phases create a destination visual that morphs open through
        // RiftTimeline and auto-closes at age 54.
        VISUALS.add(new Visual(dimension, position.m_7949_(), facing, false,
                phase == 0));
    }

    /**
     * Keeps at most one preview: all previews go first, even ones mid-close, and the new one
     * starts at age 0.
     */
    public static void spawnPreview(ResourceLocation dimension, BlockPos position, byte facing) {
        VISUALS.removeIf(v -> v.preview);
        VISUALS.add(new Visual(dimension, position.m_7949_(), facing, true, false));
    }

    /** Whether a visual for this anchor already exists (even a preview). */
    public static boolean hasVisual(ResourceLocation dimension, BlockPos pos) {
        // Closing visuals still count, since dismissAge is not checked.
        for (Visual v : VISUALS) if (v.dimension.equals(dimension) && v.pos.equals(pos)) return true;
        return false;
    }

    public static void removePreview() {
        // Previews are not removed here; tick drops them 16 ticks after closing starts.
        for (Visual v : VISUALS) if (v.preview && v.dismissAge < 0) v.dismissAge = 0;
    }

    @SubscribeEvent
    public static void tick(TickEvent.ClientTickEvent event) {
        // Returns early, leaving every age unchanged, unless this is the END phase and m_91104_ is
        // false.
        if (event.phase != TickEvent.Phase.END || Minecraft.m_91087_().m_91104_()) return;
        // With no level nothing ages; the lists are cleared only when m_91403_ also returns null.
        if (Minecraft.m_91087_().f_91073_ == null) {
            if (Minecraft.m_91087_().m_91403_() == null) {
                VISUALS.clear();
                FOOT_CRACKS.clear();
            }
            return;
        }
        // The pre-increment removes a crack on the tick its age becomes 15, so it is drawn at ages
        // 0 to 14.
        FOOT_CRACKS.removeIf(crack -> ++crack.age > 14);
        Minecraft game = Minecraft.m_91087_();
        for (AbstractClientPlayer player : game.f_91073_.m_6907_()) {
            // Partial tick 0 gives the scene time at the tick boundary; the entry window is
            // [LIFT_END, ENTER_END) and the exit window [EXIT_START, EXIT_END).
            float sceneTick = RiftPlayerAnimation.animationTick(player, 0f);
            boolean entry = sceneTick >= RiftTimeline.LIFT_END && sceneTick < RiftTimeline.ENTER_END;
            boolean exit = sceneTick >= RiftTimeline.EXIT_START && sceneTick < RiftTimeline.EXIT_END;
            if (!entry && !exit) continue;
            int elapsed = (int) sceneTick - (entry ? RiftTimeline.LIFT_END : RiftTimeline.EXIT_START), stepTicks = 6;
            // A crack is added every 6 ticks, at elapsed 2, 8, 14 and so on; elapsed 2 gives step
            // 0 and side +0.15, elapsed 8 gives step 1 and side −0.15, alternating sides.
            if (elapsed % stepTicks != 2) continue;
            double side = (elapsed / stepTicks) % 2 == 0 ? 0.15D : -0.15D;
            double yaw = Math.toRadians(player.m_146908_());
            float floatHeight = RiftPlayerAnimation.floatingHeight(player, sceneTick);
            // Offsets the point ±0.15 sideways using the cos and sin of the yaw, and lowers it by
            // floatingHeight before raising it 0.025.
            Vec3 point = player.m_20182_().m_82520_(
                    Math.cos(yaw) * side, 0.025D - floatHeight, Math.sin(yaw) * side);
            if (FOOT_CRACKS.size() >= 64) FOOT_CRACKS.remove(0);
            FOOT_CRACKS.add(new FootCrack(
                    game.f_91073_.m_46472_().m_135782_(), point, player.m_146908_()));
        }
        Iterator<Visual> it = VISUALS.iterator();
        while (it.hasNext()) {
            Visual v = it.next();
            // Preview age rises 5 per tick and is clamped at 58, reaching it after 12 ticks;
            // previews never auto-close and are never dropped by LIFETIME.
            if (v.preview) v.age = Math.min(v.age + 5, OPENING_TICKS);
            else {
                v.age++;
                // Non-preview visuals start closing on their own after a fixed time.
                int autoCloseAt = v.ready ? RiftTimeline.ENTER_END : 54;
                // Ready visuals auto-close at RiftTimeline.ENTER_END and destination visuals at
                // age 54.
                if (v.age >= autoCloseAt && v.dismissAge < 0) v.dismissAge = 0;
            }
            if (v.dismissAge >= 0) {
                // dismissAge counts 1 to 17, so the visual is removed after 16 closing ticks, once
                // render's closing ease has reached 1.
                if (++v.dismissAge > 16) {
                    // Only destination visuals in the current dimension whose block entity is a
                    // RiftAnchorBlockEntity reset that anchor's opening values.
                    if (!v.preview && !v.ready
                            && v.dimension.equals(game.f_91073_.m_46472_().m_135782_())
                            && game.f_91073_.m_7702_(v.pos) instanceof RiftAnchorBlockEntity anchor) {
                        // Reset the anchor's opening once the closing animation has ended.
                        anchor.opening = 0f;
                        anchor.previousOpening = 0f;
                    }
                    it.remove();
                }
            } else if (!v.preview && v.age >= LIFETIME) it.remove();
        }
    }

    /**
     * Clamps t to [0,1] and returns 3t² − 2t³, for example ease(0.25) = 0.15625 and ease(0.5) =
     * 0.5.
     */
    private static float ease(float t) { t = Mth.m_14036_(t, 0f, 1f); return t * t * (3f - 2f * t); }

    /** Draws the portal faces and footprint cracks in the current dimension. */
    @SubscribeEvent
    public static void render(RenderLevelStageEvent event) {
        if (event.getStage() != RenderLevelStageEvent.Stage.AFTER_PARTICLES) return;
        Minecraft game = Minecraft.m_91087_();
        if (game.f_91073_ == null || (VISUALS.isEmpty() && FOOT_CRACKS.isEmpty())) return;
        Vec3 camera = event.getCamera().m_90583_();
        PoseStack pose = event.getPoseStack();
        // Every render type drawn here is flushed explicitly at the end of this method.
        MultiBufferSource.BufferSource buffer = game.m_91269_().m_110104_();
        RenderType core = RenderType.m_110470_(OPEN);
        RenderType electric = RenderType.m_110470_(ELECTRIC);
        for (Visual v : VISUALS) {
            if (!v.dimension.equals(game.f_91073_.m_46472_().m_135782_())) continue;
            // Positions are taken from the block centre relative to the camera; the 64-block cull
            // is horizontal only and ignores height.
            double dx = v.pos.m_123341_() + 0.5D - camera.f_82479_;
            double dz = v.pos.m_123343_() + 0.5D - camera.f_82481_;
            if (dx * dx + dz * dz > 64.0D * 64.0D) continue;
            float time = v.age + event.getPartialTick();
            // Destination visuals open over 24 ticks, for example time 12 gives ease(0.5) = 0.5;
            // closing stays 0 until dismissed, then eases over 16 ticks.
            float opening = v.ready ? 1f : v.preview ? ease(time / OPENING_TICKS) : ease(time / 24f);
            float closing = v.dismissAge < 0 ? 0f : ease((v.dismissAge + event.getPartialTick()) / 16f);
            boolean destination = !v.preview && !v.ready;
            float morph = opening * (1f - closing);
            // Non-destination sizes grow from 0.060 and 0.14 with opening, then shrink to 2% width
            // and 10% height at closing 1.
            float width = destination ? RiftTimeline.portalWidth(morph)
                    : Mth.m_14179_(opening, 0.060f, RiftTimeline.PORTAL_WIDTH) * (1f - 0.98f * closing);
            float height = destination ? RiftTimeline.portalHeight(morph)
                    : Mth.m_14179_(opening, 0.14f, RiftTimeline.PORTAL_HEIGHT) * (1f - 0.90f * closing);
            float center = destination ? RiftTimeline.portalCenter(morph) : RiftTimeline.OPEN_CENTER_Y;
            // Only destination visuals keep a fixed alpha of 224; others fade with opening and
            // closing, and anything below 2 is skipped, for example 224 × 1 × 0.005 ≈ 1.1.
            int alpha = destination ? 224 : (int) (224f * opening * (1f - closing));
            if (alpha < 2) continue;
            pose.m_85836_();
            pose.m_85837_(dx, v.pos.m_123342_() + center - camera.f_82480_, dz);
            // Rotates by −facing × 90 degrees, so facing 1 turns −90.
            pose.m_252781_(Axis.f_252436_.m_252977_(-v.facing * 90f));
            RiftAnchorRenderer.drawDoubleSided(pose, buffer.m_6299_(core), width, height, 0f, 255, 255, 255, alpha);
            // pulse swings between 0.08 and 0.24, so the overlay is drawn 1.4% larger at offset
            // 0.018 with alpha 224 × 0.16 ≈ 35 at the midpoint.
            float pulse = 0.16f + 0.08f * (float) Math.sin((game.f_91073_.m_46467_() + event.getPartialTick()) * 0.16f);
            RiftAnchorRenderer.drawDoubleSided(pose, buffer.m_6299_(electric), width * 1.014f, height * 1.014f, 0.018f,
                    170, 195, 255, (int) (alpha * pulse));
            pose.m_85849_();
        }
        RenderType foot = RenderType.m_110470_(FOOT);
        for (FootCrack crack : FOOT_CRACKS) {
            if (!crack.dimension.equals(game.f_91073_.m_46472_().m_135782_())
                    || crack.point.m_82557_(camera) > 64D * 64D) continue;
            float age = crack.age + event.getPartialTick();
            // Fades in over ages 0 to 2 and out from age 5 to 14, where fade hits 0 and the crack
            // is skipped; meanwhile the scale grows from 0.70 to 1.0.
            float fade = ease(age / 2f) * (1f - ease((age - 5f) / 9f));
            if (fade <= 0f) continue;
            float scale = 0.70f + 0.30f * ease(age / 14f);
            pose.m_85836_();
            pose.m_85837_(crack.point.f_82479_ - camera.f_82479_, crack.point.f_82480_ - camera.f_82480_,
                    crack.point.f_82481_ - camera.f_82481_);
            pose.m_252781_(Axis.f_252436_.m_252977_(-crack.yaw));
            pose.m_252781_(Axis.f_252529_.m_252977_(-90f));
            RiftAnchorRenderer.drawDoubleSided(pose, buffer.m_6299_(foot),
                    0.72f * scale, 0.40f * scale, 0f, 210, 225, 255, (int) (210f * fade));
            pose.m_85849_();
        }
        // The crack type is flushed only when cracks exist, but core and electric are flushed
        // whenever this point is reached.
        if (!FOOT_CRACKS.isEmpty()) buffer.m_109912_(foot);
        buffer.m_109912_(core);
        buffer.m_109912_(electric);
    }

    /**
     * age counts ticks since creation; dismissAge of −1 means the visual is not closing, and 0 or
     * more counts closing ticks.
     */
    private static final class Visual {
        final ResourceLocation dimension; final BlockPos pos; final byte facing;
        final boolean preview, ready; int age, dismissAge = -1;
        Visual(ResourceLocation dimension, BlockPos pos, byte facing, boolean preview, boolean ready) {
            this.dimension = dimension; this.pos = pos; this.facing = facing; this.preview = preview; this.ready = ready;
        }
    }

    /**
     * Captures the dimension, point and yaw when the crack is created; tick advances age and
     * render derives fade and scale from it.
     */
    private static final class FootCrack {
        final ResourceLocation dimension;
        final Vec3 point;
        final float yaw;
        int age;

        FootCrack(ResourceLocation dimension, Vec3 point, float yaw) {
            this.dimension = dimension;
            this.point = point;
            this.yaw = yaw;
        }
    }
}
