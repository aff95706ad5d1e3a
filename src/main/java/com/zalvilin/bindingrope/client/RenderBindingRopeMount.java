/*
 * Draws each EntityBindingRopeMount by binding one fixed texture, then moving to the given
 * position, spinning about the vertical axis and scaling by 1.15 before rendering the torus model.
 * Face culling is off while the model draws, and lighting and normal rescaling are on. The matrix
 * push and pop keep the transforms from leaking into other renders.
 */
package com.zalvilin.bindingrope.client;

import com.zalvilin.bindingrope.entity.EntityBindingRopeMount;

import cpw.mods.fml.relauncher.Side;
import cpw.mods.fml.relauncher.SideOnly;

import net.minecraft.client.renderer.entity.Render;
import net.minecraft.entity.Entity;
import net.minecraft.util.ResourceLocation;

import org.lwjgl.opengl.GL11;

@SideOnly(Side.CLIENT)
public class RenderBindingRopeMount extends Render
{
    private static final ResourceLocation TEXTURE = new ResourceLocation("unorthodoxbindingrope", "textures/entity/binding_rope_mount.png");
    private final ModelBindingRopeMount model = new ModelBindingRopeMount();

    @Override
    public void func_76986_a(Entity entity, double x, double y, double z, float yaw, float partialTicks)
    {
        EntityBindingRopeMount mount = (EntityBindingRopeMount) entity;
        func_110777_b(mount);

        // Used directly as degrees for glRotatef, so a field_70173_aa of 90 with partialTicks 0.5
        // turns the ring by 90.5 degrees, and adding partialTicks smooths the spin between ticks.
        float spin = (float) mount.field_70173_aa + partialTicks;
        float scale = 1.15F;

        GL11.glPushMatrix();
        GL11.glTranslatef((float) x, (float) y, (float) z);
        GL11.glRotatef(spin, 0.0F, 1.0F, 0.0F);
        GL11.glScalef(scale, scale, scale);

        GL11.glDisable(GL11.GL_CULL_FACE);
        GL11.glEnable(GL11.GL_LIGHTING);
        // GL_NORMALIZE rescales normals that glScalef would otherwise stretch, so lighting stays
        // correct after the 1.15 scale.
        GL11.glEnable(GL11.GL_NORMALIZE);
        GL11.glColor4f(1.0F, 1.0F, 1.0F, 1.0F);

        model.func_78088_a(mount, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 1.0F);

        GL11.glDisable(GL11.GL_NORMALIZE);
        GL11.glEnable(GL11.GL_CULL_FACE);
        GL11.glPopMatrix();
    }

    @Override
    protected ResourceLocation func_110775_a(Entity entity)
    {
        return TEXTURE;
    }
}
