/*
 * Builds the target label for a rope's tooltip. It uses the stored name first, then the name of
 * the live entity found by UUID, then a shortened UUID, and "?" when no UUID is stored.
 */
package com.zalvilin.bindingrope.logic;

import java.util.UUID;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;

import org.jetbrains.annotations.Nullable;

/**
 * 束缚绳 Tooltip 的「目标」字段：优先已存储的名字，其次按 UUID 查找的在线实体名字，最后 UUID 缩写。
 */
public final class BoundTargetTooltip {
    private BoundTargetTooltip() {
    }

    /**
     * @param level 可选；仅用于 UUID 仍在线时显示当前名字
     */
    public static String resolveLabel(ItemStack stack, @Nullable Level level) {
        String stored = RopeNbt.getBoundDisplayName(stack);
        // An empty stored name counts as absent and falls through to the UUID lookup.
        if (stored != null && !stored.isEmpty()) {
            return stored;
        }

        UUID uuid = RopeNbt.getBoundUuid(stack);
        if (uuid == null) {
            return "?";
        }

        if (level != null) {
            LivingEntity live = resolveLiving(level, uuid);
            if (live != null) {
                return live.getDisplayName().getString();
            }
        }

        return shortUuid(uuid);
    }

    /**
     * 在现有世界内按 UUID 查找活体（玩家跨维度可能为 null）。
     */
    @Nullable
    public static LivingEntity resolveLiving(Level level, UUID uuid) {
        // On the server the UUID is looked up directly; on a client, loaded living entities inside
        // a fixed box are scanned.
        if (level instanceof ServerLevel server) {
            Entity entity = server.getEntity(uuid);
            return entity instanceof LivingEntity living ? living : null;
        }

        for (LivingEntity living : level.getEntitiesOfClass(LivingEntity.class, WHOLE_WORLD)) {
            if (living.getUUID().equals(uuid)) {
                return living;
            }
        }
        return null;
    }

    /**
     * Spans ±3.0E7 horizontally and Y -64 to 320, so living entities outside that height range are
     * not found by the client scan.
     */
    private static final AABB WHOLE_WORLD = new AABB(-3.0E7, -64, -3.0E7, 3.0E7, 320, 3.0E7);

    public static String formatDisplayName(LivingEntity target) {
        return target.getDisplayName().getString();
    }

    public static String shortUuid(UUID uuid) {
        String raw = uuid.toString();
        // Keeps the first 8 characters plus an ellipsis, so "123e4567-e89b-12d3-a456-426614174000"
        // becomes "123e4567…".
        return raw.length() > 8 ? raw.substring(0, 8) + "…" : raw;
    }
}
