// Stand-in for Minecraft's BlockPos.
package net.minecraft.core;

public class BlockPos extends Vec3i {
    public static final BlockPos f_121853_ = new BlockPos(0, 0, 0);

    public BlockPos(int x, int y, int z) { super(x, y, z); }

    public static BlockPos m_274446_(Position p) { return new BlockPos((int) Math.floor(p.m_7096_()), (int) Math.floor(p.m_7098_()), (int) Math.floor(p.m_7094_())); }
    public static BlockPos m_122022_(long packed) { return new BlockPos((int) (packed >> 38), (int) (packed << 52 >> 52), (int) (packed << 26 >> 38)); }

    public long m_121878_() { return ((long) m_123341_() & 0x3FFFFFFL) << 38 | ((long) m_123343_() & 0x3FFFFFFL) << 12 | (m_123342_() & 0xFFFL); }
    public BlockPos m_5484_(Direction d, int n) { return new BlockPos(m_123341_() + d.m_122429_() * n, m_123342_() + d.stepY * n, m_123343_() + d.m_122431_() * n); }
    public BlockPos m_7494_() { return m_5484_(Direction.UP, 1); }
    public BlockPos m_7949_() { return this; }
}
