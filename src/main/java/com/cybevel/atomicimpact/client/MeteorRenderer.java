package com.cybevel.atomicimpact.client;

import com.cybevel.atomicimpact.AtomicImpact;
import com.cybevel.atomicimpact.entity.MeteorEntity;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.math.Axis;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.Sheets;
import net.minecraft.client.renderer.culling.Frustum;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.client.renderer.texture.TextureAtlas;
import net.minecraft.client.resources.model.BakedModel;
import net.minecraft.resources.ResourceLocation;

/**
 * Draws a meteor entity as a tumbling, scaled copy of a baked block model.
 */
public class MeteorRenderer extends EntityRenderer<MeteorEntity> {

    /** Baked model drawn for the entity. */
    public static final ResourceLocation MODEL = AtomicImpact.id("block/meteor_entity");

    public MeteorRenderer(EntityRendererProvider.Context context) {
        super(context);
        this.f_114477_ = 0.0f; // no shadow
    }

    @Override
    public void m_7392_(MeteorEntity entity, float entityYaw, float partialTicks,
                        PoseStack pose, MultiBufferSource buffers, int packedLight) {
        Minecraft mc = Minecraft.m_91087_();
        BakedModel model = mc.m_91304_().getModel(MODEL);

        float scale = entity.size() * 2.4f;
        float spin = entity.f_19797_ + partialTicks;

        pose.m_85836_();
        pose.m_85837_(0.0, 0.5, 0.0);
        // Uneven spin on two axes so the rock tumbles as it falls.
        pose.m_252781_(Axis.f_252436_.m_252977_(spin * 9.0f + entity.m_19879_() * 37.0f));
        pose.m_252781_(Axis.f_252529_.m_252977_(spin * 13.0f));
        pose.m_85841_(scale, scale, scale);
        pose.m_85837_(-0.5, -0.5, -0.5); // scale about the block center

        VertexConsumer consumer = buffers.m_6299_(Sheets.m_110790_());
        // Drawn at full brightness.
        mc.m_91289_().m_110937_().m_111067_(
                pose.m_85850_(), consumer, null, model,
                1.0f, 1.0f, 1.0f, 15728880, OverlayTexture.f_118083_);

        pose.m_85849_();
        super.m_7392_(entity, entityYaw, partialTicks, pose, buffers, packedLight);
    }

    @Override
    public boolean m_5523_(MeteorEntity entity, Frustum frustum, double camX, double camY, double camZ) {
        // Never culled, so it stays visible from far away.
        return true;
    }

    @Override
    public ResourceLocation m_5478_(MeteorEntity entity) {
        return TextureAtlas.f_118259_; // block atlas — the model samples by UV
    }
}
