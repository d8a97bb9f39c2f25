// Stand-in for Minecraft's AbstractWidget.
package net.minecraft.client.gui.components;

import net.minecraft.client.gui.components.events.GuiEventListener;
import net.minecraft.client.gui.narration.NarratableEntry;
import net.minecraft.network.chat.Component;

public abstract class AbstractWidget implements Renderable, GuiEventListener, NarratableEntry {
    public boolean f_93623_ = true;
    private Component message;

    /**
     * Only a message is kept, while Minecraft's widget also takes a position and size.
     */
    protected AbstractWidget(Component message) { this.message = message; }

    public Component m_6035_() { return message; }
    public void m_93666_(Component message) { this.message = message; }
}
