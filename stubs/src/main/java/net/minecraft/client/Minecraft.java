// Stand-in for Minecraft's Minecraft: the local client's player, level, screen, options and connection.
package net.minecraft.client;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.RenderBuffers;

public class Minecraft {
    private static Minecraft instance;
    public LocalPlayer f_91074_;
    public ClientLevel f_91073_;
    public Screen f_91080_;
    public final Options f_91066_ = new Options();
    public final Font f_91062_ = new Font();
    public ClientPacketListener connection;
    public float partialTick;
    public boolean pause;
    private final RenderBuffers renderBuffers = new RenderBuffers();

    public Minecraft() { instance = this; }

    public static Minecraft m_91087_() { return instance; }

    public void m_91152_(Screen screen) {
        f_91080_ = screen;
        // The screen is set up at a fixed 480 by 270 size, while Minecraft uses the window's
        // scaled size.
        if (screen != null) screen.m_6575_(this, 480, 270);
    }

    public ClientPacketListener m_91403_() { return connection; }
    public float m_91296_() { return partialTick; }
    public boolean m_91104_() { return pause; }
    public RenderBuffers m_91269_() { return renderBuffers; }
}
