/*
 * Item that teaches the skill when used. On the server, RiftSkillData.learn decides the outcome. A
 * first learn consumes one item unless the player's f_35937_ ability flag is set, then plays a
 * sound. If the skill was already known, the player gets an effect packet instead.
 */
package vn.zalrira.rift;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public final class RiftSkillTomeItem extends Item {
    public RiftSkillTomeItem(Item.Properties props) {
        super(props);
    }

    @Override
    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
        ItemStack item = player.m_21120_(hand);
        // Only the server side changes data; the client just returns the result.
        if (!level.f_46443_ && player instanceof ServerPlayer serverPlayer) {
            if (RiftSkillData.learn(serverPlayer)) {
                if (!player.m_150110_().f_35937_) {
                    item.m_41774_(1);
                }
                // A null player argument means this player hears the sound as well.
                level.m_5594_(null, player.m_20183_(), SoundEvents.f_11887_,
                        SoundSource.PLAYERS, 0.8F, 1.4F);
            } else {
                RiftNetwork.sendFx(serverPlayer, 5);
            }
        }
        // The result kind depends on whether this level is client-side.
        return InteractionResultHolder.m_19092_(item, level.f_46443_);
    }
}
