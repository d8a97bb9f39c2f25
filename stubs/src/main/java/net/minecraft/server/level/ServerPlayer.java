// Stand-in for Minecraft's ServerPlayer.
package net.minecraft.server.level;

import java.util.ArrayList;
import java.util.UUID;

import net.minecraft.server.network.ServerGamePacketListenerImpl;
import net.minecraft.world.entity.player.Player;

public class ServerPlayer extends Player {
    public final ServerGamePacketListenerImpl f_8906_ = new ServerGamePacketListenerImpl(this);

    public ServerPlayer(ServerLevel level, UUID uuid, String name) { super(level, uuid, name, new ArrayList<>()); }

    public ServerLevel m_284548_() { return (ServerLevel) level; }

    /**
     * Only reassigns the level and the position, with no move between levels as in Minecraft.
     */
    public void m_8999_(ServerLevel level, double x, double y, double z, float yRot, float xRot) {
        this.level = level;
        f_8906_.m_9774_(x, y, z, yRot, xRot);
    }
}
