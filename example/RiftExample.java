/*
 * Runs one scripted session through the Driver from host. It lays floors in overworld and
 * the_nether and has the player place a rift anchor in each, then uses the second anchor, types a
 * name and presses buttons by their labels. It then uses the Void Step tome, presses the skill
 * key, presses a listed entry and runs 140 ticks with a frame after each. Each step acts on the
 * screen or world state the one before it left, so the order matters. Last, it prints the player's
 * chat and the dimension and position the player ended in.
 */
import host.Driver;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Blocks;

import vn.zalrira.rift.HwzaRift;

/** One session of Astral Rift on the stand-in: place two anchors, manage one, learn Void Step and travel to the nether. */
public final class RiftExample {
    /**
     * Screen last printed by show, compared by identity; it starts null, so calling show while no
     * screen is open prints nothing until a screen has been printed once.
     */
    private static Object lastScreen;

    public static void main(String[] args) throws Exception {
        Driver game = Driver.load(HwzaRift.class);
        ServerLevel overworld = game.level("overworld"), nether = game.level("the_nether");
        game.fill(overworld, new BlockPos(-8, 64, -8), new BlockPos(8, 64, 8), Blocks.f_50069_.m_49966_());
        game.fill(nether, new BlockPos(-8, 64, -8), new BlockPos(8, 64, 8), Blocks.f_50069_.m_49966_());

        ServerPlayer alex = game.join("Alex", nether, 5.5, 65, 1.5, 0F);
        game.place(alex, new BlockPos(5, 65, 4), HwzaRift.RIFT_ANCHOR_ITEM.get());
        // The player is moved into overworld before the second placement, so the two anchors stand
        // in different levels.
        alex.m_8999_(overworld, 0.5, 65, 0.5, 0F, 0F);
        game.tick(1);
        game.place(alex, new BlockPos(0, 65, 4), HwzaRift.RIFT_ANCHOR_ITEM.get());

        game.use(alex, new BlockPos(0, 65, 4));
        show(game);
        game.type("Home Gate");
        game.press("Shared: off");
        game.tick(1);
        game.press("Save");
        show(game);

        game.useItem(alex, new ItemStack(HwzaRift.VOID_STEP_TOME.get(), 1));
        game.pressKey("key.hwzarift.open_skill");
        game.tick(1);
        show(game);
        game.press("Đạo Phù 1");
        show(game);
        for (int tick = 0; tick < 140; tick++) {
            game.tick(1);
            game.frame();
        }

        System.out.println("Chat:");
        for (Component line : alex.chat) System.out.println("  " + line.getString());
        System.out.println("Dimension: " + alex.m_284548_().m_46472_().m_135782_() + ", position: " + alex.m_20182_());
    }

    /**
     * Prints a line only when the screen object changes, naming its class and the Driver's button
     * list, or printing a closed notice when it turns null.
     */
    private static void show(Driver game) {
        if (game.screen() == lastScreen) return;
        lastScreen = game.screen();
        System.out.println(lastScreen == null ? "Screen closed" : "Screen: " + lastScreen.getClass().getSimpleName() + " " + game.buttons());
    }
}
