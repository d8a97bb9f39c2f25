/*
 * Draws an anchor's rift as a flat, two-sided quad whose size and height follow the anchor's
 * opening value through RiftTimeline, turned to the block's FACING. m_6922_ interpolates the
 * opening, places and rotates the pose, and then calls drawDoubleSided twice: once with the OPEN
 * texture and once with a slightly larger, faint ELECTRIC layer in front. drawDoubleSided emits
 * one quad for each side through vertex, which gives each vertex the same fixed overlay and light
 * values.
 */
package vn.zalrira.rift;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.math.Axis;

import net.minecraft.client.renderer.LightTexture;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderer;
import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.util.Mth;
import net.minecraft.world.level.Level;

import org.joml.Matrix3f;
import org.joml.Matrix4f;

/** Draws each anchor's own rift unless RiftWorldFx already shows a visual there. */
public final class RiftAnchorRenderer implements BlockEntityRenderer<RiftAnchorBlockEntity> {
    public RiftAnchorRenderer(BlockEntityRendererProvider.Context context) {
    }

    @Override
    public void m_6922_(RiftAnchorBlockEntity be, float partial, PoseStack pose, MultiBufferSource buffers, int light, int overlay) {
        Level level = be.m_58904_();
        // A block entity that has no level yet is skipped as well; the RiftWorldFx lookup is keyed
        // on the dimension's location and the block position.
        if (level == null || RiftWorldFx.hasVisual(level.m_46472_().m_135782_(), be.m_58899_())) return;
        // Blends from previousOpening to opening by the partial tick, so the rift changes smoothly
        // between ticks; for example, 0.2 and 0.4 at partial 0.5 give 0.3.
        float open = Mth.m_14179_(partial, be.previousOpening, be.opening);
        float width = RiftTimeline.portalWidth(open), height = RiftTimeline.portalHeight(open);
        pose.m_85836_();
        pose.m_85837_(0.5D, RiftTimeline.portalCenter(open), 0.5D);
        // The quad lies in the local XY plane, so this rotation about the vertical axis by the
        // FACING angle decides which way it faces.
        pose.m_252781_(Axis.f_252436_.m_252977_(-be.m_58900_().m_61143_(RiftAnchorBlock.FACING).m_122435_()));
        drawDoubleSided(pose, buffers.m_6299_(RenderType.m_110470_(RiftWorldFx.OPEN)), width, height, 0F, 255, 255, 255, 224);
        // The overlay is 1.4% larger and pushed 0.018 along local z so it does not overlap the
        // main face; a 1.0 by 2.0 rift gives 1.014 by 2.028.
        drawDoubleSided(pose, buffers.m_6299_(RenderType.m_110470_(RiftWorldFx.ELECTRIC)), width * 1.014F, height * 1.014F, 0.018F, 170, 195, 255, 40);
        pose.m_85849_();
    }

    @Override
    public boolean m_5932_(RiftAnchorBlockEntity be) { return true; }

    /** A quad of the given size centred on the pose, offset by z along the facing, seen from both sides. */
    public static void drawDoubleSided(PoseStack pose, VertexConsumer consumer, float width, float height, float z,
                                       int r, int g, int b, int a) {
        Matrix4f matrix = pose.m_85850_().m_252922_();
        Matrix3f normal = pose.m_85850_().m_252943_();
        float w = width / 2F, h = height / 2F;
        // The front face runs counter-clockwise from the bottom-left with normal +z, and v runs
        // from 1 at the bottom to 0 at the top. The back face repeats the corners in reverse order
        // with normal -z.
        vertex(consumer, matrix, normal, -w, -h, z, 0F, 1F, 1F, r, g, b, a);
        vertex(consumer, matrix, normal, w, -h, z, 1F, 1F, 1F, r, g, b, a);
        vertex(consumer, matrix, normal, w, h, z, 1F, 0F, 1F, r, g, b, a);
        vertex(consumer, matrix, normal, -w, h, z, 0F, 0F, 1F, r, g, b, a);
        vertex(consumer, matrix, normal, -w, h, z, 0F, 0F, -1F, r, g, b, a);
        vertex(consumer, matrix, normal, w, h, z, 1F, 0F, -1F, r, g, b, a);
        vertex(consumer, matrix, normal, w, -h, z, 1F, 1F, -1F, r, g, b, a);
        vertex(consumer, matrix, normal, -w, -h, z, 0F, 1F, -1F, r, g, b, a);
    }

    private static void vertex(VertexConsumer consumer, Matrix4f matrix, Matrix3f normal, float x, float y, float z,
                               float u, float v, float facing, int r, int g, int b, int a) {
        consumer.m_252986_(matrix, x, y, z).m_6122_(r, g, b, a).m_7421_(u, v).m_86008_(OverlayTexture.f_118083_)
                .m_85969_(LightTexture.f_173040_).m_252939_(normal, 0F, 0F, facing).m_5752_();
    }
}
