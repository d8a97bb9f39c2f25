// Stand-in for Minecraft's Font: every glyph is 6 pixels wide.
package net.minecraft.client.gui;

public class Font {
    /**
     * Every glyph counts as 6 wide here, unlike Minecraft's measured widths.
     */
    public String m_92834_(String text, int width) { return text.substring(0, Math.min(text.length(), width / 6)); }
}
