/*
 * Non-cancellable living event reporting that its entity was released. The player and the rope may
 * each be null.
 */
package com.zalvilin.bindingrope.api;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.event.entity.living.LivingEvent;

import org.jetbrains.annotations.Nullable;

public class EntityUnboundEvent extends LivingEvent {
    /**
     * Both getters can return null, so listeners must null-check before use.
     */
    private final @Nullable Player unbinder;
    private final @Nullable ItemStack rope;

    public EntityUnboundEvent(LivingEntity target, @Nullable Player unbinder, @Nullable ItemStack rope) {
        super(target);
        this.unbinder = unbinder;
        this.rope = rope;
    }

    public @Nullable Player getUnbinder() {
        return unbinder;
    }

    public @Nullable ItemStack getRope() {
        return rope;
    }
}
