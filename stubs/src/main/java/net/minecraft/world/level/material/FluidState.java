// Stand-in for Minecraft's FluidState: the stand-in's worlds hold no fluids.
package net.minecraft.world.level.material;

public class FluidState {
    /**
     * Always true here; Minecraft's answer depends on the fluid.
     */
    public boolean m_76178_() { return true; }
}
