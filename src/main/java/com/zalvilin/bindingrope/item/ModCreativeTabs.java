/*
 * Builds a creative tab containing only the binding rope, which also serves as its icon. MAIN is
 * registered on TABS when the class loads. register() attaches TABS to the mod bus only when
 * unorthodoxcore is absent, so this tab exists only in that case.
 */
package com.zalvilin.bindingrope.item;

import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.ItemStack;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModList;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

/**
 * MOD 自身创造模式标签（unorthodoxcore 缺席时启用）。
 */
public final class ModCreativeTabs {

    /** 延迟注册表（tab 注册器）。 */
    public static final DeferredRegister<CreativeModeTab> TABS =
            DeferredRegister.create(Registries.CREATIVE_MODE_TAB, "unorthodoxbindingrope");

    /**
     * MOD 主标签，仅包含活捆绳。
     */
    public static final DeferredHolder<CreativeModeTab, CreativeModeTab> MAIN = TABS.register("main",
            () -> CreativeModeTab.builder()
                    .title(Component.translatable("itemGroup.unorthodoxbindingrope"))
                    .icon(() -> new ItemStack(ModItems.BINDING_ROPE.get()))
                    .displayItems((parameters, output) -> output.accept(ModItems.BINDING_ROPE.get()))
                    .build());

    /** 私有构造，禁止实例化。 */
    private ModCreativeTabs() {
    }

    /**
     * 仅 unorthodoxcore 缺席时注册本 tab。
     *
     * @param modBus MOD 总线
     */
    public static void register(IEventBus modBus) {
        // When unorthodoxcore is loaded, TABS is never attached to the bus, so MAIN never becomes
        // a registered tab and this mod shows no tab of its own.
        if (!ModList.get().isLoaded("unorthodoxcore")) {
            TABS.register(modBus);
        }
    }
}
