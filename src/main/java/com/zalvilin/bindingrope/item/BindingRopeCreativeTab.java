/*
 * Supplies the creative tab for the mod's items. If the "unorthodoxcore" mod is loaded, it reads
 * the static MAIN field of that mod's tab class by reflection and returns it. Otherwise, or if
 * that lookup fails, it builds a tab of its own once and returns the cached one.
 */
package com.zalvilin.bindingrope.item;

import com.zalvilin.bindingrope.UnorthodoxBindingRopeMod;

import cpw.mods.fml.common.Loader;

import net.minecraft.creativetab.CreativeTabs;
import net.minecraft.init.Items;
import net.minecraft.item.Item;

/**
 * Uses {@link com.zalvilin.core.creativetab.UnorthodoxCreativeTabs} when Unorthodox Core is present.
 */
public final class BindingRopeCreativeTab {
    private static CreativeTabs ownTab;

    private BindingRopeCreativeTab() {
    }

    public static CreativeTabs tab() {
        if (Loader.isModLoaded("unorthodoxcore")) {
            try {
                Class<?> cls = Class.forName("com.zalvilin.core.creativetab.UnorthodoxCreativeTabs");
                // The lookup is repeated on every call, and any reflective failure falls through
                // to the own tab instead of propagating.
                return (CreativeTabs) cls.getField("MAIN").get(null);
            } catch (ReflectiveOperationException ignored) {
                // Fall through to OWN tab
            }
        }
        // Created once and reused on later calls.
        if (ownTab == null) {
            ownTab = new CreativeTabs("unorthodoxbindingrope") {
                @Override
                public Item func_78016_d() {
                    // Falls back to a stock item while UnorthodoxBindingRopeMod.bindingRope is
                    // still null, so the tab always has an icon item.
                    return UnorthodoxBindingRopeMod.bindingRope != null ? UnorthodoxBindingRopeMod.bindingRope : Items.field_151007_F;
                }
            };
        }
        return ownTab;
    }
}
