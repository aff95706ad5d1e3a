/*
 * Computes a player's total experience from the level plus bar progress, and deducts experience by
 * giving a negative amount of points.
 */
package com.zalvilin.bindingrope.logic;

import net.minecraft.world.entity.player.Player;

/**
 * 总经验（含 {@link Player#experienceProgress} 条进度）计算与扣除，不使用 {@code getTotalExperience()}。
 */
public final class ExperienceHelper {
    private ExperienceHelper() {
    }

    public static int getTotalExperience(Player player) {
        // Points in the current level are the bar fraction times the points needed for the next
        // level, rounded. The cost of every lower level is then added: level 2 with a half bar
        // gives round(0.5 × need) + cost(0) + cost(1).
        int total = Math.round(player.experienceProgress * player.getXpNeededForNextLevel());
        for (int level = 0; level < player.experienceLevel; level++) {
            total += VanillaXpHelper.getXpNeededForLevel(level);
        }
        return total;
    }

    public static boolean hasEnoughExperience(Player player, int amount) {
        // A zero or negative amount always counts as enough.
        return amount <= 0 || getTotalExperience(player) >= amount;
    }

    public static boolean tryConsumeExperience(Player player, int amount) {
        if (!hasEnoughExperience(player, amount)) {
            return false;
        }
        // For a zero or negative amount this returns true and leaves experience unchanged.
        if (amount > 0) {
            player.giveExperiencePoints(-amount);
        }
        return true;
    }
}
