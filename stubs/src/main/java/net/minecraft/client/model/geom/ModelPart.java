// Stand-in for Minecraft's ModelPart.
package net.minecraft.client.model.geom;

public final class ModelPart {
    public float f_104203_, f_104204_, f_104205_;
    public boolean f_104207_ = true;

    /**
     * Only these three fields are copied, while Minecraft's copy also takes the position.
     */
    public void m_104315_(ModelPart other) { f_104203_ = other.f_104203_; f_104204_ = other.f_104204_; f_104205_ = other.f_104205_; }
}
