// Stand-in for Minecraft's EntityRenderDispatcher (a mixin target only).
package net.minecraft.client.renderer.entity;

public class EntityRenderDispatcher {
}
