package com.zalvilin.bindingrope.logic;

/**
 * The game's XP curve: points needed to go from the given level to the next.
 */
public final class VanillaXpHelper {
    private VanillaXpHelper() {
    }

    public static int getXpNeededForLevel(int level) {
        if (level >= 31) {
            return 9 * level - 158;
        }
        if (level >= 16) {
            return 5 * level - 38;
        }
        return 2 * level + 7;
    }
}
