/*
 * Checks what clients see during Void Step. For the traveller: a third-person camera, a cancelled
 * HUD, a wider FOV and cleared movement input. For others: the cast animation, the traveller
 * hidden in transit, and the exit rift opening and closing. frame() posts one frame's events, and
 * the two helpers read results from that list.
 */
package vn.zalrira.rift;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import net.minecraft.client.CameraType;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.client.player.Input;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.client.event.RenderGuiEvent;
import net.minecraftforge.client.event.RenderGuiOverlayEvent;
import net.minecraftforge.client.event.RenderLivingEvent;
import net.minecraftforge.client.event.ViewportEvent;
import net.minecraftforge.eventbus.api.Event;

import org.junit.jupiter.api.Test;

class ClientFxTest {
    /**
     * Returns the first posted event of the given type and throws when the frame holds none.
     */
    private static <T extends Event> T posted(List<Event> frame, Class<T> type) { return type.cast(frame.stream().filter(type::isInstance).findFirst().orElseThrow()); }

    private static boolean hidden(List<Event> frame, AbstractClientPlayer player) {
        // True when any RenderLivingEvent.Pre for that exact player object was cancelled during
        // the frame.
        return frame.stream().anyMatch(e -> e instanceof RenderLivingEvent.Pre<?, ?> pre && pre.getEntity() == player && pre.isCanceled());
    }

    @Test
    void travellerGetsTheCinematicAndTheirOwnCameraBack() throws Exception {
        RiftWorld world = new RiftWorld();
        ServerPlayer alex = world.join("Alex", world.overworld, 0.5, 0.5);
        world.learn(alex);
        RiftAnchorBlockEntity anchor = world.place(alex, 5, 4);
        RiftTransit.requestSkillTravel(alex, anchor.anchorId());
        world.game.tick(20);

        assertEquals(CameraType.THIRD_PERSON_BACK, world.game.client.f_91066_.m_92176_());
        Input input = world.game.client.f_91074_.f_108618_;
        // Both input fields are set before the frame so the test can see the frame reset them to 0
        // and false.
        input.f_108567_ = 1F;
        input.f_108572_ = true;
        List<Event> frame = world.game.frame();
        assertTrue(posted(frame, RenderGuiEvent.Pre.class).isCanceled());
        assertTrue(posted(frame, RenderGuiOverlayEvent.Pre.class).isCanceled());
        // The Driver posts ComputeFov with a base of 70, so anything above that was widened while
        // handling the event.
        assertTrue(posted(frame, ViewportEvent.ComputeFov.class).getFOV() > 70.0);
        assertEquals(0F, input.f_108567_);
        assertFalse(input.f_108572_);
        world.game.pressKey("key.hwzarift.open_skill");
        // The animation tick still reads 20 after the 100 ticks run with pause set, so those ticks
        // do not advance it.
        world.game.client.pause = true;
        world.game.tick(100);
        world.game.client.pause = false;
        assertEquals(20F, RiftPlayerAnimation.animationTick(world.game.client.f_91074_, 0F));
        world.game.tick(20);
        assertTrue(hidden(world.game.frame(), world.game.client.f_91074_));

        // 240 ticks after the request, counting the 100 paused ones, the camera is back in first
        // person, the HUD is no longer cancelled and no screen is left open.
        world.game.tick(100);
        assertEquals(CameraType.FIRST_PERSON, world.game.client.f_91066_.m_92176_());
        assertFalse(posted(world.game.frame(), RenderGuiEvent.Pre.class).isCanceled());
        assertNull(world.game.screen());
    }

    @Test
    void othersSeeTheCastAndTheExitRiftOpenAndClose() throws Exception {
        RiftWorld world = new RiftWorld();
        ServerPlayer alex = world.join("Alex", world.overworld, 0.5, 0.5);
        ServerPlayer bob = world.join("Bob", world.overworld, 8.5, 0.5);
        world.learn(bob);
        RiftAnchorBlockEntity anchor = world.place(bob, 8, 6);
        RiftAnchorBlockEntity seen = world.clientCopy(anchor);
        ResourceLocation overworld = world.overworld.m_46472_().m_135782_();
        RiftTransit.requestSkillTravel(bob, anchor.anchorId());
        world.game.tick(1);
        // Alex joined first, so Bob is seen through a remote copy, found by id in the client's
        // player list.
        AbstractClientPlayer bobSeen = world.overworld.client.m_6907_().stream().filter(p -> p.m_20148_().equals(bob.m_20148_())).findFirst().orElseThrow();
        assertEquals(1F, RiftPlayerAnimation.animationTick(bobSeen, 0F));

        // Counting from Bob's request: he is hidden at 40 ticks, the visual is present and opening
        // is above 0.5 at 70, and he is shown again at 85. At 140 the visual is gone and opening
        // and previousOpening are both 0.
        world.game.tick(39);
        assertTrue(hidden(world.game.frame(), bobSeen));
        world.game.tick(30);
        assertTrue(RiftWorldFx.hasVisual(overworld, anchor.m_58899_()));
        assertTrue(seen.opening > 0.5F);
        world.game.tick(15);
        assertFalse(hidden(world.game.frame(), bobSeen));

        world.game.tick(55);
        assertFalse(RiftWorldFx.hasVisual(overworld, anchor.m_58899_()));
        assertEquals(0F, seen.opening);
        assertEquals(0F, seen.previousOpening);

        // After the m_9774_ call with z 100.5 for Alex, a second trip still opens the exit past
        // 0.5 at 70 ticks and lets it fall below 0.01 by 160.
        alex.f_8906_.m_9774_(0.5, 65, 100.5, 0F, 0F);
        world.game.tick(30);
        RiftTransit.requestSkillTravel(bob, anchor.anchorId());
        world.game.tick(70);
        assertTrue(seen.opening > 0.5F);
        world.game.tick(90);
        assertTrue(seen.opening < 0.01F);
    }
}
