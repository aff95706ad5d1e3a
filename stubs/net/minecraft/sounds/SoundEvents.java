// Stand-in for the game's SoundEvents (stubs/; not part of the mod).
package net.minecraft.sounds;

import net.minecraft.resources.ResourceLocation;

public final class SoundEvents {
    public static final SoundEvent LEASH_KNOT_PLACE = new SoundEvent(ResourceLocation.withDefaultNamespace("entity.leash_knot.place"));
    public static final SoundEvent ITEM_PICKUP = new SoundEvent(ResourceLocation.withDefaultNamespace("entity.item.pickup"));

    private SoundEvents() {
    }
}
