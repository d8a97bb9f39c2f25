// Stand-in for Minecraft's AbstractClientPlayer.
package net.minecraft.client.player;

import java.util.List;
import java.util.UUID;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Player;

public abstract class AbstractClientPlayer extends Player {
    protected AbstractClientPlayer(ClientLevel level, UUID uuid, String name, List<Component> chat) { super(level, uuid, name, chat); }

    /**
     * Every player gets the same fixed skin path, while Minecraft picks it per player.
     */
    public ResourceLocation m_108560_() { return new ResourceLocation("textures/entity/player/wide/steve.png"); }
}
