package com.cybevel.atomicimpact.client;

import com.cybevel.atomicimpact.AtomicImpact;
import com.cybevel.atomicimpact.entity.BombletEntity;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.Sheets;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.client.renderer.texture.TextureAtlas;
import net.minecraft.client.resources.model.BakedModel;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;

/**
 * Renders a {@link BombletEntity}: a cluster bomblet with the {@code block/bomblet_entity} model, an aerial
 * bomb with the larger {@code block/aerial_bomb_entity} model, rotated by the entity's yaw and pitch.
 */
public class BombletRenderer extends EntityRenderer<BombletEntity> {

    /** Cluster bomblet model. */
    public static final ResourceLocation BOMBLET_MODEL = AtomicImpact.id("block/bomblet_entity");
    /** Aerial bomb model. */
    public static final ResourceLocation AERIAL_MODEL = AtomicImpact.id("block/aerial_bomb_entity");

    public BombletRenderer(EntityRendererProvider.Context ctx) {
        super(ctx);
        this.f_114477_ = 0.0F; // no shadow
    }

    @Override
    public void m_7392_(BombletEntity entity, float yaw, float partialTick, PoseStack pose,
                        MultiBufferSource buffer, int packedLight) {
        boolean aerial = entity.kind() == BombletEntity.AERIAL;
        BakedModel model = Minecraft.m_91087_().m_91304_().getModel(aerial ? AERIAL_MODEL : BOMBLET_MODEL);

        pose.m_85836_();
        // Orient the model along the entity's interpolated yaw and pitch.
        float yRot = Mth.m_14189_(partialTick, entity.f_19859_, entity.m_146908_());
        float xRot = Mth.m_14179_(partialTick, entity.f_19860_, entity.m_146909_());
        pose.m_252781_(Axis.f_252436_.m_252977_(yRot));
        // Pitch about X by 90 minus the entity's pitch.
        pose.m_252781_(Axis.f_252529_.m_252977_(90.0F - xRot));

        float s = aerial ? 1.4F : 1.0F;
        pose.m_85841_(s, s, s);
        pose.m_85837_(-0.5, -0.5, -0.5); // centre the block model on the origin

        // Draw the baked model into the solid block buffer with the entity's light.
        Minecraft.m_91087_().m_91289_().m_110937_()
                .m_111067_(pose.m_85850_(), buffer.m_6299_(Sheets.m_110790_()), null, model,
                        1.0F, 1.0F, 1.0F, packedLight, OverlayTexture.f_118083_);

        pose.m_85849_();
        super.m_7392_(entity, yaw, partialTick, pose, buffer, packedLight);
    }

    @Override
    public ResourceLocation m_5478_(BombletEntity entity) {
        return TextureAtlas.f_118259_; // blocks atlas, for the model to sample
    }
}
