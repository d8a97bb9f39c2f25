/*
 * Defines the anchor block, whose state carries OPEN and FACING and whose server-side events are
 * handed to RiftTransit. A ServerPlayer placing it leads to RiftTransit.placed, using it leads to
 * RiftTransit.showMenu, and replacement by another block leads to RiftTransit.removed. Each of
 * these paths needs a RiftAnchorBlockEntity at the position and otherwise does nothing. Only
 * client-side levels get a ticker, which runs RiftAnchorBlockEntity.clientTick.
 */
package vn.zalrira.rift;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.BaseEntityBlock;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.level.block.state.properties.DirectionProperty;
import net.minecraft.world.phys.BlockHitResult;

public final class RiftAnchorBlock extends BaseEntityBlock {
    public static final BooleanProperty OPEN = BooleanProperty.m_61465_("open");
    public static final DirectionProperty FACING = BlockStateProperties.f_61374_;

    public RiftAnchorBlock(Properties properties) {
        super(properties);
        // The default state has OPEN false; FACING is filled in for each placement by m_5573_.
        m_49959_(m_49966_().m_61124_(OPEN, false));
    }

    @Override
    protected void m_7926_(StateDefinition.Builder<Block, BlockState> builder) { builder.m_61104_(OPEN, FACING); }

    @Override
    public BlockState m_5573_(BlockPlaceContext context) {
        return m_49966_().m_61124_(FACING, context.m_8125_().m_122424_());
    }

    @Override
    public void m_6402_(Level level, BlockPos pos, BlockState state, LivingEntity placer, ItemStack stack) {
        if (placer instanceof ServerPlayer player && level.m_7702_(pos) instanceof RiftAnchorBlockEntity be) RiftTransit.placed(player, be);
    }

    @Override
    public InteractionResult m_6227_(BlockState state, Level level, BlockPos pos, Player player, InteractionHand hand, BlockHitResult hit) {
        // The menu call needs a ServerPlayer and a RiftAnchorBlockEntity at pos; the result
        // returned depends only on f_46443_, not on whether a menu was shown.
        if (player instanceof ServerPlayer serverPlayer && level.m_7702_(pos) instanceof RiftAnchorBlockEntity be) RiftTransit.showMenu(serverPlayer, be, true);
        return InteractionResult.m_19078_(level.f_46443_);
    }

    @Override
    public void m_6810_(BlockState state, Level level, BlockPos pos, BlockState newState, boolean moved) {
        // This runs only when the new state is a different block, so changing OPEN or FACING is
        // not treated as a removal, and only on a ServerLevel. It must run before super, which in
        // Minecraft drops the block entity that RiftTransit.removed needs.
        if (!newState.m_60713_(this) && level instanceof ServerLevel server && level.m_7702_(pos) instanceof RiftAnchorBlockEntity be) RiftTransit.removed(server, be);
        super.m_6810_(state, level, pos, newState, moved);
    }

    @Override
    public BlockEntity m_142194_(BlockPos pos, BlockState state) { return new RiftAnchorBlockEntity(pos, state); }

    @Override
    public <T extends BlockEntity> BlockEntityTicker<T> m_142354_(Level level, BlockState state, BlockEntityType<T> type) {
        // m_152132_ gives the ticker only when type is RIFT_BE, and server levels get null, so
        // anchors tick only on the client.
        return level.f_46443_ ? m_152132_(type, HwzaRift.RIFT_BE.get(), RiftAnchorBlockEntity::clientTick) : null;
    }
}
