// Stand-in for Minecraft's ClientLevel: block states read from the server level, its own block entity copies.
package net.minecraft.client.multiplayer;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.Level;

public class ClientLevel extends Level {
    public final List<AbstractClientPlayer> players = new ArrayList<>();

    public ClientLevel(ServerLevel server) { super(server.m_46472_(), true, server.states, server.m_7654_()); }

    public List<AbstractClientPlayer> m_6907_() { return players; }
}
