/*
 * Client-only model that draws the mount as a torus by handing fixed sizes and segment counts to
 * BindingRopeTorusMesh.
 */
package com.zalvilin.bindingrope.client;

import cpw.mods.fml.relauncher.Side;
import cpw.mods.fml.relauncher.SideOnly;

import net.minecraft.client.model.ModelBase;
import net.minecraft.entity.Entity;

/**
 * Torus-shaped model for the binding-rope mount.
 */
@SideOnly(Side.CLIENT)
public class ModelBindingRopeMount extends ModelBase
{
    private static final int MAJOR_SEGMENTS = 36;
    private static final int MINOR_SEGMENTS = 16;

    public ModelBindingRopeMount()
    {
        this.field_78090_t = 16;
        this.field_78089_u = 16;
    }

    @Override
    public void func_78088_a(Entity entity, float limbSwing, float limbSwingAmount, float age, float netHeadYaw, float headPitch, float scale)
    {
        // Every argument passed in is ignored, scale included, so the mesh size comes only from
        // these constants and from the matrix the caller has set up.
        BindingRopeTorusMesh.render(0.40F, 0.17F, MAJOR_SEGMENTS, MINOR_SEGMENTS);
    }
}
