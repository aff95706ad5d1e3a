/*
 * Bootstraps the mod on load. The constructor registers the item, effect, entity, creative-tab and
 * attachment registries on the mod bus, adds a creative-tab listener, and registers the server
 * config spec. It then subscribes the mod's event handler classes to the game bus.
 * EntityLevelRegistry gets its data from two hooks: it is initialized when a server is about to
 * start, and reloaded each time the server config is reloaded.
 */
package com.zalvilin.bindingrope;

import com.zalvilin.bindingrope.config.BindingRopeConfig;
import com.zalvilin.bindingrope.effect.ModEffects;
import com.zalvilin.bindingrope.entity.ModEntities;
import com.zalvilin.bindingrope.event.BindingRopeEvents;
import com.zalvilin.bindingrope.integration.UnorthodoxCreativeTabHandler;
import com.zalvilin.bindingrope.item.ModCreativeTabs;
import com.zalvilin.bindingrope.item.ModItems;
import com.zalvilin.bindingrope.level.EntityLevelRegistry;
import com.zalvilin.bindingrope.level.ModAttachments;
import com.zalvilin.bindingrope.logic.BindingMobAIHelper;
import com.zalvilin.bindingrope.logic.BoundCombatBlocker;

import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.config.ModConfig;
import net.neoforged.fml.event.config.ModConfigEvent;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.server.ServerAboutToStartEvent;

@Mod("unorthodoxbindingrope")
public class UnorthodoxBindingRopeMod {
    public static final String MODID = "unorthodoxbindingrope";

    public UnorthodoxBindingRopeMod(IEventBus modEventBus, ModContainer modContainer) {
        ModItems.register(modEventBus);
        ModEffects.register(modEventBus);
        ModEntities.register(modEventBus);
        ModCreativeTabs.register(modEventBus);
        ModAttachments.register(modEventBus);
        modEventBus.addListener(UnorthodoxCreativeTabHandler::onBuildCreativeTabContents);
        // Registered as a SERVER config, so the onModConfig check below compares against this same
        // SERVER_SPEC instance.
        modContainer.registerConfig(ModConfig.Type.SERVER, BindingRopeConfig.SERVER_SPEC);

        // Mod config reload listener
        modEventBus.addListener(UnorthodoxBindingRopeMod::onModConfig);

        // Game event listeners
        NeoForge.EVENT_BUS.register(BindingRopeEvents.class);
        // Registering a Class with the NeoForge bus subscribes its static @SubscribeEvent methods,
        // so these handlers need no instance.
        NeoForge.EVENT_BUS.register(BoundCombatBlocker.class);
        NeoForge.EVENT_BUS.register(BindingMobAIHelper.class);

        // Server startup listener
        NeoForge.EVENT_BUS.addListener(UnorthodoxBindingRopeMod::onServerAboutToStart);
    }

    private static void onModConfig(ModConfigEvent event) {
        // Reacts only to Reloading of this mod's server spec; the first Loading event is ignored
        // here, so the first fill comes from initialize() at server start.
        if (event.getConfig().getSpec() == BindingRopeConfig.SERVER_SPEC && event instanceof ModConfigEvent.Reloading) {
            EntityLevelRegistry.load();
        }
    }

    private static void onServerAboutToStart(ServerAboutToStartEvent event) {
        EntityLevelRegistry.initialize();
    }
}
