// Stand-in for Minecraft's EditBox.
package net.minecraft.client.gui.components;

import net.minecraft.client.gui.Font;
import net.minecraft.network.chat.Component;

public class EditBox extends AbstractWidget {
    private String value = "";
    private int maxLength = 32;

    /**
     * Font, position and size are ignored, and only the message is kept.
     */
    public EditBox(Font font, int x, int y, int width, int height, Component message) { super(message); }

    public void m_94199_(int maxLength) { this.maxLength = maxLength; m_94144_(value); }
    public void m_94144_(String text) { value = text.length() > maxLength ? text.substring(0, maxLength) : text; }
    public String m_94155_() { return value; }
}
