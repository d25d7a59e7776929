/*
 * Renders the air raid siren's head as a baked block model, rotating it by the block entity's
 * interpolated head angle. The model is fetched by resource id from the model manager on every
 * frame.
 */
package com.cybevel.atomicimpact.client;

import com.cybevel.atomicimpact.AtomicImpact;
import com.cybevel.atomicimpact.block.AirRaidSirenBlockEntity;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.Sheets;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderer;
import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.client.resources.model.BakedModel;
import net.minecraft.resources.ResourceLocation;

/**
 * Draws the siren's head model, rotated every frame about the block's
 * vertical centre axis.
 */
public class AirRaidSirenRenderer implements BlockEntityRenderer<AirRaidSirenBlockEntity> {

    /**
     * Id of the separate head model. Only the head is drawn by this renderer.
     */
    public static final ResourceLocation HEAD =
            AtomicImpact.id("block/air_raid_siren_head");

    // context is the mandatory factory signature; the siren needs nothing from it
    public AirRaidSirenRenderer(BlockEntityRendererProvider.Context context) {
    }

    @Override
    public void m_6922_(AirRaidSirenBlockEntity siren, float partialTick, PoseStack pose,
                        MultiBufferSource buffers, int light, int overlay) {
        BakedModel model = Minecraft.m_91087_().m_91304_().getModel(HEAD);

        // Push and pop are paired so the rotation cannot leak into later block entities. The
        // rotation is applied between a shift to the block centre and a shift back, so the head
        // turns in place rather than around the block corner.
        pose.m_85836_();
        pose.m_85837_(0.5, 0, 0.5);
        pose.m_252781_(Axis.f_252436_.m_252977_(-siren.headAngle(partialTick)));
        pose.m_85837_(-0.5, 0, -0.5);

        // Tints of 1 leave the model's colours unchanged. Light and overlay are passed through
        // from the caller.
        Minecraft.m_91087_().m_91289_().m_110937_()
                .m_111067_(pose.m_85850_(), buffers.m_6299_(Sheets.m_110790_()),
                        siren.m_58900_(), model, 1f, 1f, 1f, light, overlay);
        pose.m_85849_();
    }
}
