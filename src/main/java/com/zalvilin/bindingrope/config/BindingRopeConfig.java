/*
 * Declares the server config: integer, double and boolean entries, each with a default and, for
 * numbers, an allowed range. The entries are registered on one shared builder through the small
 * helpers d, i and b. The public fields hold the handles that other code reads. Build order
 * matters here, because the spec is only built after every entry has been defined.
 */
package com.zalvilin.bindingrope.config;

import net.neoforged.neoforge.common.ModConfigSpec;

public final class BindingRopeConfig {
    /**
     * Must be declared before the static block, since static initialisers run in textual order and
     * the block uses it.
     */
    private static final ModConfigSpec.Builder BUILDER = new ModConfigSpec.Builder();

    public static final ModConfigSpec.IntValue DEPLOY_COOLDOWN;
    public static final ModConfigSpec.DoubleValue PATROL_RADIUS;
    public static final ModConfigSpec.DoubleValue PATROL_HEIGHT_OFFSET;
    public static final ModConfigSpec.DoubleValue PATROL_SPEED;
    public static final ModConfigSpec.DoubleValue TELEPORT_DISTANCE;
    public static final ModConfigSpec.DoubleValue BIND_SCAN_RADIUS;
    public static final ModConfigSpec.IntValue BIND_SCAN_INTERVAL;
    public static final ModConfigSpec.IntValue BIND_COOLDOWN;
    public static final ModConfigSpec.IntValue BUCKLE_VALIDATE_INTERVAL;
    public static final ModConfigSpec.BooleanValue MILK_CLEARS;
    public static final ModConfigSpec.BooleanValue PVP_ENABLED;
    public static final ModConfigSpec.BooleanValue CREATIVE_IMMUNE;
    public static final ModConfigSpec.IntValue MINING_FATIGUE_AMP;
    public static final ModConfigSpec.IntValue WEAKNESS_AMP;
    public static final ModConfigSpec.IntValue WRAP_LINE_COUNT;
    public static final ModConfigSpec.IntValue WRAP_ORBIT_SEGMENTS;
    public static final ModConfigSpec.IntValue DEFAULT_ENTITY_LEVEL;
    public static final ModConfigSpec.IntValue DEFAULT_PLAYER_LEVEL;

    static {
        // The dotted prefixes (mount, buckle, bind, effect, render, level) place the entries in
        // separate config sections.
        DEPLOY_COOLDOWN = i("mount.deployCooldownTicks", 20, 0, 200);
        PATROL_RADIUS = d("mount.patrolRadius", 6.0, 2.0, 16.0);
        PATROL_HEIGHT_OFFSET = d("mount.patrolHeightOffset", 0.0, -2.0, 4.0);
        PATROL_SPEED = d("mount.patrolSpeed", 0.15, 0.05, 1.0);
        TELEPORT_DISTANCE = d("mount.teleportDistance", 12.0, 4.0, 32.0);
        BIND_SCAN_RADIUS = d("mount.bindScanRadius", 8.0, 2.0, 24.0);
        BIND_SCAN_INTERVAL = i("mount.bindScanIntervalTicks", 10, 1, 100);
        BIND_COOLDOWN = i("mount.bindCooldownTicks", 40, 0, 200);
        BUCKLE_VALIDATE_INTERVAL = i("buckle.validateIntervalTicks", 20, 1, 200);
        MILK_CLEARS = b("bind.milkClearsBinding", false);
        PVP_ENABLED = b("bind.pvpEnabled", true);
        CREATIVE_IMMUNE = b("bind.creativePlayersImmune", true);
        // Both amplifiers default to and cap at 127, the largest value the range allows.
        MINING_FATIGUE_AMP = i("effect.miningFatigueAmplifier", 127, 0, 127);
        WEAKNESS_AMP = i("effect.weaknessAmplifier", 127, 0, 127);
        WRAP_LINE_COUNT = i("render.wrapStrandCount", 5, 1, 12);
        WRAP_ORBIT_SEGMENTS = i("render.wrapOrbitSegments", 16, 8, 32);
        // Values range from 0 to 10000, with a default of 30 for entities and 1 for players.
        DEFAULT_ENTITY_LEVEL = i("level.defaultEntity", 30, 0, 10000);
        DEFAULT_PLAYER_LEVEL = i("level.defaultPlayer", 1, 0, 10000);
    }

    /**
     * Declared after the static block so that build() runs once every entry is defined; if moved
     * above it, the spec would be built with no entries.
     */
    public static final ModConfigSpec SERVER_SPEC = BUILDER.build();

    /**
     * All three helpers only forward to the shared builder, so their call order decides the order
     * of the entries.
     */
    private static ModConfigSpec.DoubleValue d(String path, double def, double min, double max) {
        return BUILDER.defineInRange(path, def, min, max);
    }

    private static ModConfigSpec.IntValue i(String path, int def, int min, int max) {
        return BUILDER.defineInRange(path, def, min, max);
    }

    private static ModConfigSpec.BooleanValue b(String path, boolean def) {
        return BUILDER.define(path, def);
    }

    private BindingRopeConfig() {}
}
