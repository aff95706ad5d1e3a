/*
 * Reads and writes a binding rope's state inside the stack's custom data component, all under one
 * nested compound so other custom data on the stack is left alone. A rope is either in full or
 * buckle form; a missing form reads as full and a missing level reads as 1. Buckle form also holds
 * the buckle UUID and the mount UUID, and a rope may hold a bound target UUID with an optional
 * display name. Reads work on a copied tag, while writes go through CustomData.update so the
 * changed tag is stored back on the stack.
 */
package com.zalvilin.bindingrope.logic;

import com.zalvilin.bindingrope.item.ModItems;

import java.util.UUID;
import java.util.function.Consumer;

import net.minecraft.core.component.DataComponents;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.component.CustomData;

import org.jetbrains.annotations.Nullable;

public final class RopeNbt {
    /**
     * Name of the compound that holds every key below; readRoot and updateRoot create or read it.
     */
    private static final String ROOT = "unorthodoxbindingrope";
    private static final String LEVEL = "rope_level";
    private static final String FORM = "form";
    private static final String FORM_FULL = "full";
    private static final String FORM_BUCKLE = "buckle";
    private static final String BOUND = "bound_entity_uuid";
    private static final String BOUND_NAME = "bound_entity_name";
    private static final String MOUNT = "mount_uuid";
    private static final String BUCKLE = "buckle_uuid";

    private RopeNbt() {
    }

    public static boolean isBindingRope(ItemStack stack) {
        return !stack.isEmpty() && stack.is(ModItems.BINDING_ROPE.get());
    }

    public static boolean isFullRope(ItemStack stack) {
        return isBindingRope(stack) && FORM_FULL.equals(getForm(stack));
    }

    public static boolean isBuckle(ItemStack stack) {
        return isBindingRope(stack) && FORM_BUCKLE.equals(getForm(stack));
    }

    public static boolean canDeploy(ItemStack stack) {
        return isFullRope(stack);
    }

    public static String getForm(ItemStack stack) {
        CompoundTag root = readRoot(stack);
        // A rope with no stored form counts as full, so a freshly crafted stack can be deployed
        // before initNewRope runs.
        return root.contains(FORM) ? root.getString(FORM) : FORM_FULL;
    }

    public static int getLevel(ItemStack stack) {
        CompoundTag root = readRoot(stack);
        // Stored values below 1 read as 1, e.g. 0 or -3 both give level 1.
        return root.contains(LEVEL) ? Math.max(1, root.getInt(LEVEL)) : 1;
    }

    public static void setLevel(ItemStack stack, int level) {
        // The same lower bound of 1 is applied on write.
        updateRoot(stack, root -> root.putInt(LEVEL, Math.max(1, level)));
    }

    public static boolean hasBoundTarget(ItemStack stack) {
        return getBoundUuid(stack) != null;
    }

    @Nullable
    public static UUID getBoundUuid(ItemStack stack) {
        CompoundTag root = readRoot(stack);
        return root.hasUUID(BOUND) ? root.getUUID(BOUND) : null;
    }

    public static void setBoundTarget(ItemStack stack, UUID uuid, @Nullable String displayName) {
        updateRoot(stack, root -> {
            root.putUUID(BOUND, uuid);
            // A null or empty name removes any earlier name, so a stale name from a previous
            // target is not kept.
            if (displayName != null && !displayName.isEmpty()) {
                root.putString(BOUND_NAME, displayName);
            } else {
                root.remove(BOUND_NAME);
            }
        });
    }

    @Nullable
    public static String getBoundDisplayName(ItemStack stack) {
        CompoundTag root = readRoot(stack);
        return root.contains(BOUND_NAME) ? root.getString(BOUND_NAME) : null;
    }

    public static void clearBoundTarget(ItemStack stack) {
        updateRoot(stack, root -> {
            root.remove(BOUND);
            root.remove(BOUND_NAME);
        });
    }

    @Nullable
    public static UUID getMountUuid(ItemStack stack) {
        CompoundTag root = readRoot(stack);
        return root.hasUUID(MOUNT) ? root.getUUID(MOUNT) : null;
    }

    public static void setMountUuid(ItemStack stack, UUID mountUuid) {
        updateRoot(stack, root -> root.putUUID(MOUNT, mountUuid));
    }

    public static void clearMountUuid(ItemStack stack) {
        updateRoot(stack, root -> root.remove(MOUNT));
    }

    @Nullable
    public static UUID getBuckleUuid(ItemStack stack) {
        CompoundTag root = readRoot(stack);
        return root.hasUUID(BUCKLE) ? root.getUUID(BUCKLE) : null;
    }

    public static void setBuckleUuid(ItemStack stack, UUID buckleUuid) {
        updateRoot(stack, root -> root.putUUID(BUCKLE, buckleUuid));
    }

    public static void clearBuckleUuid(ItemStack stack) {
        updateRoot(stack, root -> root.remove(BUCKLE));
    }

    public static void toBuckleForm(ItemStack stack, UUID buckleUuid, UUID mountUuid) {
        // initNewRope runs first so the level and form keys exist; then the bound fields are
        // dropped so a new buckle never carries an old target.
        initNewRope(stack);
        updateRoot(stack, root -> {
            root.putString(FORM, FORM_BUCKLE);
            root.putUUID(BUCKLE, buckleUuid);
            root.putUUID(MOUNT, mountUuid);
            root.remove(BOUND);
            root.remove(BOUND_NAME);
        });
    }

    public static void toFullForm(ItemStack stack) {
        // Reverting drops every link and bound field but keeps the level.
        updateRoot(stack, root -> {
            root.putString(FORM, FORM_FULL);
            root.remove(BUCKLE);
            root.remove(MOUNT);
            root.remove(BOUND);
            root.remove(BOUND_NAME);
        });
    }

    public static void initNewRope(ItemStack stack) {
        updateRoot(stack, root -> {
            if (!root.contains(LEVEL)) {
                root.putInt(LEVEL, 1);
            }
            if (!root.contains(FORM)) {
                root.putString(FORM, FORM_FULL);
            }
        });
    }

    private static CompoundTag readRoot(ItemStack stack) {
        // copyTag hands back a copy, so changes to the returned compound never reach the stack.
        // With no root present a new empty compound is returned, and each getter falls back to its
        // default.
        CustomData customData = stack.getOrDefault(DataComponents.CUSTOM_DATA, CustomData.EMPTY);
        CompoundTag tag = customData.copyTag();
        if (!tag.contains(ROOT)) {
            return new CompoundTag();
        }
        return tag.getCompound(ROOT);
    }

    private static void updateRoot(ItemStack stack, Consumer<CompoundTag> updater) {
        // The root compound is put back after the updater runs, so the stored component holds the
        // changed compound even when getCompound returned a fresh instance.
        CustomData.update(DataComponents.CUSTOM_DATA, stack, tag -> {
            if (!tag.contains(ROOT)) {
                tag.put(ROOT, new CompoundTag());
            }
            CompoundTag root = tag.getCompound(ROOT);
            updater.accept(root);
            tag.put(ROOT, root);
        });
    }
}
