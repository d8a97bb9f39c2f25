// Stand-in for Minecraft's CapeLayer.
package net.minecraft.client.renderer.entity.layers;

import net.minecraft.client.model.PlayerModel;
import net.minecraft.client.player.AbstractClientPlayer;

/**
 * The layer is abstract and empty here, while Minecraft's is concrete.
 */
public abstract class CapeLayer extends RenderLayer<AbstractClientPlayer, PlayerModel<AbstractClientPlayer>> {
}
