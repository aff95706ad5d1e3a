/*
 * Cancellable living event about binding its entity, which is the target. It carries the binding
 * player, the rope stack, and the rope's and target's levels. Every field is final, so listeners
 * can only inspect the values or cancel the event.
 */
package com.zalvilin.bindingrope.api;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.neoforged.bus.api.ICancellableEvent;
import net.neoforged.neoforge.event.entity.living.LivingEvent;

public class EntityBoundEvent extends LivingEvent implements ICancellableEvent {
    private final Player binder;
    private final ItemStack rope;
    /**
     * Both levels are stored as given; any comparison between them is left to whoever posts or
     * handles the event.
     */
    private final int ropeLevel;
    private final int targetLevel;

    public EntityBoundEvent(LivingEntity target, Player binder, ItemStack rope, int ropeLevel, int targetLevel) {
        super(target);
        this.binder = binder;
        this.rope = rope;
        this.ropeLevel = ropeLevel;
        this.targetLevel = targetLevel;
    }

    public Player getBinder() {
        return binder;
    }

    public ItemStack getRope() {
        return rope;
    }

    public int getRopeLevel() {
        return ropeLevel;
    }

    public int getTargetLevel() {
        return targetLevel;
    }
}
