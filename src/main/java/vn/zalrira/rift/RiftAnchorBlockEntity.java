/*
 * Holds an anchor's owner, id, name and shared flag on its block, plus an opening value that
 * clientTick eases toward the block's OPEN property. Every setter stores its value and then calls
 * sync. m_183515_ writes the four fields and m_142466_ reads them back. The update tag and packet
 * are built from m_187482_(), and the tests read the name and shared flag off the client copy.
 */
package vn.zalrira.rift;

import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

public final class RiftAnchorBlockEntity extends BlockEntity {
    private UUID owner;
    private UUID anchorId;
    private String anchorName = "";
    private boolean shared;
    public float opening;
    public float previousOpening;

    public RiftAnchorBlockEntity(BlockPos pos, BlockState state) {
        super(HwzaRift.RIFT_BE.get(), pos, state);
    }

    public UUID owner() { return owner; }
    public UUID anchorId() { return anchorId; }
    public String anchorName() { return anchorName; }
    public boolean shared() { return shared; }

    public void setOwner(UUID owner) { this.owner = owner; sync(); }
    public void setAnchorId(UUID anchorId) { this.anchorId = anchorId; sync(); }
    public void setAnchorName(String anchorName) { this.anchorName = anchorName; sync(); }
    public void setShared(boolean shared) { this.shared = shared; sync(); }

    /**
     * m_6596_ always runs, but the m_7260_ call is skipped while m_58904_ returns null. That call
     * passes the current state as both old and new, with flag 3.
     */
    private void sync() {
        m_6596_();
        if (m_58904_() != null) m_58904_().m_7260_(m_58899_(), m_58900_(), m_58900_(), 3);
    }

    static void clientTick(Level level, BlockPos pos, BlockState state, RiftAnchorBlockEntity be) {
        be.previousOpening = be.opening;
        // Closes 15% of the gap to 1 when OPEN is set, and to 0 otherwise. From 0 with OPEN set it
        // reads 0.15 after one tick and 0.2775 after two. previousOpening keeps the value from
        // before this step.
        be.opening += ((state.m_61143_(RiftAnchorBlock.OPEN) ? 1F : 0F) - be.opening) * 0.15F;
    }

    @Override
    protected void m_183515_(CompoundTag tag) {
        super.m_183515_(tag);
        if (owner != null) tag.m_128362_("Owner", owner);
        if (anchorId != null) tag.m_128362_("AnchorId", anchorId);
        tag.m_128359_("Name", anchorName);
        tag.m_128379_("Shared", shared);
    }

    @Override
    public void m_142466_(CompoundTag tag) {
        super.m_142466_(tag);
        // Ids are written only when non-null and are read back as null when their key is absent,
        // so an unset owner or id stays unset across a save and load.
        owner = tag.m_128403_("Owner") ? tag.m_128342_("Owner") : null;
        anchorId = tag.m_128403_("AnchorId") ? tag.m_128342_("AnchorId") : null;
        anchorName = tag.m_128461_("Name");
        shared = tag.m_128471_("Shared");
    }

    @Override
    public CompoundTag m_5995_() { return m_187482_(); }

    @Override
    public ClientboundBlockEntityDataPacket m_58483_() { return ClientboundBlockEntityDataPacket.m_195640_(this); }
}
