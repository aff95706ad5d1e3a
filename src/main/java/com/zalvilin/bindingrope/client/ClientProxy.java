/*
 * Client-only proxy whose init links EntityBindingRopeMount to a RenderBindingRopeMount and
 * registers one BindingRopeWrapRenderer on the Forge event bus, while preInit keeps the empty
 * inherited behaviour.
 */
package com.zalvilin.bindingrope.client;

import com.zalvilin.bindingrope.CommonProxy;
import com.zalvilin.bindingrope.entity.EntityBindingRopeMount;

import cpw.mods.fml.client.registry.RenderingRegistry;
import cpw.mods.fml.relauncher.Side;
import cpw.mods.fml.relauncher.SideOnly;

import net.minecraftforge.common.MinecraftForge;

@SideOnly(Side.CLIENT)
public class ClientProxy extends CommonProxy
{
    @Override
    public void init()
    {
        RenderingRegistry.registerEntityRenderingHandler(EntityBindingRopeMount.class, new RenderBindingRopeMount());
        MinecraftForge.EVENT_BUS.register(new BindingRopeWrapRenderer());
    }
}
