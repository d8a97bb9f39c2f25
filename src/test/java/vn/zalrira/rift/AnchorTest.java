/*
 * Checks an anchor from placement to restart: facing and default names, who may open it, renaming
 * and sharing from its screens, removal on break, and state kept across a restart. Each test
 * compares the server block entity with its client copy, the saved list and the last chat line.
 * Every test builds its own world, so nothing carries over between tests.
 */
package vn.zalrira.rift;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import net.minecraft.client.gui.components.Button;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerPlayer;

import org.junit.jupiter.api.Test;

class AnchorTest {
    @Test
    void placedAnchorFacesThePlacerAndJoinsTheListUnderADefaultName() throws Exception {
        RiftWorld world = new RiftWorld();
        ServerPlayer alex = world.join("Alex", world.overworld, 0.5, 0.5);
        RiftAnchorBlockEntity first = world.place(alex, 0, 3);
        RiftAnchorBlockEntity second = world.place(alex, 3, 3);
        // Alex stands at z 0.5 facing south and the anchor is at z 3, so turning toward the placer
        // gives NORTH.
        assertEquals(Direction.NORTH, first.m_58900_().m_61143_(RiftAnchorBlock.FACING));
        assertFalse(first.m_58900_().m_61143_(RiftAnchorBlock.OPEN));
        assertEquals(alex.m_20148_(), first.owner());
        // Default names count up, so the second anchor Alex places becomes Đạo Phù 2. The client
        // copy already carries the name with no tick run.
        assertEquals("Đạo Phù 1", world.data().find(first.anchorId()).name());
        assertEquals("Đạo Phù 2", second.anchorName());
        assertEquals("Đạo Phù 1", world.clientCopy(first).anchorName());
        assertEquals("Anchor placed. Press G to travel to it.", RiftWorld.lastChat(alex));
    }

    @Test
    void openingAnAnchorDependsOnOwnerAndSharing() throws Exception {
        RiftWorld world = new RiftWorld();
        // Bob joins first and so is the local client's player, which is why a screen his use opens
        // would show in world.game.screen().
        ServerPlayer bob = world.join("Bob", world.overworld, 4.5, 0.5);
        ServerPlayer alex = world.join("Alex", world.overworld, 0.5, 0.5);
        RiftAnchorBlockEntity anchor = world.place(alex, 0, 3);
        BlockPos pos = anchor.m_58899_();

        world.game.use(bob, pos);
        assertEquals("[Astral Rift] This anchor is not yours.", RiftWorld.lastChat(bob));
        assertNull(world.game.screen());

        RiftTransit.requestSharing(alex, pos, true);
        world.learn(bob);
        world.game.use(bob, pos);
        assertInstanceOf(RiftSelectScreen.class, world.game.screen());
        // The label joins a [Shared] mark, the name, the dimension path and the block coordinates.
        // Placed at x 0, z 3 on the floor at y 64, the anchor sits at (0, 65, 3).
        assertTrue(world.game.buttons().contains("[Shared] Đạo Phù 1 • overworld (0, 65, 3)"));
    }

    @Test
    void ownerRenamesFromTheManageScreen() throws Exception {
        RiftWorld world = new RiftWorld();
        ServerPlayer alex = world.join("Alex", world.overworld, 0.5, 0.5);
        ServerPlayer bob = world.join("Bob", world.overworld, 1.5, 0.5);
        RiftAnchorBlockEntity anchor = world.place(alex, 0, 3);
        BlockPos pos = anchor.m_58899_();
        // Alex joined first, so the owner's use opens the local rename screen, prefilled with the
        // current name.
        world.game.use(alex, pos);
        assertInstanceOf(RiftRenameScreen.class, world.game.screen());
        assertEquals("Đạo Phù 1", world.game.editBox().m_94155_());
        world.game.type("  Home Gate  ");
        world.game.press("Save");
        assertNull(world.game.screen());
        assertEquals("Home Gate", anchor.anchorName());
        assertEquals("Home Gate", world.clientCopy(anchor).anchorName());
        assertEquals("Home Gate", world.data().find(anchor.anchorId()).name());
        assertEquals("[Astral Rift] Anchor renamed to Home Gate.", RiftWorld.lastChat(alex));

        // From here on, each attempt must leave both the name and the chat count unchanged. The
        // attempts are a blank name, a 29-character name sent through RiftNetwork, a rename by
        // Bob, and one sent after the m_9774_ call with z 10.5.
        int said = alex.chat.size();
        world.game.use(alex, pos);
        world.game.type("   ");
        world.game.press("Save");
        world.game.use(alex, pos);
        world.game.type("x".repeat(40));
        // Typing 40 characters leaves 28 in the box, so a longer name can only arrive as a direct
        // request, as on the next line.
        assertEquals(28, world.game.editBox().m_94155_().length());
        RiftNetwork.requestRename(pos, "y".repeat(29));
        RiftTransit.requestRename(bob, pos, "Bob's");
        alex.f_8906_.m_9774_(0.5, 65, 10.5, 0F, 0F);
        RiftNetwork.requestRename(pos, "Far");
        assertEquals("Home Gate", anchor.anchorName());
        assertEquals(said, alex.chat.size());
    }

    @Test
    void shareButtonWaitsForTheClientCopy() throws Exception {
        RiftWorld world = new RiftWorld();
        ServerPlayer alex = world.join("Alex", world.overworld, 0.5, 0.5);
        RiftAnchorBlockEntity anchor = world.place(alex, 0, 3);
        world.game.use(alex, anchor.m_58899_());
        // The press is accepted, but the button does not read Shared: on within the same tick. One
        // tick later the client copy and the saved list both show shared.
        assertTrue(world.game.press("Shared: off"));
        assertFalse(world.game.press("Shared: on"));
        world.game.tick(1);
        assertTrue(world.clientCopy(anchor).shared());
        assertTrue(world.data().find(anchor.anchorId()).shared());
        assertEquals("[Astral Rift] Anchor is now shared.", RiftWorld.lastChat(alex));

        // After the m_9774_ call with z 10.5 the press is still accepted. Yet 40 ticks later the
        // button still reads Shared: on and the server entity stays shared, so the request changed
        // nothing.
        alex.f_8906_.m_9774_(0.5, 65, 10.5, 0F, 0F);
        assertTrue(world.game.press("Shared: on"));
        world.game.tick(39);
        assertFalse(world.game.press("Shared: off"));
        world.game.tick(1);
        assertTrue(world.game.buttons().contains("Shared: on"));
        assertTrue(anchor.shared());
    }

    @Test
    void brokenAnchorLeavesTheList() throws Exception {
        RiftWorld world = new RiftWorld();
        ServerPlayer alex = world.join("Alex", world.overworld, 0.5, 0.5);
        RiftAnchorBlockEntity anchor = world.place(alex, 0, 3);
        world.game.breakBlock(world.overworld, anchor.m_58899_());
        assertNull(world.data().find(anchor.anchorId()));
        assertNull(world.overworld.m_7702_(anchor.m_58899_()));
    }

    @Test
    void anchorsAndTheirDataSurviveARestart() throws Exception {
        RiftWorld world = new RiftWorld();
        ServerPlayer alex = world.join("Alex", world.nether, 0.5, 0.5);
        RiftAnchorBlockEntity anchor = world.place(alex, 0, 3);
        RiftTransit.requestRename(alex, anchor.m_58899_(), "Forge");
        RiftTransit.requestSharing(alex, anchor.m_58899_(), true);
        // world.nether still holds the old server's level, so the loaded entity is looked up
        // through world.game.level on the new server.
        world.game.restart();

        RiftSavedData.Anchor saved = RiftSavedData.get(world.game.server).find(anchor.anchorId());
        assertEquals("Forge", saved.name());
        assertTrue(saved.shared());
        assertEquals(world.nether.m_46472_().m_135782_(), saved.dimension());
        RiftAnchorBlockEntity loaded = (RiftAnchorBlockEntity) world.game.level("the_nether").m_7702_(anchor.m_58899_());
        assertEquals(alex.m_20148_(), loaded.owner());
        assertEquals(anchor.anchorId(), loaded.anchorId());
        assertEquals("Forge", loaded.anchorName());
        assertTrue(loaded.shared());
    }
}
