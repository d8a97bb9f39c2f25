/*
 * Builds each test's world. It loads the mod into a Driver, lays stone from -16 to 16 on x and z
 * at y 64 in both the overworld and the nether, and offers shortcuts that put players and anchors
 * at y 65 on that floor.
 */
package vn.zalrira.rift;

import host.Driver;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Blocks;

/** A loaded mod on the stand-in with a stone floor at y 64 in the overworld and the nether. */
final class RiftWorld {
    final Driver game;
    final ServerLevel overworld, nether;

    RiftWorld() throws Exception {
        game = Driver.load(HwzaRift.class);
        overworld = game.level("overworld");
        nether = game.level("the_nether");
        for (ServerLevel level : new ServerLevel[] {overworld, nether})
            game.fill(level, new BlockPos(-16, 64, -16), new BlockPos(16, 64, 16), Blocks.f_50069_.m_49966_());
    }

    /** Joins facing south; the first to join is the local client's player. */
    ServerPlayer join(String name, ServerLevel level, double x, double z) { return game.join(name, level, x, 65, z, 0F); }

    RiftAnchorBlockEntity place(ServerPlayer player, int x, int z) {
        BlockPos pos = new BlockPos(x, 65, z);
        game.place(player, pos, HwzaRift.RIFT_ANCHOR_ITEM.get());
        return (RiftAnchorBlockEntity) player.m_284548_().m_7702_(pos);
    }

    /**
     * Reads the same position from the client field of the ServerLevel the entity reports, which
     * is how tests reach an anchor's client copy.
     */
    RiftAnchorBlockEntity clientCopy(RiftAnchorBlockEntity be) { return (RiftAnchorBlockEntity) ((ServerLevel) be.m_58904_()).client.m_7702_(be.m_58899_()); }

    void learn(ServerPlayer player) { game.useItem(player, new ItemStack(HwzaRift.VOID_STEP_TOME.get(), 1)); }

    RiftSavedData data() { return RiftSavedData.get(game.server); }

    /**
     * With no chat yet this gives an empty string rather than throwing.
     */
    static String lastChat(ServerPlayer player) { return player.chat.isEmpty() ? "" : player.chat.get(player.chat.size() - 1).getString(); }
}
