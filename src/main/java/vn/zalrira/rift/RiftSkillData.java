/*
 * Stores whether a player has learned the skill as a boolean in the "PlayerPersisted" compound of
 * the player's persistent data. learned reads it, and learn sets it once and sends an effect.
 * onClone copies a true flag onto the new player entity so it carries over.
 */
package vn.zalrira.rift;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;

public final class RiftSkillData {
    private static final String KEY = "hwzarift_void_step_learned";

    private RiftSkillData() {
    }

    /**
     * Reads false when the compound or key is absent.
     */
    public static boolean learned(Player player) {
        return player.getPersistentData().m_128469_("PlayerPersisted").m_128471_(KEY);
    }

    public static boolean learn(ServerPlayer player) {
        if (learned(player)) return false;
        CompoundTag keep = player.getPersistentData().m_128469_("PlayerPersisted");
        keep.m_128379_(KEY, true);
        // Puts the compound back so a freshly created one is attached to the persistent data.
        player.getPersistentData().m_128365_("PlayerPersisted", keep);
        RiftNetwork.sendFx(player, 4);
        return true;
    }

    @SubscribeEvent
    public static void onClone(PlayerEvent.Clone event) {
        CompoundTag old = event.getOriginal().getPersistentData().m_128469_("PlayerPersisted");
        if (old.m_128471_(KEY)) {
            CompoundTag keep = event.getEntity().getPersistentData().m_128469_("PlayerPersisted");
            keep.m_128379_(KEY, true);
            event.getEntity().getPersistentData().m_128365_("PlayerPersisted", keep);
        }
    }
}
