// Stand-in for the game's Inventory (stubs/; not part of the mod).
package net.minecraft.world.entity.player;

import java.util.Arrays;

import net.minecraft.world.item.ItemStack;

/** Slots 0-35 (0-8 the hotbar), then slot 36 the offhand. */
public class Inventory {
    public static final int MAIN_SIZE = 36;
    public static final int OFFHAND_SLOT = 36;

    public final Player player;
    /** Host hook: the selected hotbar slot (0-8), the main hand. */
    public int selected;
    private final ItemStack[] slots = new ItemStack[MAIN_SIZE + 1];

    public Inventory(Player player) {
        this.player = player;
        Arrays.fill(slots, ItemStack.EMPTY);
    }

    public int getContainerSize() {
        return slots.length;
    }

    public ItemStack getItem(int slot) {
        return slot >= 0 && slot < slots.length ? slots[slot] : ItemStack.EMPTY;
    }

    /** Host hook. */
    public void setItem(int slot, ItemStack stack) {
        slots[slot] = stack == null ? ItemStack.EMPTY : stack;
    }

    /** The stack in the selected hotbar slot. */
    public ItemStack getSelected() {
        return selected >= 0 && selected < 9 ? slots[selected] : ItemStack.EMPTY;
    }
}
