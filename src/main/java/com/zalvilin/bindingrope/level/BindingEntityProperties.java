/*
 * Stores two values per living entity as a Forge extended property keyed by PROP_NAME: an integer
 * binding level override that starts at -1, and the UUID of the player who bound the entity.
 * Callers reach the instance through get, which registers one on first access, and then read or
 * set the values. The save and load hooks keep both values in a sub-compound under the same
 * PROP_NAME key.
 */
package com.zalvilin.bindingrope.level;

import java.util.UUID;

import net.minecraft.entity.Entity;
import net.minecraft.entity.EntityLivingBase;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.world.World;
import net.minecraftforge.common.IExtendedEntityProperties;

/**
 * Persists binding level overrides and rope owner per living entity.
 */
public class BindingEntityProperties implements IExtendedEntityProperties {
    /**
     * Used both as the extended-property key and as the NBT key of the saved sub-compound.
     */
    public static final String PROP_NAME = "unorthodoxbindingrope:binding";

    /**
     * Stays at -1 until a setter or a load changes it.
     */
    private int bindingLevelOverride = -1;
    private UUID boundByPlayer;

    /**
     * Lazily attaches an instance, so callers need no earlier registration step. The throw is
     * reached only if a property under PROP_NAME exists but is of another type, or if registering
     * did not take.
     */
    public static BindingEntityProperties get(EntityLivingBase entity) {
        IExtendedEntityProperties props = entity.getExtendedProperties(PROP_NAME);
        if (props instanceof BindingEntityProperties) {
            return (BindingEntityProperties) props;
        }
        register(entity);
        props = entity.getExtendedProperties(PROP_NAME);
        if (props instanceof BindingEntityProperties) {
            return (BindingEntityProperties) props;
        }
        throw new IllegalStateException("Missing binding extended properties on " + entity);
    }

    /**
     * Does nothing when any property is already registered under PROP_NAME, so repeated calls
     * never replace existing data.
     */
    public static void register(EntityLivingBase entity) {
        if (entity.getExtendedProperties(PROP_NAME) == null) {
            entity.registerExtendedProperties(PROP_NAME, new BindingEntityProperties());
        }
    }

    public int getBindingLevelOverride() {
        return bindingLevelOverride;
    }

    public void setBindingLevelOverride(int level) {
        this.bindingLevelOverride = level;
    }

    public UUID getBoundByPlayerUuid() {
        return boundByPlayer;
    }

    public void setBoundByPlayerUuid(UUID uuid) {
        this.boundByPlayer = uuid;
    }

    @Override
    public void saveNBTData(NBTTagCompound compound) {
        NBTTagCompound tag = new NBTTagCompound();
        tag.func_74768_a("override", bindingLevelOverride);
        // The UUID is split into its two 64-bit halves under "M" and "L". A null owner writes no
        // "bound_by" entry at all.
        if (boundByPlayer != null) {
            NBTTagCompound uuidTag = new NBTTagCompound();
            uuidTag.func_74772_a("M", boundByPlayer.getMostSignificantBits());
            uuidTag.func_74772_a("L", boundByPlayer.getLeastSignificantBits());
            tag.func_74782_a("bound_by", uuidTag);
        }
        compound.func_74782_a(PROP_NAME, tag);
    }

    @Override
    public void loadNBTData(NBTTagCompound compound) {
        // With no saved sub-compound the fields keep their current values, which are -1 and null
        // on a fresh instance.
        if (!compound.func_74764_b(PROP_NAME)) {
            return;
        }
        NBTTagCompound tag = compound.func_74775_l(PROP_NAME);
        bindingLevelOverride = tag.func_74762_e("override");
        if (tag.func_74764_b("bound_by")) {
            NBTTagCompound uuidTag = tag.func_74775_l("bound_by");
            boundByPlayer = new UUID(uuidTag.func_74763_f("M"), uuidTag.func_74763_f("L"));
        } else {
            // Clears any owner held in memory, so a save without "bound_by" never leaves a stale
            // owner behind.
            boundByPlayer = null;
        }
    }

    @Override
    public void init(Entity entity, World world) {
    }
}
