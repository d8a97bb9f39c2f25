// Stand-in for Minecraft's ServerLevel; its ClientLevel twin is what the local client sees of it.
package net.minecraft.server.level;

import java.util.HashMap;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.storage.DimensionDataStorage;

public class ServerLevel extends Level {
    private final MinecraftServer server;
    private final DimensionDataStorage storage = new DimensionDataStorage();
    public final ClientLevel client;

    public ServerLevel(MinecraftServer server, ResourceKey<Level> dimension) {
        super(dimension, false, new HashMap<>(), server);
        this.server = server;
        client = new ClientLevel(this);
    }

    @Override
    public MinecraftServer m_7654_() { return server; }
    public DimensionDataStorage m_8895_() { return storage; }
    /**
     * Sends nothing and returns 0; Minecraft's ServerLevel returns how many players got the
     * particles.
     */
    public <T extends ParticleOptions> int m_8767_(T particle, double x, double y, double z, int count, double dx, double dy, double dz, double speed) { return 0; }

    @Override
    public boolean m_7731_(BlockPos pos, BlockState state, int flags) {
        boolean changed = super.m_7731_(pos, state, flags);
        BlockEntity copy = client.m_7702_(pos);
        if (copy != null) copy.m_155250_(state);
        return changed;
    }

    @Override
    public void m_151523_(BlockEntity be) {
        super.m_151523_(be);
        BlockEntity copy = be.m_58903_().m_155264_(be.m_58899_(), be.m_58900_());
        client.m_151523_(copy);
        copy.m_142466_(be.m_5995_());
    }

    @Override
    public void m_46747_(BlockPos pos) { super.m_46747_(pos); client.m_46747_(pos); }

    /**
     * Loads the update packet's tag into the client copy at once, where Minecraft instead marks
     * the block changed for players tracking the chunk.
     */
    @Override
    public void m_7260_(BlockPos pos, BlockState old, BlockState now, int flags) {
        BlockEntity be = m_7702_(pos), copy = client.m_7702_(pos);
        if (be != null && copy != null && be.m_58483_() instanceof ClientboundBlockEntityDataPacket packet) copy.m_142466_(packet.m_131708_());
    }
}
