// Stand-in for Minecraft's WorldBorder.
package net.minecraft.world.level.border;

import net.minecraft.core.BlockPos;

public class WorldBorder {
    /**
     * Fixed in this stub; Minecraft's border can move and resize.
     */
    private static final double HALF_SIZE = 2.9999984E7D;

    public boolean m_61937_(BlockPos pos) { return Math.abs(pos.m_123341_() + 0.5) < HALF_SIZE && Math.abs(pos.m_123343_() + 0.5) < HALF_SIZE; }
}
