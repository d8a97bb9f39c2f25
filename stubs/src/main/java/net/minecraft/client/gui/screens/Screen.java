// Stand-in for Minecraft's Screen.
package net.minecraft.client.gui.screens;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Renderable;
import net.minecraft.client.gui.components.events.GuiEventListener;
import net.minecraft.client.gui.narration.NarratableEntry;
import net.minecraft.network.chat.Component;

public abstract class Screen {
    protected final Component f_96539_;
    protected Minecraft f_96541_;
    protected Font f_96547_;
    public int f_96543_, f_96544_;
    private final List<GuiEventListener> children = new ArrayList<>();

    protected Screen(Component title) { f_96539_ = title; }

    public final void m_6575_(Minecraft minecraft, int width, int height) {
        f_96541_ = minecraft; f_96547_ = minecraft.f_91062_; f_96543_ = width; f_96544_ = height;
        m_232761_();
    }

    protected void m_7856_() {}
    protected void m_232761_() { children.clear(); m_7856_(); }
    protected <T extends GuiEventListener & Renderable & NarratableEntry> T m_142416_(T widget) { children.add(widget); return widget; }
    protected void m_264313_(GuiEventListener listener) {}
    public List<? extends GuiEventListener> m_6702_() { return children; }
    /**
     * Draws nothing, whereas Minecraft's Screen renders each added widget here.
     */
    public void m_88315_(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {}
    public void m_86600_() {}
    public void m_7379_() { f_96541_.m_91152_(null); }
    public boolean m_7043_() { return true; }
}
