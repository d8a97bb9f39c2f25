// Stand-in for Forge's InputEvent.
package net.minecraftforge.client.event;

import net.minecraftforge.eventbus.api.Event;

public class InputEvent extends Event {
    public static class InteractionKeyMappingTriggered extends InputEvent {
        /**
         * Ignores the flag in this stub; Forge records it.
         */
        public void setSwingHand(boolean swing) {}
    }
}
