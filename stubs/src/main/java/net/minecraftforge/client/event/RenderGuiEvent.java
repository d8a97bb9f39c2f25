// Stand-in for Forge's RenderGuiEvent.
package net.minecraftforge.client.event;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraftforge.eventbus.api.Event;

public class RenderGuiEvent extends Event {
    public static class Pre extends RenderGuiEvent {
        private final GuiGraphics graphics;
        private final float partialTick;

        /**
         * Takes no window, unlike Forge's Pre.
         */
        public Pre(GuiGraphics graphics, float partialTick) { this.graphics = graphics; this.partialTick = partialTick; }

        public GuiGraphics getGuiGraphics() { return graphics; }
        public float getPartialTick() { return partialTick; }
    }
}
