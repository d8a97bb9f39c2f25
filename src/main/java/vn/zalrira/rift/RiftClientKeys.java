/*
 * Declares the key that opens the skill menu, registers it on the mod bus, and on each client tick
 * turns its presses into skill-menu requests. currentKeyLabel supplies the bound key's label for
 * chat messages.
 */
package vn.zalrira.rift;

import com.mojang.blaze3d.platform.InputConstants;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.network.chat.Component;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RegisterKeyMappingsEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

public final class RiftClientKeys {
    /**
     * The default key is G; ModEvents registers this mapping so it appears under the mod's
     * controls category.
     */
    private static final KeyMapping OPEN_SKILL = new KeyMapping(
            "key.hwzarift.open_skill",
            InputConstants.Type.KEYSYM,
            InputConstants.KEY_G,
            "key.categories.hwzarift");

    private RiftClientKeys() {
    }

    /**
     * Returns the skill_unbound message when m_90862_ is true, otherwise the mapping's own label.
     */
    public static Component currentKeyLabel() {
        return OPEN_SKILL.m_90862_()
                ? Component.m_237115_("message.hwzarift.skill_unbound")
                : OPEN_SKILL.m_90863_();
    }

    @Mod.EventBusSubscriber(modid = "hwzarift", value = Dist.CLIENT, bus = Mod.EventBusSubscriber.Bus.MOD)
    public static class ModEvents {
        @SubscribeEvent
        public static void register(RegisterKeyMappingsEvent event) {
            event.register(OPEN_SKILL);
        }
    }

    @Mod.EventBusSubscriber(modid = "hwzarift", value = Dist.CLIENT, bus = Mod.EventBusSubscriber.Bus.FORGE)
    public static class ForgeEvents {
        @SubscribeEvent
        public static void tick(TickEvent.ClientTickEvent event) {
            if (event.phase != TickEvent.Phase.END) {
                return;
            }
            Minecraft game = Minecraft.m_91087_();
            if (game.f_91074_ == null || game.f_91080_ != null
                    || RiftClientFx.active() || RiftMenuPreview.active()) {
                // Queued presses are drained while blocked, so they do not fire later once the
                // screen closes or the sequence or preview ends.
                while (OPEN_SKILL.m_90859_()) {
                }
                return;
            }
            // Each queued press sends one request, so two presses within a tick send two.
            while (OPEN_SKILL.m_90859_()) {
                RiftNetwork.requestSkillMenu();
            }
        }
    }
}
