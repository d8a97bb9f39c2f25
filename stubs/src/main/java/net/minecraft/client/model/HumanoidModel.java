// Stand-in for Minecraft's HumanoidModel.
package net.minecraft.client.model;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.world.entity.LivingEntity;

public class HumanoidModel<T extends LivingEntity> extends EntityModel<T> {
    public final ModelPart f_102808_ = new ModelPart(), f_102809_ = new ModelPart(), f_102810_ = new ModelPart(),
            f_102811_ = new ModelPart(), f_102812_ = new ModelPart(), f_102813_ = new ModelPart(), f_102814_ = new ModelPart();
    public boolean f_102817_;
    public ArmPose f_102815_ = ArmPose.EMPTY, f_102816_ = ArmPose.EMPTY;

    /**
     * All four methods have empty bodies here, while Minecraft's humanoid model does real posing
     * and drawing work in them.
     */
    public void m_8009_(boolean visible) {}
    public void m_6839_(T entity, float limbSwing, float limbSwingAmount, float partialTick) {}
    public void m_6973_(T entity, float limbSwing, float limbSwingAmount, float ageInTicks, float headYaw, float headPitch) {}
    public void m_7695_(PoseStack pose, VertexConsumer consumer, int light, int overlay, float r, float g, float b, float a) {}

    public enum ArmPose { EMPTY }
}
