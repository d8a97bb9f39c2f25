/*
 * Checks that the loaded mod answers its skill key and that the Void Step tome teaches the skill.
 * It also checks that the tome is used up only on first learning and that the skill is kept on
 * respawn.
 */
package vn.zalrira.rift;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;

import org.junit.jupiter.api.Test;

class StartTest {
    @Test
    void loadedModAnswersTheSkillKeyOverItsChannel() throws Exception {
        RiftWorld world = new RiftWorld();
        ServerPlayer alex = world.join("Alex", world.overworld, 0.5, 0.5);
        world.game.pressKey("key.hwzarift.open_skill");
        // After one tick the key press has been answered in chat, without any screen involved.
        world.game.tick(1);
        assertEquals("[Astral Rift] You have not learned Void Step.", RiftWorld.lastChat(alex));
        assertTrue(world.place(alex, 0, 3) instanceof RiftAnchorBlockEntity);
    }

    @Test
    void tomeTeachesVoidStepOnceAndTheSkillSurvivesRespawn() throws Exception {
        RiftWorld world = new RiftWorld();
        ServerPlayer alex = world.join("Alex", world.overworld, 0.5, 0.5);
        ItemStack tome = new ItemStack(HwzaRift.VOID_STEP_TOME.get(), 1);
        world.game.useItem(alex, tome);
        assertTrue(RiftSkillData.learned(alex));
        // Learning uses up the single tome. A second tome keeps its count of 1 because the skill
        // is already known.
        assertEquals(0, tome.m_41613_());
        assertEquals("You learned Void Step. Press G to use it.", RiftWorld.lastChat(alex));

        ItemStack second = new ItemStack(HwzaRift.VOID_STEP_TOME.get(), 1);
        world.game.useItem(alex, second);
        assertEquals(1, second.m_41613_());
        assertEquals("You already know Void Step. Press G to use it.", RiftWorld.lastChat(alex));

        // respawn hands a fresh player to a clone event, and the learned flag has to come across
        // to it.
        assertTrue(RiftSkillData.learned(world.game.respawn(alex)));
    }

    @Test
    void creativePlayerKeepsTheTome() throws Exception {
        RiftWorld world = new RiftWorld();
        ServerPlayer alex = world.join("Alex", world.overworld, 0.5, 0.5);
        // With that flag set on m_150110_(), the skill is still learned but the stack keeps its
        // item.
        alex.m_150110_().f_35937_ = true;
        ItemStack tome = new ItemStack(HwzaRift.VOID_STEP_TOME.get(), 1);
        world.game.useItem(alex, tome);
        assertTrue(RiftSkillData.learned(alex));
        assertEquals(1, tome.m_41613_());
    }
}
