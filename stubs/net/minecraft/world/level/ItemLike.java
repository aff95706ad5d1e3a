// Stand-in for the game's ItemLike (stubs/; not part of the mod).
package net.minecraft.world.level;

import net.minecraft.world.item.Item;

public interface ItemLike {
    Item asItem();
}
