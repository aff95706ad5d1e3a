// Stand-in for the game's DataComponentType (stubs/; not part of the mod).
package net.minecraft.core.component;

/** Identity key of a data component on an ItemStack. */
public interface DataComponentType<T> {
}
