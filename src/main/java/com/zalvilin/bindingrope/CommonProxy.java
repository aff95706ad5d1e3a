/*
 * Empty lifecycle hooks; ClientProxy overrides init with client-only setup.
 */
package com.zalvilin.bindingrope;

public class CommonProxy
{
    public void preInit()
    {
    }

    public void init()
    {
    }
}
