package com.zalvilin.bindingrope.integration;

import com.zalvilin.bindingrope.item.ModItems;

import net.minecraft.resources.ResourceLocation;
import net.neoforged.neoforge.event.BuildCreativeModeTabContentsEvent;

/**
 * 联动模式：把活捆绳加入 unorthodoxcore 的 main 标签。
 */
public final class UnorthodoxCreativeTabHandler {

    /** unorthodoxcore 主标签 ID。 */
    private static final ResourceLocation MAIN_TAB =
            ResourceLocation.fromNamespaceAndPath("unorthodoxcore", "main");

    private UnorthodoxCreativeTabHandler() {
    }

    /**
     * 填充 unorthodoxcore main 标签时，把活捆绳追加到该标签物品列表。
     *
     * @param event 创造模式标签填充事件
     */
    public static void onBuildCreativeTabContents(BuildCreativeModeTabContentsEvent event) {
        // 当前 key 与 main 标签一致才追加，否则不操作
        if (event.getTabKey().location().equals(MAIN_TAB)) {
            // This runs for every tab being built. Matching by registry location means no class
            // from unorthodoxcore is needed to find its main tab.
            event.accept(ModItems.BINDING_ROPE.get());
        }
    }
}
