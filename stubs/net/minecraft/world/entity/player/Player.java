// Stand-in for the game's Player (stubs/; not part of the mod).
package net.minecraft.world.entity.player;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public abstract class Player extends LivingEntity {
    public int experienceLevel;
    /** Fill of the bar towards the next level, 0 to 1. */
    public float experienceProgress;
    private final String name;
    private final Abilities abilities = new Abilities();
    private final Inventory inventory = new Inventory(this);
    private boolean creative;
    private final List<Component> messages = new ArrayList<>();

    protected Player(Level level, String name) {
        super(EntityType.PLAYER, level);
        this.name = name;
    }

    @Override
    public Component getName() {
        return Component.literal(name);
    }

    /** Points to go from the current level to the next: 2L+7 up to 15, 5L-38 up to 30, then 9L-158. */
    public int getXpNeededForNextLevel() {
        if (experienceLevel >= 31) {
            return 9 * experienceLevel - 158;
        }
        if (experienceLevel >= 16) {
            return 5 * experienceLevel - 38;
        }
        return 2 * experienceLevel + 7;
    }

    /** Adds points (takes them when negative), moving across levels; never below level 0 with an empty bar. */
    public void giveExperiencePoints(int amount) {
        double points = (double) experienceProgress * getXpNeededForNextLevel() + amount;
        if (Math.abs(points - Math.rint(points)) < 1.0E-4D) {
            points = Math.rint(points);
        }
        while (points < 0.0D && experienceLevel > 0) {
            experienceLevel--;
            points += getXpNeededForNextLevel();
        }
        if (points < 0.0D) {
            points = 0.0D;
        }
        while (points >= getXpNeededForNextLevel()) {
            points -= getXpNeededForNextLevel();
            experienceLevel++;
        }
        experienceProgress = (float) (points / getXpNeededForNextLevel());
    }

    public boolean isCreative() {
        return creative;
    }

    /** Host hook: creative game mode, which also turns instabuild on or off. */
    public void setCreative(boolean creative) {
        this.creative = creative;
        abilities.instabuild = creative;
    }

    public Abilities getAbilities() {
        return abilities;
    }

    public Inventory getInventory() {
        return inventory;
    }

    @Override
    public ItemStack getMainHandItem() {
        return inventory.getSelected();
    }

    @Override
    public ItemStack getOffhandItem() {
        return inventory.getItem(Inventory.OFFHAND_SLOT);
    }

    @Override
    public void setItemInHand(InteractionHand hand, ItemStack stack) {
        inventory.setItem(hand == InteractionHand.MAIN_HAND ? inventory.selected : Inventory.OFFHAND_SLOT, stack);
    }

    public void sendSystemMessage(Component message) {
        messages.add(message);
    }

    /** Host hook: the live list of messages sent to this player, oldest first. */
    public List<Component> getMessages() {
        return messages;
    }
}
