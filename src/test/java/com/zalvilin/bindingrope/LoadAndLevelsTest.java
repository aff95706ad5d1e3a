/*
 * Tests mod loading and binding levels. It covers the registry entries, the single server config
 * and the game-bus listeners left by ExampleHost.start, and how BindingLevelResolver combines
 * override, player experience, the entity level table and query listeners. It also covers how the
 * JSON table file is written, kept, reloaded and recovered, plus the creative tab placement and
 * the config defaults and ranges. Tests that move the game folder call restore in finally, which
 * points back at TestGame.GAME_DIR and reloads the table for later tests.
 */
package com.zalvilin.bindingrope;

import static com.zalvilin.bindingrope.config.BindingRopeConfig.*;
import static org.junit.jupiter.api.Assertions.*;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.zalvilin.bindingrope.api.BindingLevelQueryEvent;
import com.zalvilin.bindingrope.effect.ModEffects;
import com.zalvilin.bindingrope.entity.ModEntities;
import com.zalvilin.bindingrope.example.ExampleHost;
import com.zalvilin.bindingrope.item.ModCreativeTabs;
import com.zalvilin.bindingrope.item.ModItems;
import com.zalvilin.bindingrope.level.*;
import com.zalvilin.bindingrope.logic.RopeNbt;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Optional;
import java.util.UUID;
import java.util.function.Consumer;
import java.util.stream.Stream;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.entity.animal.Cow;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.item.ItemStack;
import net.neoforged.fml.ModList;
import net.neoforged.fml.config.ModConfig;
import net.neoforged.fml.event.config.ModConfigEvent;
import net.neoforged.fml.loading.FMLPaths;
import net.neoforged.neoforge.common.ModConfigSpec;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.BuildCreativeModeTabContentsEvent;
import net.neoforged.neoforge.event.entity.living.LivingChangeTargetEvent;
import net.neoforged.neoforge.event.entity.player.AttackEntityEvent;
import net.neoforged.neoforge.event.server.ServerAboutToStartEvent;
import net.neoforged.neoforge.registries.NeoForgeRegistries;
import org.junit.jupiter.api.Test;

class LoadAndLevelsTest {
    /**
     * GHOUL lives in a namespace the built-in table does not list, so it shows what an unlisted
     * entity type gets.
     */
    static final ResourceLocation ZOMBIE = ResourceLocation.withDefaultNamespace("zombie"),
            COW = ResourceLocation.withDefaultNamespace("cow"), GHOUL = ResourceLocation.fromNamespaceAndPath("t1", "ghoul");

    static ResourceLocation id(String path) {
        return ResourceLocation.fromNamespaceAndPath(UnorthodoxBindingRopeMod.MODID, path);
    }

    static int lvl(ResourceLocation id) {
        return EntityLevelRegistry.getConfiguredLevel(id);
    }

    /**
     * Points the game folder at a new empty temp directory and returns where the level table would
     * sit there; this method writes nothing.
     */
    static Path newGame() throws Exception {
        Path dir = Files.createTempDirectory("t1-game");
        FMLPaths.setGameDir(dir);
        return EntityLevelRegistry.getConfigPath();
    }

    static void restore() {
        FMLPaths.setGameDir(TestGame.GAME_DIR);
        EntityLevelRegistry.load();
    }

    /**
     * job1 checks that the mod has exactly one config, so index 0 is the server config.
     */
    static ModConfig config() {
        return ExampleHost.container.getConfigs().get(0);
    }

    /**
     * Parent folders are created first because a fresh temp game folder has no config directory.
     */
    static Path write(Path file, String json) throws Exception {
        Files.createDirectories(file.getParent());
        return Files.writeString(file, json);
    }

    @Test
    void job1_loadRegistersContentConfigAndListenersAndServerStartBuildsLevelTable() {
        assertSame(ModItems.BINDING_ROPE.get(), BuiltInRegistries.ITEM.get(id("binding_rope")));
        assertSame(ModEffects.BOUND.get(), BuiltInRegistries.MOB_EFFECT.get(id("bound")));
        assertSame(ModEntities.BINDING_ROPE_MOUNT.get(), BuiltInRegistries.ENTITY_TYPE.get(id("binding_rope_mount")));
        assertSame(ModCreativeTabs.MAIN.get(), BuiltInRegistries.CREATIVE_MODE_TAB.get(id("main")));
        assertSame(ModAttachments.BINDING_LEVEL.get(), NeoForgeRegistries.ATTACHMENT_TYPES.get(id("binding_level")));
        assertEquals(1, ExampleHost.container.getConfigs().size());
        assertEquals(ModConfig.Type.SERVER, config().getType());
        assertSame(SERVER_SPEC, config().getSpec());

        ServerLevel level = TestGame.level();
        ServerPlayer player = TestGame.playerWithRope(level, 0);
        Zombie zombie = TestGame.zombie(level, 3, 0);
        // Duration -1 makes the effect infinite, so it lasts through the 20 ticks below.
        zombie.addEffect(new MobEffectInstance(ModEffects.BOUND, -1));
        player.addEffect(new MobEffectInstance(ModEffects.BOUND, -1));
        assertTrue(NeoForge.EVENT_BUS.post(new LivingChangeTargetEvent(zombie, player)).isCanceled());
        assertTrue(NeoForge.EVENT_BUS.post(new AttackEntityEvent(player, zombie)).isCanceled());
        ItemStack rope = player.getMainHandItem();
        // The buckle points at random ids that no live mount has; after 20 ticks (the default
        // buckle validate interval) the player tick has turned it back into a full rope.
        RopeNbt.toBuckleForm(rope, UUID.randomUUID(), UUID.randomUUID());
        TestGame.tick(level, 20);
        assertTrue(RopeNbt.isFullRope(rope));

        assertTrue(Files.exists(TestGame.GAME_DIR.resolve("config/" + EntityLevelRegistry.CONFIG_FILE_NAME)));
        // Zombie 0 and cow 5 come from the table that server start built.
        assertEquals(0, lvl(ZOMBIE));
        assertEquals(5, lvl(COW));
    }

    @Test
    void job20_bindingLevelFromOverridePlayerXpTableAndListenersSurvivesSaveLoad() {
        ServerLevel level = TestGame.level();
        ServerPlayer player = TestGame.playerWithRope(level, 0);
        player.experienceLevel = 7;
        Zombie zombie = TestGame.zombie(level, 3, 0);
        Cow cow = new Cow(level);
        // Without an override, a player's binding level is its experience level, 7 here.
        assertEquals(7, BindingLevelResolver.resolve(player));
        assertEquals(0, BindingLevelResolver.resolve(zombie));
        assertEquals(5, BindingLevelResolver.resolve(cow));
        // An override of 0 is kept rather than treated as unset, so the cow drops from 5 to 0.
        BindingLevelProvider.get(cow).setBindingLevelOverride(0);
        assertEquals(0, BindingLevelResolver.resolve(cow));

        BindingLevelData data = BindingLevelProvider.get(zombie);
        data.setBindingLevelOverride(12);
        data.setBoundByPlayerUuid(player.getUUID());
        Zombie loaded = new Zombie(level);
        // Round-trips the zombie through its saved tag to show that the override and the binder
        // survive saving.
        loaded.load(zombie.saveWithoutId(new CompoundTag()));
        assertEquals(12, BindingLevelResolver.resolve(loaded));
        assertEquals(Optional.of(player.getUUID()), BindingLevelProvider.get(loaded).getBoundByPlayerUuid());

        // The listener sees the level after the override or experience step has been applied: 12 +
        // 100 = 112 and 7 + 100 = 107.
        Consumer<BindingLevelQueryEvent> raise = e -> e.setBindingLevel(e.getBindingLevel() + 100);
        NeoForge.EVENT_BUS.addListener(raise);
        try {
            assertEquals(112, BindingLevelResolver.resolve(loaded));
            assertEquals(107, BindingLevelResolver.resolve(player));
        } finally {
            NeoForge.EVENT_BUS.unregister(raise);
        }
        assertEquals(12, BindingLevelResolver.resolve(loaded));
    }

    @Test
    void job21_levelTableTemplateOnFirstStartKeptAfterAndReloadedOnConfigReload() throws Exception {
        // Registered only when absent, so a second run in the same JVM does not add a duplicate
        // entry.
        if (BuiltInRegistries.ENTITY_TYPE.get(GHOUL) == null) {
            BuiltInRegistries.ENTITY_TYPE.register(GHOUL, EntityType.Builder.<Zombie>of(Zombie::new, MobCategory.MONSTER).build("t1:ghoul"));
        }
        try {
            Path file = newGame();
            NeoForge.EVENT_BUS.post(new ServerAboutToStartEvent());
            JsonObject root = JsonParser.parseString(Files.readString(file)).getAsJsonObject();
            JsonObject levels = root.getAsJsonObject("entityLevels");
            // The template lists ids in sorted order, and the unlisted ghoul gets
            // DEFAULT_ENTITY_LEVEL's default of 30.
            assertEquals(List.of("minecraft:cow", "minecraft:zombie", "t1:ghoul"), List.copyOf(levels.keySet()));
            assertEquals(List.of(5, 0, 30), levels.asMap().values().stream().map(e -> e.getAsInt()).toList());
            assertEquals(30, root.get("defaultEntityLevel").getAsInt());

            String edited = "{\"defaultEntityLevel\":9,\"entityLevels\":{\"minecraft:zombie\":7}}";
            write(file, edited);
            NeoForge.EVENT_BUS.post(new ServerAboutToStartEvent());
            // An existing file is left exactly as written. Zombie 7 and the file's default 9
            // apply, and cow keeps the built-in 5 because the edit does not list it.
            assertEquals(edited, Files.readString(file));
            assertEquals(List.of(7, 5, 9), List.of(lvl(ZOMBIE), lvl(COW), lvl(GHOUL)));

            // A reload event on the mod bus rereads the file without a server start, so zombie
            // becomes 55.
            write(file, "{\"entityLevels\":{\"minecraft:zombie\":55}}");
            ExampleHost.modBus.post(new ModConfigEvent.Reloading(config()));
            assertEquals(55, lvl(ZOMBIE));

            // A broken edit does not stop the server start; the bundled levels stay.
            for (String broken : List.of("{\"entityLevels\":{", "{\"entityLevels\":{\"minecraft:zombie\":\"x\"}}")) {
                write(file, broken);
                NeoForge.EVENT_BUS.post(new ServerAboutToStartEvent());
                assertEquals(List.of(0, 5), List.of(lvl(ZOMBIE), lvl(COW)));
            }
        } finally {
            restore();
        }
    }

    @Test
    void job23_creativeTabOwnWithoutCoreElseRopeInCoreMainTab() {
        // Without the core mod loaded, the mod's own main tab holds just the rope.
        assertEquals(List.of(ModItems.BINDING_ROPE.get()), ModCreativeTabs.MAIN.get().buildContents().stream().map(ItemStack::getItem).toList());
        // Marks the core mod id as loaded; finally sets the list back to empty.
        ModList.get().setLoadedMods(List.of("unorthodoxcore"));
        try {
            BuildCreativeModeTabContentsEvent main = tab("main"), other = tab("tools");
            ExampleHost.modBus.post(main);
            ExampleHost.modBus.post(other);
            assertEquals(List.of(ModItems.BINDING_ROPE.get()), main.getEntries().stream().map(ItemStack::getItem).toList());
            // The rope goes only into the core mod's main tab, and its tools tab stays empty.
            assertTrue(other.getEntries().isEmpty());
        } finally {
            ModList.get().setLoadedMods(List.of());
        }
    }

    static BuildCreativeModeTabContentsEvent tab(String path) {
        return new BuildCreativeModeTabContentsEvent(ResourceKey.create(Registries.CREATIVE_MODE_TAB,
                ResourceLocation.fromNamespaceAndPath("unorthodoxcore", path)));
    }

    @Test
    void job26_serverConfigEntriesHaveDefaultsAndRanges() {
        // Defaults in declaration order, compared as boxed values, so integer entries must read as
        // Integer (20) and double entries as Double (6.0).
        assertEquals(List.of(20, 6.0, 0.0, 0.15, 12.0, 8.0, 10, 40, 20, false, true, true, 127, 127, 5, 16, 30, 1),
                Stream.of(DEPLOY_COOLDOWN, PATROL_RADIUS, PATROL_HEIGHT_OFFSET, PATROL_SPEED, TELEPORT_DISTANCE,
                        BIND_SCAN_RADIUS, BIND_SCAN_INTERVAL, BIND_COOLDOWN, BUCKLE_VALIDATE_INTERVAL, MILK_CLEARS,
                        PVP_ENABLED, CREATIVE_IMMUNE, MINING_FATIGUE_AMP, WEAKNESS_AMP, WRAP_LINE_COUNT,
                        WRAP_ORBIT_SEGMENTS, DEFAULT_ENTITY_LEVEL, DEFAULT_PLAYER_LEVEL).map(v -> (Object) v.get()).toList());
        range(DEPLOY_COOLDOWN, 0, 200);
        range(PATROL_RADIUS, 2, 16);
        range(PATROL_HEIGHT_OFFSET, -2, 4);
        range(PATROL_SPEED, 0.05, 1);
        range(TELEPORT_DISTANCE, 4, 32);
        range(BIND_SCAN_RADIUS, 2, 24);
        range(BIND_SCAN_INTERVAL, 1, 100);
        range(BIND_COOLDOWN, 0, 200);
        range(BUCKLE_VALIDATE_INTERVAL, 1, 200);
        range(MINING_FATIGUE_AMP, 0, 127);
        range(WEAKNESS_AMP, 0, 127);
        range(WRAP_LINE_COUNT, 1, 12);
        range(WRAP_ORBIT_SEGMENTS, 8, 32);
        range(DEFAULT_ENTITY_LEVEL, 0, 10000);
        range(DEFAULT_PLAYER_LEVEL, 0, 10000);
    }

    @SuppressWarnings("unchecked")
    static void range(ModConfigSpec.ConfigValue<? extends Number> v, double lo, double hi) {
        ModConfigSpec.ConfigValue<Object> c = (ModConfigSpec.ConfigValue<Object>) (Object) v;
        // Integer entries step by 1 and are set as rounded ints; others step by 0.001, so
        // PATROL_SPEED is tried at 0.049 and 1.001.
        boolean i = v instanceof ModConfigSpec.IntValue;
        double d = v.get().doubleValue(), step = i ? 1 : 1e-3;
        try {
            for (double x : new double[] {lo, hi, lo - step, hi + step}) {
                c.set(i ? (Object) (int) Math.round(x) : x);
                assertEquals(x >= lo && x <= hi ? x : d, v.get().doubleValue(), 1e-9);
            }
        } finally {
            // set(null) is the reset these tests use after changing an entry, as MountTest does
            // too.
            c.set(null);
        }
    }

    @Test
    void bindingLevelDataLoadWithMissingKeysIsUnsetWithoutBinder() {
        BindingLevelData data = new BindingLevelData();
        data.setBindingLevelOverride(4);
        data.setBoundByPlayerUuid(UUID.randomUUID());
        // Missing keys reset both fields rather than keeping the earlier values: the override
        // becomes unset and the binder is empty.
        data.load(new CompoundTag());
        assertEquals(IBindingLevelEntity.OVERRIDE_UNSET, data.getBindingLevelOverride());
        assertTrue(data.getBoundByPlayerUuid().isEmpty());
    }

    @Test
    void entityLevelTableBadKeysConfigNotLoadedAndNoExternalFile() throws Exception {
        try {
            // "Bad Key!" is not a valid resource id; it is dropped while cow 8 and default 9 still
            // load.
            write(newGame(), "{\"defaultEntityLevel\":9,\"entityLevels\":{\"Bad Key!\":3,\"minecraft:cow\":8}}");
            EntityLevelRegistry.load();
            assertEquals(List.of(8, 0, 9), List.of(lvl(COW), lvl(ZOMBIE), lvl(GHOUL)));

            Path file = newGame();
            // With the server spec unloaded, initialize still writes the template, and its default
            // is the 9 loaded from the previous file.
            SERVER_SPEC.unload();
            try {
                EntityLevelRegistry.initialize();
            } finally {
                // Reloaded in finally so later tests read config values again.
                SERVER_SPEC.load();
            }
            assertEquals(9, JsonParser.parseString(Files.readString(file)).getAsJsonObject().get("defaultEntityLevel").getAsInt());

            // With no file, load falls back to the built-in 5, 0 and 30 and does not create the
            // file.
            Files.delete(file);
            EntityLevelRegistry.load();
            assertEquals(List.of(5, 0, 30), List.of(lvl(COW), lvl(ZOMBIE), lvl(GHOUL)));
            assertFalse(Files.exists(file));
        } finally {
            restore();
        }
    }
}
