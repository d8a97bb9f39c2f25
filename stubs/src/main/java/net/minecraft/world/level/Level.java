// Stand-in for Minecraft's Level: block states and block entities by position, air elsewhere.
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.border.WorldBorder;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;

public abstract class Level implements BlockGetter {
    public static final ResourceKey<Level> f_46428_ = ResourceKey.m_135785_(Registries.f_256858_, new ResourceLocation("overworld"));
    public static final ResourceKey<Level> f_46429_ = ResourceKey.m_135785_(Registries.f_256858_, new ResourceLocation("the_nether"));
    public static final ResourceKey<Level> f_46430_ = ResourceKey.m_135785_(Registries.f_256858_, new ResourceLocation("the_end"));
    private static final FluidState NO_FLUID = new FluidState();

    public final boolean f_46443_;
    public final RandomSource f_46441_ = RandomSource.m_216327_();
    public final Map<BlockPos, BlockState> states;
    public final Map<BlockPos, BlockEntity> blockEntities = new HashMap<>();
    private final ResourceKey<Level> dimension;
    private final MinecraftServer server;
    private final WorldBorder border = new WorldBorder();

    protected Level(ResourceKey<Level> dimension, boolean clientSide, Map<BlockPos, BlockState> states, MinecraftServer server) {
        this.dimension = dimension; f_46443_ = clientSide; this.states = states; this.server = server;
    }

    public boolean m_5776_() { return f_46443_; }
    public ResourceKey<Level> m_46472_() { return dimension; }
    public MinecraftServer m_7654_() { return null; }
    public long m_46467_() { return server.m_129921_(); }
    /**
     * Fixed build limits, where Minecraft takes them from the dimension type.
     */
    public int m_141937_() { return -64; }
    public int m_151558_() { return 320; }
    public WorldBorder m_6857_() { return border; }
    /**
     * Always an empty fluid, unlike Minecraft, which reads the fluid state of the block at pos.
     */
    public FluidState m_6425_(BlockPos pos) { return NO_FLUID; }
    public BlockState m_8055_(BlockPos pos) { return states.getOrDefault(pos, Blocks.f_50016_.m_49966_()); }
    public BlockEntity m_7702_(BlockPos pos) { return blockEntities.get(pos); }

    /**
     * The flags are ignored here; Minecraft uses them to choose neighbour updates and client
     * syncing.
     */
    public boolean m_7731_(BlockPos pos, BlockState state, int flags) {
        BlockState old = m_8055_(pos);
        if (old.equals(state)) return false;
        states.put(pos.m_7949_(), state);
        old.m_60734_().m_6810_(old, this, pos, state, false);
        BlockEntity be = m_7702_(pos);
        if (be != null) be.m_155250_(state);
        else if (state.m_60734_() instanceof EntityBlock block) m_151523_(block.m_142194_(pos, state));
        return true;
    }

    public void m_151523_(BlockEntity be) { be.m_142339_(this); blockEntities.put(be.m_58899_(), be); }
    public void m_46747_(BlockPos pos) { blockEntities.remove(pos); }
    public void m_7260_(BlockPos pos, BlockState old, BlockState now, int flags) {}
    public void m_5594_(Player player, BlockPos pos, SoundEvent sound, SoundSource source, float volume, float pitch) {}

    public Iterable<AABB> m_186434_(Entity entity, AABB box) {
        List<AABB> hits = new ArrayList<>();
        for (int x = (int) Math.floor(box.f_82288_); x <= Math.floor(box.f_82291_); x++)
            for (int y = (int) Math.floor(box.f_82289_); y <= Math.floor(box.f_82292_); y++)
                for (int z = (int) Math.floor(box.f_82290_); z <= Math.floor(box.f_82293_); z++) {
                    AABB cell = new AABB(x, y, z, x + 1, y + 1, z + 1);
                    // Any block whose f_60443_ is set counts as a full cube, where Minecraft uses
                    // each block's collision shape.
                    if (m_8055_(new BlockPos(x, y, z)).m_60734_().f_60443_ && cell.m_82381_(box)) hits.add(cell);
                }
        return hits;
    }

    public boolean m_45756_(Entity entity, AABB box) { return !m_186434_(entity, box).iterator().hasNext(); }

    /**
     * Samples the ray every 0.05 blocks and always reports the UP face, where Minecraft follows
     * the ray exactly against block shapes and reports the face it hit.
     */
    public BlockHitResult m_45547_(ClipContext context) {
        int steps = Math.max(1, (int) Math.ceil(context.from.m_82554_(context.to) / 0.05));
        for (int i = 0; i <= steps; i++) {
            Vec3 point = context.from.m_165921_(context.to, i / (double) steps);
            BlockPos pos = BlockPos.m_274446_(point);
            if (m_8055_(pos).m_60734_().f_60443_) return new BlockHitResult(point, Direction.UP, pos, false);
        }
        return BlockHitResult.m_82426_(context.to, Direction.UP, BlockPos.m_274446_(context.to));
    }

    @SuppressWarnings("unchecked")
    public <T extends BlockEntity> void tickBlockEntities() {
        for (BlockEntity be : List.copyOf(blockEntities.values())) {
            BlockState state = be.m_58900_();
            BlockEntityTicker<T> ticker = state.m_60734_() instanceof EntityBlock block ? block.m_142354_(this, state, (BlockEntityType<T>) be.m_58903_()) : null;
            if (ticker != null) ticker.m_155252_(this, be.m_58899_(), state, (T) be);
        }
    }
}
