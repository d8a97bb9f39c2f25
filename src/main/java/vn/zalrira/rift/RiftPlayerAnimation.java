/*
 * Keeps a per-player record of cast progress for other players and turns it into a timeline tick
 * for posing and floating height. remote adds, restarts or removes a record when a server cast
 * message arrives. The client tick handler ages each record by one per tick and drops it past 140.
 * The local player's tick comes from RiftClientFx instead, so only other players depend on these
 * records. The map is touched only from queued network work and the client tick.
 */
package vn.zalrira.rift;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.UUID;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.core.BlockPos;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * Supplies the casting animation timeline for player models. The local player uses its own client timeline;
 * other players are tracked from server cast messages.
 */
@Mod.EventBusSubscriber(modid = "hwzarift", value = Dist.CLIENT, bus = Mod.EventBusSubscriber.Bus.FORGE)
public final class RiftPlayerAnimation {
    /**
     * age counts ticks along the cast timeline; lift and distance are the values carried by the
     * cast message.
     */
    private record Track(int age, float lift, float distance) {}

    private static final Map<UUID, Track> REMOTE = new HashMap<>();

    private RiftPlayerAnimation() {}

    public static void remote(UUID playerId, byte mode, BlockPos gate, float lift, float distance) {
        if (mode == 2) REMOTE.remove(playerId);
        else {
            // Mode 1 starts the record at CROSS, so observers join the timeline at the crossing
            // point; every other mode except 2 starts at 0. Only the client whose local player id
            // matches also gets its camera set to the gate.
            REMOTE.put(playerId, new Track(mode == 1 ? RiftTimeline.CROSS : 0, lift, distance));
            LocalPlayer local = Minecraft.m_91087_().f_91074_;
            if (local != null && local.m_20148_().equals(playerId)) RiftCinematicCamera.configure(gate);
        }
    }

    public static float animationTick(AbstractClientPlayer player, float partialTick) {
        Minecraft mc = Minecraft.m_91087_();
        if (mc.f_91074_ == null || mc.f_91073_ == null) return -1F;
        // Returns -1 when nothing is known, which RiftPose.sample treats as no pose; partialTick
        // is added so the value advances smoothly between ticks.
        if (player.m_20148_().equals(mc.f_91074_.m_20148_())) return RiftClientFx.animationTick(partialTick);
        Track track = REMOTE.get(player.m_20148_());
        return track == null ? -1F : track.age + partialTick;
    }

    public static float floatingHeight(AbstractClientPlayer player, float tick) {
        Track track = REMOTE.get(player.m_20148_());
        // Without a record the full LIFT is used. Before CROSS the height eases up over LIFT_END
        // ticks, and from CROSS on it shrinks by exitProgress.
        float lift = track == null ? RiftTimeline.LIFT : track.lift;
        return tick < RiftTimeline.CROSS ? lift * RiftTimeline.ease(tick / RiftTimeline.LIFT_END) : lift * (1F - RiftTimeline.exitProgress(tick));
    }

    public static RiftPose.Frame pose(AbstractClientPlayer player, float partialTick) {
        return RiftPose.sample(animationTick(player, partialTick), false);
    }

    @SubscribeEvent
    public static void tick(TickEvent.ClientTickEvent event) {
        if (event.phase != TickEvent.Phase.END || Minecraft.m_91087_().m_91104_()) return;
        if (Minecraft.m_91087_().f_91073_ == null) {
            if (Minecraft.m_91087_().m_91403_() == null) REMOTE.clear();
            return;
        }

        Iterator<Map.Entry<UUID, Track>> iterator = REMOTE.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<UUID, Track> entry = iterator.next();
            int age = entry.getValue().age + 1;
            // A record started at 0 lasts 140 ticks, and one started at CROSS is removed 140 minus
            // CROSS ticks later; RiftPose already stops posing after tick 137.
            if (age > 140) iterator.remove();
            else entry.setValue(new Track(age, entry.getValue().lift, entry.getValue().distance));
        }
    }
}
