// Stand-in for Minecraft's LocalPlayer: its messages land in the chat its server player sees.
package net.minecraft.client.player;

import java.util.List;
import java.util.UUID;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.network.chat.Component;

public class LocalPlayer extends AbstractClientPlayer {
    public final Input f_108618_ = new Input();

    public LocalPlayer(ClientLevel level, UUID uuid, String name, List<Component> chat) { super(level, uuid, name, chat); }
}
