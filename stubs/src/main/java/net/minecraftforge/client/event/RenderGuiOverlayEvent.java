// Stand-in for Forge's RenderGuiOverlayEvent.
package net.minecraftforge.client.event;

import net.minecraftforge.eventbus.api.Event;

public class RenderGuiOverlayEvent extends Event {
    /**
     * Carries no overlay or tick data, unlike Forge's Pre event.
     */
    public static class Pre extends RenderGuiOverlayEvent {
    }
}
