// Stand-in for Minecraft's ClientPacketListener: the local client's connection to the integrated server.
package net.minecraft.client.multiplayer;

import net.minecraft.server.level.ServerPlayer;

public class ClientPacketListener {
    public ServerPlayer player;

    public ClientPacketListener(ServerPlayer player) { this.player = player; }
}
