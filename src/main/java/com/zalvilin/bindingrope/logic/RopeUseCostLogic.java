/*
 * Charges experience for each deploy or recall: the cost equals the rope level with a minimum of
 * 1, and players with instabuild pay nothing.
 */
package com.zalvilin.bindingrope.logic;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Player;

public final class RopeUseCostLogic {
    private RopeUseCostLogic() {
    }

    public static int getUseCost(int ropeLevel) {
        // Level 3 costs 3 and level 0 costs 1.
        return Math.max(1, ropeLevel);
    }

    public static boolean tryConsume(Player player, int ropeLevel) {
        if (player.getAbilities().instabuild) {
            return true;
        }
        int cost = getUseCost(ropeLevel);
        // The message names the cost the player could not pay.
        if (!ExperienceHelper.hasEnoughExperience(player, cost)) {
            player.sendSystemMessage(Component.translatable("message.unorthodoxbindingrope.use_fail_xp", cost)
                    .withStyle(ChatFormatting.RED));
            return false;
        }
        return ExperienceHelper.tryConsumeExperience(player, cost);
    }
}
