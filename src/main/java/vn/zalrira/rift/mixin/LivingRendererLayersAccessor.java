/*
 * Exposes LivingEntityRenderer's layers list through hwza$layers, typed only as List<?>.
 */
package vn.zalrira.rift.mixin;

import java.util.List;

import net.minecraft.client.renderer.entity.LivingEntityRenderer;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

@Mixin(LivingEntityRenderer.class)
public interface LivingRendererLayersAccessor {
    @Accessor("layers")
    List<?> hwza$layers();
}
