/*
 * Shows a preview portal in front of the player while the skill destination menu is open. The
 * preview is cleared when the menu closes, when the player or world goes away, or when a travel
 * handoff countdown expires. open sets the shared showing flag, tick watches for those conditions,
 * and finish or claimCamera clears it.
 */
package vn.zalrira.rift;

import java.util.List;

import net.minecraft.client.CameraType;
import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.sounds.SoundEvents;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "hwzarift", value = Dist.CLIENT, bus = Mod.EventBusSubscriber.Bus.FORGE)
public final class RiftMenuPreview {
    private static boolean showing;
    /**
     * −1 means no countdown is running. prepareTravel sets it to 40 so the preview stays through
     * the handoff even after the screen changes, and finish and claimCamera reset it.
     */
    static int handoffTicks = -1;

    private RiftMenuPreview() {
    }

    public static void open(BlockPos origin, boolean rename, boolean skill,
                            List<RiftNetwork.AnchorView> entries) {
        Minecraft game = Minecraft.m_91087_();
        // Rename requests, non-skill menus, a missing player or world, or an already open screen
        // get the plain screen with no preview.
        if (!skill || rename || game.f_91074_ == null || game.f_91073_ == null
                || game.f_91080_ != null) {
            RiftSelectScreen.open(origin, rename, skill, entries);
            return;
        }

        // Any earlier preview is removed first, so at most one spawned by this path exists.
        finish();
        showing = true;
        // The portal goes two blocks ahead in the facing direction, and that direction's index is
        // sent as a byte.
        BlockPos portalPos = game.f_91074_.m_20183_()
                .m_5484_(game.f_91074_.m_6350_(), 2);
        RiftWorldFx.spawnPreview(game.f_91073_.m_46472_().m_135782_(), portalPos,
                (byte) game.f_91074_.m_6350_().m_122416_());
        game.f_91074_.m_5496_(SoundEvents.f_11887_, 0.4F, 1.1F);
        RiftSelectScreen.open(origin, false, true, entries);
    }

    @SubscribeEvent
    public static void tick(TickEvent.ClientTickEvent event) {
        if (event.phase != TickEvent.Phase.END || !showing) {
            return;
        }
        Minecraft game = Minecraft.m_91087_();
        if (game.f_91074_ == null || game.f_91073_ == null) {
            finish();
            return;
        }
        // From 40, the countdown reaches −1 on the 41st tick, and finish runs then.
        if (handoffTicks >= 0) {
            if (--handoffTicks < 0) {
                finish();
            }
        } else if (!(game.f_91080_ instanceof RiftSelectScreen)) {
            finish();
        }
    }

    public static boolean active() {
        return showing;
    }

    public static float animationTick(float partial) {
        return -1.0F;
    }

    public static void prepareTravel() {
        handoffTicks = 40;
    }

    /**
     * Always returns null and ends the showing state, but unlike finish it leaves the spawned
     * preview in the world.
     */
    public static CameraType claimCamera() {
        showing = false;
        handoffTicks = -1;
        return null;
    }

    public static void finish() {
        showing = false;
        handoffTicks = -1;
        RiftWorldFx.removePreview();
    }
}
