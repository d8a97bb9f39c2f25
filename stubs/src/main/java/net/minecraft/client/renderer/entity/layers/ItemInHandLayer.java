// Stand-in for Minecraft's ItemInHandLayer.
package net.minecraft.client.renderer.entity.layers;

import net.minecraft.client.model.EntityModel;
import net.minecraft.world.entity.LivingEntity;

/**
 * The layer is abstract and empty here, while Minecraft's is concrete.
 */
public abstract class ItemInHandLayer<T extends LivingEntity, M extends EntityModel<T>> extends RenderLayer<T, M> {
}
