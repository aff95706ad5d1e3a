/*
 * Holds one entity's binding state: a level override, where -1 means unset, and the UUID of the
 * player who bound it. The NeoForge serializer hooks call save and load, so one tag layout serves
 * the attachment system and any direct caller.
 */
package com.zalvilin.bindingrope.level;

import java.util.Optional;
import java.util.UUID;

import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.neoforged.neoforge.common.util.INBTSerializable;

public class BindingLevelData implements IBindingLevelEntity, INBTSerializable<CompoundTag> {
    /**
     * Starts unset, so the resolver falls back to experience or the configured table until a value
     * of 0 or more is stored.
     */
    private int override = OVERRIDE_UNSET;
    private UUID boundByPlayer;

    @Override
    public int getBindingLevelOverride() {
        return override;
    }

    @Override
    public void setBindingLevelOverride(int level) {
        override = level;
    }

    @Override
    public Optional<UUID> getBoundByPlayerUuid() {
        return Optional.ofNullable(boundByPlayer);
    }

    @Override
    public void setBoundByPlayerUuid(UUID uuid) {
        boundByPlayer = uuid;
    }

    public CompoundTag save() {
        CompoundTag tag = new CompoundTag();
        tag.putInt("override", override);
        // The key is left out when no binder is recorded, and load turns its absence back into
        // null.
        if (boundByPlayer != null) {
            tag.putUUID("bound_by", boundByPlayer);
        }
        return tag;
    }

    public void load(CompoundTag tag) {
        // Missing keys reset to defaults instead of keeping earlier values, so loading an empty
        // tag clears both fields.
        override = tag.contains("override") ? tag.getInt("override") : OVERRIDE_UNSET;
        boundByPlayer = tag.hasUUID("bound_by") ? tag.getUUID("bound_by") : null;
    }

    @Override
    public CompoundTag serializeNBT(HolderLookup.Provider provider) {
        return save();
    }

    @Override
    public void deserializeNBT(HolderLookup.Provider provider, CompoundTag nbt) {
        load(nbt);
    }
}
