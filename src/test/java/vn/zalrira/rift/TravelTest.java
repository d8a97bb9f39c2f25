/*
 * Plays out Void Step travel through the fixture: the paged select screen and its preview, a full
 * trip into another dimension, and refusals for a missing, blocked or busy anchor. It also covers
 * cancelled trips that put the traveller back where they started. Tick counts are measured from
 * the request or the button press.
 */
package vn.zalrira.rift;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.Vec3;

import org.junit.jupiter.api.Test;

class TravelTest {
    @Test
    void skillMenuListsOwnAnchorsThenSharedOnesFiveAPage() throws Exception {
        RiftWorld world = new RiftWorld();
        ServerPlayer alex = world.join("Alex", world.overworld, 0.5, 0.5);
        ServerPlayer bob = world.join("Bob", world.overworld, 0.5, -5.5);
        // Six anchors at x -6 to 4, in steps of 2, on z 8 give Alex one more than a page. Bob adds
        // a shared anchor at (0, -3) and a private one at (3, -3).
        for (int i = 0; i < 6; i++) world.place(alex, -6 + 2 * i, 8);
        RiftTransit.requestSharing(bob, world.place(bob, 0, -3).m_58899_(), true);
        RiftAnchorBlockEntity bobs = world.place(bob, 3, -3);
        world.learn(alex);
        world.learn(bob);
        world.game.pressKey("key.hwzarift.open_skill");
        world.game.tick(1);

        assertInstanceOf(RiftSelectScreen.class, world.game.screen());
        // Alex stands on block (0, 65, 0) facing south, and the preview appears two blocks ahead
        // of it.
        BlockPos preview = new BlockPos(0, 65, 2);
        assertTrue(RiftWorldFx.hasVisual(world.overworld.m_46472_().m_135782_(), preview));
        // Bob's request to his private anchor leaves Alex's preview in place.
        RiftTransit.requestSkillTravel(bob, bobs.anchorId());
        assertTrue(RiftWorldFx.hasVisual(world.overworld.m_46472_().m_135782_(), preview));
        assertEquals(List.of("Đạo Phù 1", "Đạo Phù 2", "Đạo Phù 3", "Đạo Phù 4", "Đạo Phù 5"),
                world.game.buttons().subList(0, 5).stream().map(label -> label.substring(0, 9)).toList());
        // Page two holds the sixth anchor, at x -6 + 2 × 5 = 4, then Bob's shared one. Bob's
        // private anchor is never listed.
        assertTrue(world.game.press(">"));
        assertEquals(List.of("Đạo Phù 6 • overworld (4, 65, 8)", "[Shared] Đạo Phù 1 • overworld (0, 65, -3)", "<", ">", "Close"), world.game.buttons());

        world.game.press("Close");
        assertNull(world.game.screen());
        world.game.tick(17);
        assertFalse(RiftWorldFx.hasVisual(world.overworld.m_46472_().m_135782_(), preview));
    }

    @Test
    void travelPickedOnTheSelectScreenEndsAtTheAnchorInTheOtherDimension() throws Exception {
        RiftWorld world = new RiftWorld();
        // The exit is placed in the nether and m_8999_ is then called with the overworld, so the
        // trip crosses dimensions.
        ServerPlayer alex = world.join("Alex", world.nether, 5.5, 1.5);
        RiftAnchorBlockEntity exit = world.place(alex, 5, 4);
        alex.m_8999_(world.overworld, 0.5, 65, 0.5, 0F, 0F);
        world.learn(alex);
        world.game.pressKey("key.hwzarift.open_skill");
        world.game.tick(1);
        assertTrue(world.game.press("Đạo Phù 1 • the_nether"));

        // 57 ticks after the press Alex is still in the overworld at (0.5, 65.65, 2.5): two blocks
        // ahead and 0.65 up, matching the route policy's all-clear result in RulesTest. One tick
        // later he is in the nether with the exit open.
        world.game.tick(57);
        assertEquals(world.overworld, alex.m_284548_());
        assertEquals(new Vec3(0.5, 65.65, 2.5).toString(), alex.m_20182_().toString());
        world.game.tick(1);
        assertEquals(world.nether, alex.m_284548_());
        assertTrue(exit.m_58900_().m_61143_(RiftAnchorBlock.OPEN));
        // 80 ticks later he stands at (5.5, 65, 2.1), the exit is closed and m_20068_ is false
        // again.
        world.game.tick(80);
        assertEquals(new Vec3(5.5, 65, 2.1).toString(), alex.m_20182_().toString());
        assertFalse(exit.m_58900_().m_61143_(RiftAnchorBlock.OPEN));
        assertFalse(alex.m_20068_());

        // A new request right after arrival is refused as not ready.
        RiftTransit.requestSkillTravel(alex, exit.anchorId());
        assertEquals("[Astral Rift] Void Step is not ready yet.", RiftWorld.lastChat(alex));
    }

    @Test
    void travelIsRefusedWhenTheAnchorIsGoneBlockedOrBusy() throws Exception {
        RiftWorld world = new RiftWorld();
        ServerPlayer alex = world.join("Alex", world.overworld, 0.5, 0.5);
        ServerPlayer bob = world.join("Bob", world.overworld, 6.5, 0.5);
        world.learn(alex);
        world.learn(bob);
        RiftAnchorBlockEntity anchor = world.place(alex, 0, 4);
        RiftTransit.requestSharing(alex, anchor.m_58899_(), true);

        UUID ghost = UUID.randomUUID();
        // A saved entry with no block behind it is refused as gone and removed from the list.
        world.data().register(ghost, alex.m_20148_(), "Ghost", world.overworld.m_46472_().m_135782_(), new BlockPos(9, 65, 9), false);
        RiftTransit.requestSkillTravel(alex, ghost);
        assertEquals("[Astral Rift] That anchor is gone.", RiftWorld.lastChat(alex));
        assertNull(world.data().find(ghost));

        // Stone on the anchor's m_7494_ neighbour makes the exit blocked. The stone is broken
        // again before the busy check.
        world.overworld.m_7731_(anchor.m_58899_().m_7494_(), Blocks.f_50069_.m_49966_(), 3);
        RiftTransit.requestSkillTravel(alex, anchor.anchorId());
        assertEquals("[Astral Rift] The way out of that anchor is blocked.", RiftWorld.lastChat(alex));
        world.game.breakBlock(world.overworld, anchor.m_58899_().m_7494_());

        // Alex's request holds the anchor, so Bob's request straight after it is refused as busy.
        RiftTransit.requestSkillTravel(alex, anchor.anchorId());
        RiftTransit.requestSkillTravel(bob, anchor.anchorId());
        assertEquals("[Astral Rift] That anchor is busy.", RiftWorld.lastChat(bob));
    }

    @Test
    void travelIsCancelledAndTheTravellerPutBack() throws Exception {
        RiftWorld world = new RiftWorld();
        ServerPlayer alex = world.join("Alex", world.overworld, 0.5, 0.5);
        ServerPlayer bob = world.join("Bob", world.overworld, 6.5, 0.5);
        world.learn(bob);
        RiftAnchorBlockEntity anchor = world.place(alex, 0, 4);
        RiftTransit.requestSharing(alex, anchor.m_58899_(), true);
        Vec3 start = bob.m_20182_();

        RiftTransit.requestSkillTravel(bob, anchor.anchorId());
        world.game.tick(20);
        // By the nether test's numbers Bob's cast spot is near (6.5, 65.65, 2.5), so stone at (6,
        // 66, 2) fills it 20 ticks in. By 36 ticks the cast is cancelled and Bob is back at his
        // start.
        world.overworld.m_7731_(new BlockPos(6, 66, 2), Blocks.f_50069_.m_49966_(), 3);
        world.game.tick(16);
        assertEquals("[Astral Rift] There is no room to open a rift here.", RiftWorld.lastChat(bob));
        assertEquals(start.toString(), bob.m_20182_().toString());
        world.game.breakBlock(world.overworld, new BlockPos(6, 66, 2));

        // After 170 ticks Bob travels again. Unsharing 30 ticks in makes the trip end within 28
        // more ticks, with a refusal and Bob put back.
        world.game.tick(170);
        RiftTransit.requestSkillTravel(bob, anchor.anchorId());
        world.game.tick(30);
        RiftTransit.requestSharing(alex, anchor.m_58899_(), false);
        world.game.tick(28);
        assertEquals("[Astral Rift] You can't travel to that anchor.", RiftWorld.lastChat(bob));
        assertEquals(start.toString(), bob.m_20182_().toString());

        world.game.tick(170);
        RiftTransit.requestSharing(alex, anchor.m_58899_(), true);
        RiftTransit.requestSkillTravel(bob, anchor.anchorId());
        world.game.tick(20);
        // Logging out 20 ticks into a trip also puts Bob back, with m_20068_ false.
        world.game.logout(bob);
        assertEquals(start.toString(), bob.m_20182_().toString());
        assertFalse(bob.m_20068_());
    }
}
