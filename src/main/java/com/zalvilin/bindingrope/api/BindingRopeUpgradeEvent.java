/*
 * Cancellable player event for upgrading a rope. The rope stack and its current level are fixed,
 * while the XP cost can be changed by listeners before the result is read back.
 */
package com.zalvilin.bindingrope.api;

import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.neoforged.bus.api.ICancellableEvent;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;

public class BindingRopeUpgradeEvent extends PlayerEvent implements ICancellableEvent {
    private final ItemStack rope;
    private final int currentLevel;
    private int xpCost;

    public BindingRopeUpgradeEvent(Player player, ItemStack rope, int currentLevel, int xpCost) {
        super(player);
        this.rope = rope;
        this.currentLevel = currentLevel;
        this.xpCost = xpCost;
    }

    public ItemStack getRope() {
        return rope;
    }

    public int getCurrentLevel() {
        return currentLevel;
    }

    public int getXpCost() {
        return xpCost;
    }

    /**
     * Accepts any int, including zero or negative values; it is stored unchanged and returned by
     * getXpCost.
     */
    public void setXpCost(int xpCost) {
        this.xpCost = xpCost;
    }
}
