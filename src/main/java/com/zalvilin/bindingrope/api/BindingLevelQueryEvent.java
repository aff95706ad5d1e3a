/*
 * Living-entity event that carries a binding level, starting from the value given at construction,
 * which any listener may read or replace.
 */
package com.zalvilin.bindingrope.api;

import net.minecraft.world.entity.LivingEntity;
import net.neoforged.neoforge.event.entity.living.LivingEvent;

public class BindingLevelQueryEvent extends LivingEvent {
    private int bindingLevel;

    public BindingLevelQueryEvent(LivingEntity entity, int bindingLevel) {
        super(entity);
        this.bindingLevel = bindingLevel;
    }

    public int getBindingLevel() {
        return bindingLevel;
    }

    /**
     * Stores any int as given, with no range check.
     */
    public void setBindingLevel(int level) {
        this.bindingLevel = level;
    }
}
