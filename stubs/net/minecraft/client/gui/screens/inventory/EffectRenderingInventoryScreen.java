// Stand-in for the game's EffectRenderingInventoryScreen (stubs/; not part of the mod).
package net.minecraft.client.gui.screens.inventory;

/** Type only; the host may pass {@code new EffectRenderingInventoryScreen<>() {}}. */
public abstract class EffectRenderingInventoryScreen<T> {
}
