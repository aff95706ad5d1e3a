/*
 * Registers the binding potion under the first free potion id and gives helpers to apply or remove
 * the effects that go with it. register has to run before the potion exists, and until then
 * isBound returns false. Each tick of the bound effect it zeroes the entity's movement fields,
 * resets its rotation field and hands the entity to BindingMobAIHelper.
 */
package com.zalvilin.bindingrope.potion;

import com.zalvilin.bindingrope.config.BindingRopeConfig;
import com.zalvilin.bindingrope.logic.BindingMobAIHelper;

import net.minecraft.entity.EntityLivingBase;
import net.minecraft.potion.Potion;
import net.minecraft.potion.PotionEffect;

/**
 * Allocates the binding {@link Potion} and applies or clears the support effects.
 */
public final class ModPotions {
    /**
     * Ids are searched upward from 24, and the counter moves past each id it hands out.
     */
    private static int nextId = 24;

    public static PotionBound bound;

    private ModPotions() {
    }

    public static void register() {
        // Calling this again allocates a new id and replaces the field, leaving the earlier
        // instance in the potion array.
        int id = allocateId();
        bound = new PotionBound(id);
    }

    private static int allocateId() {
        // Skips occupied slots. For example, with slots 24 and 25 taken it returns 26 and leaves
        // nextId at 27. If it reaches the end of the array it throws.
        while (nextId < Potion.field_76425_a.length && Potion.field_76425_a[nextId] != null) {
            nextId++;
        }
        if (nextId >= Potion.field_76425_a.length) {
            throw new IllegalStateException("No free potion IDs for binding rope");
        }
        return nextId++;
    }

    public static boolean isBound(EntityLivingBase entity) {
        return bound != null && entity.func_70644_a(bound);
    }

    public static class PotionBound extends Potion {
        public PotionBound(int id) {
            super(id, true, 0x4a3728);
            func_76390_b("potion.unorthodoxbindingrope.bound");
            // Puts the instance into the global potion array at the id just found free.
            Potion.field_76425_a[id] = this;
        }

        @Override
        public boolean func_76397_a(int duration, int amplifier) {
            // Returns true for every duration and amplifier.
            return true;
        }

        @Override
        public void func_76394_a(EntityLivingBase entity, int amplifier) {
            // Strips the field_76421_d effect every call, copies field_70126_B into field_70177_z
            // and zeroes both movement fields before the mob AI helper runs.
            entity.func_82170_o(Potion.field_76421_d.field_76415_H);
            entity.func_70637_d(false);
            entity.field_70177_z = entity.field_70126_B;
            entity.field_70702_br = 0.0f;
            entity.field_70701_bs = 0.0f;
            BindingMobAIHelper.tickMobAi(entity);
        }
    }

    public static void applySupportEffects(EntityLivingBase entity, int duration) {
        // Amplifiers are read from the config on each call, so config changes apply to the next
        // application.
        int digAmp = BindingRopeConfig.miningFatigueAmplifier;
        int weakAmp = BindingRopeConfig.weaknessAmplifier;
        entity.func_82170_o(Potion.field_76421_d.field_76415_H);
        entity.func_70690_d(new PotionEffect(Potion.field_76419_f.field_76415_H, duration, digAmp, false));
        entity.func_70690_d(new PotionEffect(Potion.field_76437_t.field_76415_H, duration, weakAmp, false));
    }

    public static void clearSupportEffects(EntityLivingBase entity) {
        entity.func_82170_o(Potion.field_76421_d.field_76415_H);
        // Removes the same three effect ids that applySupportEffects touches, whatever duration
        // each has left.
        entity.func_82170_o(Potion.field_76419_f.field_76415_H);
        entity.func_82170_o(Potion.field_76437_t.field_76415_H);
    }
}
