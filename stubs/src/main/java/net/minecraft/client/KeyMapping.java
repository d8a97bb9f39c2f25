// Stand-in for Minecraft's KeyMapping.
package net.minecraft.client;

import com.mojang.blaze3d.platform.InputConstants;

import net.minecraft.network.chat.Component;

public class KeyMapping {
    private final String name;
    private final int key;
    public int clickCount;

    public KeyMapping(String name, InputConstants.Type type, int key, String category) { this.name = name; this.key = key; }

    public String m_90860_() { return name; }
    public boolean m_90862_() { return key == InputConstants.UNKNOWN; }
    /**
     * Key code as one character, unlike Minecraft's localised key name.
     */
    public Component m_90863_() { return Component.m_237113_(String.valueOf((char) key)); }

    public boolean m_90859_() {
        if (clickCount == 0) return false;
        clickCount--;
        return true;
    }
}
