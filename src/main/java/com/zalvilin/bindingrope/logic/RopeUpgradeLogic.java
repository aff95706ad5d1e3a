/*
 * Raises a non-buckle binding rope's level by one in exchange for experience. It checks the
 * requirement for the current level, posts a cancellable event that lets listeners veto the
 * upgrade or change the cost, then takes the event's cost and stores the new level.
 */
package com.zalvilin.bindingrope.logic;

import com.zalvilin.bindingrope.api.BindingRopeUpgradeEvent;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.common.NeoForge;

public final class RopeUpgradeLogic {
    private RopeUpgradeLogic() {
    }

    public static boolean tryUpgrade(Player player, ItemStack rope) {
        if (!RopeNbt.isBindingRope(rope) || RopeNbt.isBuckle(rope)) {
            return false;
        }

        int currentLevel = RopeNbt.getLevel(rope);
        int requiredXp = VanillaXpHelper.getXpNeededForLevel(currentLevel);

        // The precheck uses the base requirement, while the amount actually taken is
        // event.getXpCost(), which listeners may change.
        if (!ExperienceHelper.hasEnoughExperience(player, requiredXp)) {
            player.sendSystemMessage(Component.translatable("message.unorthodoxbindingrope.upgrade_fail_xp", requiredXp)
                    .withStyle(ChatFormatting.RED));
            return false;
        }

        BindingRopeUpgradeEvent event = new BindingRopeUpgradeEvent(player, rope, currentLevel, requiredXp);
        NeoForge.EVENT_BUS.post(event);

        if (event.isCanceled()) {
            player.sendSystemMessage(Component.translatable("message.unorthodoxbindingrope.upgrade_fail")
                    .withStyle(ChatFormatting.RED));
            return false;
        }

        // If the charge fails here, no message is sent and the level stays unchanged.
        if (!ExperienceHelper.tryConsumeExperience(player, event.getXpCost())) {
            return false;
        }

        RopeNbt.setLevel(rope, currentLevel + 1);
        player.sendSystemMessage(Component.translatable("message.unorthodoxbindingrope.upgrade_success", currentLevel + 1)
                .withStyle(ChatFormatting.GOLD));
        return true;
    }
}
