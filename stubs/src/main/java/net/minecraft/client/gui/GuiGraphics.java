// Stand-in for Minecraft's GuiGraphics: drawing calls are taken and dropped.
package net.minecraft.client.gui;

import net.minecraft.network.chat.Component;

public class GuiGraphics {
    private final int width, height;

    /**
     * The caller fixes the size, while Minecraft takes it from the window.
     */
    public GuiGraphics(int width, int height) { this.width = width; this.height = height; }

    public int m_280182_() { return width; }
    public int m_280206_() { return height; }
    public void m_280509_(int x1, int y1, int x2, int y2, int colour) {}
    public void m_280653_(Font font, Component text, int x, int y, int colour) {}
}
