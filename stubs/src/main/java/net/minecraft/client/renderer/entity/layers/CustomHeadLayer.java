// Stand-in for Minecraft's CustomHeadLayer.
package net.minecraft.client.renderer.entity.layers;

import net.minecraft.client.model.EntityModel;
import net.minecraft.world.entity.LivingEntity;

/**
 * The layer is abstract and empty here, while Minecraft's is concrete.
 */
public abstract class CustomHeadLayer<T extends LivingEntity, M extends EntityModel<T>> extends RenderLayer<T, M> {
}
