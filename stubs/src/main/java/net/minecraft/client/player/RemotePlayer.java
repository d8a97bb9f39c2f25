// Stand-in for Minecraft's RemotePlayer.
package net.minecraft.client.player;

import java.util.ArrayList;
import java.util.UUID;

import net.minecraft.client.multiplayer.ClientLevel;

public class RemotePlayer extends AbstractClientPlayer {
    public RemotePlayer(ClientLevel level, UUID uuid, String name) { super(level, uuid, name, new ArrayList<>()); }
}
