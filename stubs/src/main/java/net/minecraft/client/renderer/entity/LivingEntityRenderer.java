// Stand-in for Minecraft's LivingEntityRenderer.
package net.minecraft.client.renderer.entity;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.model.EntityModel;
import net.minecraft.client.renderer.entity.layers.RenderLayer;
import net.minecraft.world.entity.LivingEntity;

public class LivingEntityRenderer<T extends LivingEntity, M extends EntityModel<T>> {
    protected final M f_115290_;
    protected final List<RenderLayer<T, M>> f_115291_ = new ArrayList<>();

    /**
     * Only the model is taken, with no context or shadow size as in Minecraft.
     */
    public LivingEntityRenderer(M model) { f_115290_ = model; }

    public M m_7200_() { return f_115290_; }
}
