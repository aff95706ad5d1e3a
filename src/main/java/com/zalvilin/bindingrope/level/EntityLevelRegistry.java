/*
 * Keeps a static table of binding levels per entity type, with a fallback default. initialize
 * writes an editable JSON template to the config directory if none exists, then loads. load
 * rebuilds the table: it takes the default from the mod config, then applies the bundled resource,
 * then the external file, so later sources overwrite earlier keys. getConfiguredLevel answers
 * lookups from the table or the current default.
 */
package com.zalvilin.bindingrope.level;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.zalvilin.bindingrope.config.BindingRopeConfig;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.Writer;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.neoforged.fml.loading.FMLPaths;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 解绑等级配置：
 * <ol>
 *   <li>JAR 内置默认 {@code /binding-rope-balance.json}</li>
 *   <li>首次启动在 {@code config/unorthodoxbindingrope-entity-levels.json} 生成默认模板</li>
 *   <li>玩家编辑上述 JSON 后重启服务器生效</li>
 * </ol>
 * 玩家等级仅由 {@link com.zalvilin.bindingrope.level.BindingLevelResolver} 按原版经验计算，不在本表读取。
 */
public final class EntityLevelRegistry {
    public static final String CONFIG_FILE_NAME = "unorthodoxbindingrope-entity-levels.json";

    private static final Logger LOGGER = LoggerFactory.getLogger("unorthodoxbindingrope");
    private static final Gson GSON = new Gson();
    private static final Gson PRETTY_GSON = new GsonBuilder().setPrettyPrinting().create();

    /**
     * Starts at 30, and is kept as the default when the mod config cannot be read yet.
     */
    private static int defaultLevel = 30;
    /**
     * Filled only by parse and cleared at the start of each load.
     */
    private static final Map<ResourceLocation, Integer> LEVELS = new HashMap<>();

    private EntityLevelRegistry() {
    }

    public static Path getConfigPath() {
        return FMLPaths.CONFIGDIR.get().resolve(CONFIG_FILE_NAME);
    }

    public static void initialize() {
        // The template is written before loading, so on first start the new file is read back as
        // the external source.
        generateTemplateIfAbsent();
        load();
    }

    /**
     * 从 JAR 默认 + config 文件覆盖重新加载。
     */
    public static void load() {
        // Clearing first means entries deleted from both JSON sources disappear on reload instead
        // of lingering.
        LEVELS.clear();
        // A defaultEntityLevel key in either JSON then replaces this value, and the external file
        // is read last. Example: config 30, bundled 25, external 40 gives 40.
        defaultLevel = resolveDefaultLevel();
        loadFromResource("/binding-rope-balance.json");

        Path external = getConfigPath();
        // With no external file, only the bundled values and the default apply.
        if (Files.exists(external)) {
            try (Reader reader = Files.newBufferedReader(external)) {
                parse(GSON.fromJson(reader, JsonObject.class));
                LOGGER.info("Loaded entity levels from {}", external);
            } catch (IOException | RuntimeException e) {
                // Malformed JSON or a non-numeric level is logged and does not stop the server start;
                // the levels read before it stay.
                LOGGER.error("Failed to load {}", external, e);
            }
        }
    }

    /**
     * 首次运行时生成可编辑模板（读取 JAR 默认后写入 config）。
     */
    public static void generateTemplateIfAbsent() {
        Path configPath = getConfigPath();
        // An existing file is never overwritten, so edits survive restarts; deleting the file
        // regenerates it.
        if (Files.exists(configPath)) {
            return;
        }

        int templateDefault = resolveDefaultLevel();
        Map<ResourceLocation, Integer> bundled = loadBundledLevels();
        // TreeMap sorts the ids, so the written file lists entries in a stable alphabetical order.
        Map<String, Integer> templateLevels = new TreeMap<>();

        for (EntityType<?> type : BuiltInRegistries.ENTITY_TYPE) {
            // Only types whose base class is a LivingEntity subclass are written, and the player
            // type is skipped because player levels come from experience.
            if (!LivingEntity.class.isAssignableFrom(type.getBaseClass())) {
                continue;
            }
            ResourceLocation id = BuiltInRegistries.ENTITY_TYPE.getKey(type);
            if (id == null || "minecraft:player".equals(id.toString())) {
                continue;
            }
            // Types missing from the bundled resource are written with the template default. Every
            // listed type therefore has an explicit value, so a later edit of defaultEntityLevel
            // in the file only affects types not listed in it.
            int level = bundled.getOrDefault(id, templateDefault);
            templateLevels.put(id.toString(), level);
        }

        JsonObject root = new JsonObject();
        root.addProperty("_readme", "首次启动自动生成。修改 entityLevels 后重启服务器生效。未列出的生物使用 defaultEntityLevel。玩家修为使用原版经验等级，不在此表生效。");
        root.addProperty("defaultEntityLevel", templateDefault);
        JsonObject levelsJson = new JsonObject();
        templateLevels.forEach(levelsJson::addProperty);
        root.add("entityLevels", levelsJson);

        try {
            // Creates the config directory if it is absent. A write failure is only logged, and
            // load then runs with the bundled values alone.
            Files.createDirectories(configPath.getParent());
            try (Writer writer = Files.newBufferedWriter(configPath)) {
                PRETTY_GSON.toJson(root, writer);
            }
            LOGGER.info("Generated entity level template at {} ({} entries)", configPath, templateLevels.size());
        } catch (IOException e) {
            LOGGER.error("Failed to write entity level template to {}", configPath, e);
        }
    }

    /**
     * Reads only the bundled entityLevels into a separate map, so building the template leaves the
     * live table and default untouched. Ids that fail to parse are skipped.
     */
    private static Map<ResourceLocation, Integer> loadBundledLevels() {
        Map<ResourceLocation, Integer> bundled = new HashMap<>();
        try (InputStream stream = EntityLevelRegistry.class.getResourceAsStream("/binding-rope-balance.json")) {
            // A missing resource gives an empty map, so every template entry gets the default.
            if (stream == null) {
                return bundled;
            }
            try (Reader reader = new InputStreamReader(stream)) {
                JsonObject root = GSON.fromJson(reader, JsonObject.class);
                if (root == null || !root.has("entityLevels")) {
                    return bundled;
                }
                JsonObject map = root.getAsJsonObject("entityLevels");
                for (Map.Entry<String, JsonElement> e : map.entrySet()) {
                    ResourceLocation id = ResourceLocation.tryParse(e.getKey());
                    if (id != null) {
                        bundled.put(id, e.getValue().getAsInt());
                    }
                }
            }
        } catch (IOException e) {
            LOGGER.error("Failed to read bundled entity levels for template", e);
        }
        return bundled;
    }

    private static void loadFromResource(String path) {
        try (InputStream stream = EntityLevelRegistry.class.getResourceAsStream(path)) {
            // A missing resource is logged as a warning, and the config default stays in force.
            if (stream == null) {
                LOGGER.warn("Missing bundled {}", path);
                return;
            }
            try (Reader reader = new InputStreamReader(stream)) {
                parse(GSON.fromJson(reader, JsonObject.class));
            }
        } catch (IOException e) {
            LOGGER.error("Failed to load bundled entity levels", e);
        }
    }

    /**
     * Merges into the current state: keys that are present overwrite, absent ones keep earlier
     * values, and a null root from empty input changes nothing. Ids that fail to parse are
     * skipped.
     */
    private static void parse(JsonObject root) {
        if (root == null) {
            return;
        }
        if (root.has("defaultEntityLevel")) {
            defaultLevel = root.get("defaultEntityLevel").getAsInt();
        }
        if (root.has("entityLevels")) {
            JsonObject map = root.getAsJsonObject("entityLevels");
            for (Map.Entry<String, JsonElement> e : map.entrySet()) {
                ResourceLocation id = ResourceLocation.tryParse(e.getKey());
                if (id != null) {
                    LEVELS.put(id, e.getValue().getAsInt());
                }
            }
        }
    }

    public static int getDefaultLevel() {
        return defaultLevel;
    }

    public static int getConfiguredLevel(ResourceLocation id) {
        // Ids not in the table, including null, get the default in force now.
        return LEVELS.getOrDefault(id, defaultLevel);
    }

    private static int resolveDefaultLevel() {
        try {
            // Reading the config value before the config is loaded throws IllegalStateException;
            // the last known default is then kept, which is 30 on first run.
            return BindingRopeConfig.DEFAULT_ENTITY_LEVEL.get();
        } catch (IllegalStateException ex) {
            return defaultLevel;
        }
    }
}
