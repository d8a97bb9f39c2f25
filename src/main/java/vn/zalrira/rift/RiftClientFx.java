/*
 * Runs the client side of the rift sequence from a single byte mode. Modes 4 to 6 post chat
 * messages, 0 starts the animation at tick 0, 1 starts it at CROSS, and other values stop it. The
 * age counter, advanced once per unpaused client tick, is the clock shared through active and
 * animationTick with the camera, FOV, GUI and player-render code. While it runs, the view is
 * forced to third person each tick. The view type in use before the first start is saved once and
 * restored by end.
 */
package vn.zalrira.rift;

import net.minecraft.client.CameraType;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RenderGuiEvent;
import net.minecraftforge.client.event.ViewportEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "hwzarift", value = Dist.CLIENT, bus = Mod.EventBusSubscriber.Bus.FORGE)
public final class RiftClientFx {
    /**
     * tick ends the sequence on the first tick that finds age above this, so age counts 0 through
     * 161 before it resets.
     */
    private static final int TOTAL = 160;

    /**
     * −1 means idle; any non-negative value is ticks since the animation's start tick.
     */
    private static int age = -1;
    private static CameraType originalCamera;
    /**
     * Stays true from the first start until end, so a repeated start keeps the saved view instead
     * of recording the forced third-person one.
     */
    private static boolean ownsCamera = false;

    private RiftClientFx() {
    }

    public static void receive(byte mode) {
        Minecraft game = Minecraft.m_91087_();
        // Any mode of 4 or more other than 4, 5 or 6 maps to an empty key and shows nothing.
        // Negative modes fall through to end.
        if (mode >= 4) {
            if (game.f_91074_ == null) {
                return;
            }
            String key = switch (mode) {
                case 4 -> "message.hwzarift.learned";
                case 5 -> "message.hwzarift.already_learned";
                case 6 -> "message.hwzarift.anchor_placed";
                default -> "";
            };
            if (!key.isEmpty()) {
                game.f_91074_.m_213846_(Component.m_237110_(key,
                        RiftClientKeys.currentKeyLabel()));
            }
            return;
        }
        if (mode == 0) {
            // claimCamera also stops the menu preview. With the code shown it returns null, so the
            // current view type is the one saved.
            CameraType previewCamera = RiftMenuPreview.claimCamera();
            if (!ownsCamera) {
                originalCamera = previewCamera != null ? previewCamera : game.f_91066_.m_92176_();
                ownsCamera = true;
            }
            game.f_91066_.m_92157_(CameraType.THIRD_PERSON_BACK);
            age = 0;
            RiftCinematicCamera.begin();
        } else if (mode == 1) {
            if (!ownsCamera) {
                originalCamera = game.f_91066_.m_92176_();
                ownsCamera = true;
            }
            game.f_91066_.m_92157_(CameraType.THIRD_PERSON_BACK);
            // Starting at CROSS makes begin center the scene on the player, skipping the flight
            // part of the timeline.
            age = RiftTimeline.CROSS;
            RiftCinematicCamera.begin();
        } else {
            end(game);
        }
    }

    public static boolean active() {
        return age >= 0;
    }

    public static float animationTick(float partial) {
        return age < 0 ? -1.0F : age + partial;
    }

    private static void end(Minecraft game) {
        age = -1;
        // The saved view is restored only if the view is still third-person back, so a view
        // switched some other way is left alone.
        if (ownsCamera && originalCamera != null && game.f_91066_.m_92176_() == CameraType.THIRD_PERSON_BACK) {
            game.f_91066_.m_92157_(originalCamera);
        }
        ownsCamera = false;
        originalCamera = null;
    }

    @SubscribeEvent
    public static void tick(TickEvent.ClientTickEvent event) {
        // Returns early before END and whenever m_91104_ is true, so age does not advance during
        // those ticks.
        if (event.phase != TickEvent.Phase.END || Minecraft.m_91087_().m_91104_()) {
            return;
        }
        Minecraft game = Minecraft.m_91087_();
        // The guard calls end only when something is still set, so an idle client does nothing
        // here every tick.
        if (game.m_91403_() == null || age > TOTAL) {
            if (age != -1 || ownsCamera) {
                end(game);
            }
            return;
        }
        // Age keeps advancing without a world or player, so the sequence still reaches TOTAL and
        // ends.
        if (game.f_91073_ == null || game.f_91074_ == null) {
            if (age >= 0) {
                age++;
            }
            return;
        }
        if (age >= 0) {
            // The view is re-forced every tick, so a view toggled mid-sequence is switched back on
            // the next tick.
            game.f_91066_.m_92157_(CameraType.THIRD_PERSON_BACK);
            age++;
        }
    }

    @SubscribeEvent
    public static void fov(ViewportEvent.ComputeFov event) {
        if (!active() || Minecraft.m_91087_().f_91080_ != null) {
            return;
        }
        float t = animationTick((float) event.getPartialTick());
        // Widens FOV by up to 4 in proportion to flightProgress, and drops back to the base FOV
        // from ENTER_END on.
        float rush = t < RiftTimeline.ENTER_END ? RiftTimeline.flightProgress(t) : 0.0F;
        event.setFOV(event.getFOV() + 4.0F * rush);
    }

    @SubscribeEvent(priority = EventPriority.HIGHEST)
    public static void render(RenderGuiEvent.Pre event) {
        Minecraft game = Minecraft.m_91087_();
        if (!active() || game.f_91080_ != null || game.f_91073_ == null) {
            return;
        }
        // Cancels the whole normal GUI and draws only letterbox bars and a fade in its place.
        event.setCanceled(true);
        GuiGraphics g = event.getGuiGraphics();
        int w = g.m_280182_();
        int h = g.m_280206_();
        float t = age + event.getPartialTick();
        // The bar factor ramps in over 8 ticks and out over the 12 ticks before END. At t = 4 the
        // factor is 0.5, so a 480-pixel-high screen gets bars of 24 pixels each; at full factor
        // they are 48.
        float bars = Math.min(Math.min(1.0F, t / 8.0F), Math.max(0.0F, (RiftTimeline.END - t) / 12.0F));
        int bar = Math.max(0, (int) (h * 0.10F * bars));
        g.m_280509_(0, 0, w, bar, 0xFF070A17);
        g.m_280509_(0, h - bar, w, h, 0xFF070A17);
        // transition(t) is scaled into the alpha byte over a fixed dark color; at alpha 0 the
        // full-screen fill is skipped.
        int fade = (int) (255.0F * RiftTimeline.transition(t));
        if (fade > 0) {
            g.m_280509_(0, 0, w, h, (fade << 24) | 0x0005030D);
        }
    }
}
