// Stand-in for Minecraft's Player: its chat log is what sendSystemMessage shows it.
package net.minecraft.world.entity.player;

import java.util.List;
import java.util.UUID;

import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;

public abstract class Player extends LivingEntity {
    public final String name;
    public final List<Component> chat;
    private final Abilities abilities = new Abilities();

    protected Player(Level level, UUID uuid, String name, List<Component> chat) { super(level, uuid); this.name = name; this.chat = chat; }

    public Abilities m_150110_() { return abilities; }
    public void m_36321_() { fallFlying = false; }
    public void m_36320_() { fallFlying = true; }
    /**
     * Every model part reads as shown here, while Minecraft reads the skin-customisation bits that
     * the client sent.
     */
    public boolean m_36170_(PlayerModelPart part) { return true; }

    @Override
    public void m_213846_(Component message) { chat.add(message); }
}
