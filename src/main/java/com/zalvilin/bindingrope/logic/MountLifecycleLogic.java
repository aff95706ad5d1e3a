/*
 * Runs the server-side life of the binding rope mount. Deploying a full rope spawns a mount entity
 * and turns the carried stack into a buckle that stores both a buckle UUID and the mount UUID.
 * Recall, a lost buckle, a dimension change or a player-wide cleanup discard the mount and turn
 * the buckle back into a full rope. The stack and the entity are linked only through the stack's
 * custom data and through the buckle UUID and owner held by the mount, so the buckle is found
 * again by scanning the owner's hands and inventory for a matching buckle UUID. Deploy and recall
 * first charge an experience cost based on the rope level, and dissolving releases the passenger
 * before the mount is discarded.
 */
package com.zalvilin.bindingrope.logic;

import com.zalvilin.bindingrope.effect.ModEffects;
import com.zalvilin.bindingrope.entity.BindingRopeMountEntity;
import com.zalvilin.bindingrope.entity.ModEntities;
import com.zalvilin.bindingrope.level.BindingLevelProvider;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

import org.jetbrains.annotations.Nullable;

public final class MountLifecycleLogic {
    private MountLifecycleLogic() {
    }

    /**
     * Returns true only when a mount was spawned and the stack converted. It fails on the client,
     * for a stack not in full form, when the player already carries a buckle, when the cost cannot
     * be paid, or when entity creation yields null.
     */
    public static boolean tryDeploy(Player player, ItemStack stack) {
        if (player.level().isClientSide() || !RopeNbt.canDeploy(stack)) {
            return false;
        }
        // Any buckle anywhere in the hands or inventory blocks a new deploy, so a player has at
        // most one deployed rope at a time.
        if (findActiveBuckle(player) != null) {
            return false;
        }

        int level = RopeNbt.getLevel(stack);
        if (!RopeUseCostLogic.tryConsume(player, level)) {
            return false;
        }

        Level world = player.level();
        UUID buckleUuid = UUID.randomUUID();
        BindingRopeMountEntity mount = ModEntities.BINDING_ROPE_MOUNT.get().create(world);
        if (mount == null) {
            return false;
        }

        // Places the mount at the player's feet raised by 55% of the bounding box height, so a
        // 1.8-tall player gives 0.99 blocks up, facing the player's yaw with zero pitch.
        mount.moveTo(
                player.getX(),
                player.getY() + player.getBbHeight() * 0.55,
                player.getZ(),
                player.getYRot(),
                0.0F
        );
        // The owner and buckle UUIDs stored on the mount are what findBuckleForMount later uses to
        // get back to this stack.
        mount.initialize(player.getUUID(), buckleUuid, RopeNbt.getLevel(stack));
        world.addFreshEntity(mount);

        // Writes both UUIDs onto the carried stack and clears any bound target left from earlier
        // use.
        RopeNbt.toBuckleForm(stack, buckleUuid, mount.getUUID());
        player.playSound(SoundEvents.LEASH_KNOT_PLACE, 1.0F, 1.0F);
        return true;
    }

    /**
     * Charges the same level-based cost as deploy. The mount is searched only in the player's
     * current level, so a mount that is unloaded or in another dimension is not found, and only
     * the buckle is reverted.
     */
    public static boolean tryRecall(Player player, ItemStack buckle) {
        if (player.level().isClientSide() || !RopeNbt.isBuckle(buckle)) {
            return false;
        }

        int level = RopeNbt.getLevel(buckle);
        if (!RopeUseCostLogic.tryConsume(player, level)) {
            return false;
        }

        BindingRopeMountEntity mount = findMount(player, RopeNbt.getMountUuid(buckle));
        if (mount != null) {
            // dissolve finds and reverts the buckle itself through the mount's owner, so the else
            // branch is only needed when there is no mount.
            dissolve(mount, DissolveReason.RECALL);
        } else {
            RopeNbt.toFullForm(buckle);
        }
        player.playSound(SoundEvents.ITEM_PICKUP, 0.8F, 1.0F);
        return true;
    }

    /**
     * Does nothing on the client or for a mount already removed, so repeated calls are harmless.
     * If the owner is offline or no longer carries the buckle, the mount is still discarded but no
     * stack is reverted.
     */
    public static void dissolve(BindingRopeMountEntity mount, DissolveReason reason) {
        if (mount.level().isClientSide() || mount.isRemoved()) {
            return;
        }

        unbindPassenger(mount);

        ItemStack buckle = findBuckleForMount(mount);
        if (buckle != null) {
            RopeNbt.toFullForm(buckle);
        }

        mount.discard();
    }

    public static void dissolveMountsForPlayer(Player player, DissolveReason reason) {
        if (player.level().isClientSide()) {
            return;
        }
        // Every buckle the player carries is reverted, either through dissolve or directly when
        // its mount cannot be found in the player's level.
        for (ItemStack buckle : allBuckles(player)) {
            UUID mountUuid = RopeNbt.getMountUuid(buckle);
            BindingRopeMountEntity mount = findMount(player, mountUuid);
            if (mount != null) {
                dissolve(mount, reason);
            } else {
                RopeNbt.toFullForm(buckle);
            }
        }
    }

    /**
     * Leaves the buckle stack untouched, unlike dissolve. The mount is looked up in the level
     * where the rope was destroyed, which must be a server level.
     */
    public static void onBuckleDestroyed(@Nullable ItemStack buckle, Level level) {
        if (buckle == null || !RopeNbt.isBuckle(buckle)) {
            return;
        }
        UUID mountUuid = RopeNbt.getMountUuid(buckle);
        if (mountUuid == null) {
            return;
        }
        // Only a mount present in this particular level is unbound and discarded; a mount
        // elsewhere is left in place.
        if (level instanceof ServerLevel server) {
            if (server.getEntity(mountUuid) instanceof BindingRopeMountEntity mount) {
                unbindPassenger(mount);
                mount.discard();
            }
        }
    }

    /**
     * Checks run in order: the owner must still carry the matching buckle, the owner must be
     * online, and the owner must share the mount's dimension. The first failed check dissolves the
     * mount and stops.
     */
    public static void validateMountBuckle(BindingRopeMountEntity mount) {
        if (mount.level().isClientSide()) {
            return;
        }

        ItemStack buckle = findBuckleForMount(mount);
        if (buckle == null || !RopeNbt.isBuckle(buckle)) {
            dissolve(mount, DissolveReason.BUCKLE_LOST);
            return;
        }

        Player holder = findBuckleHolder(mount);
        if (holder == null) {
            dissolve(mount, DissolveReason.BUCKLE_LOST);
            return;
        }

        // Compares the dimension keys of the owner's level and the mount's level.
        if (!holder.level().dimension().equals(mount.level().dimension())) {
            dissolve(mount, DissolveReason.CROSS_DIMENSION);
        }
    }

    /**
     * Mirrors the mount's bound target onto the buckle, with a formatted name for display, or
     * clears it when target is null. Nothing happens when the buckle cannot be found.
     */
    public static void syncBoundTargetToBuckle(BindingRopeMountEntity mount, @Nullable LivingEntity target) {
        ItemStack buckle = findBuckleForMount(mount);
        if (buckle == null) {
            return;
        }

        if (target == null) {
            RopeNbt.clearBoundTarget(buckle);
        } else {
            RopeNbt.setBoundTarget(buckle, target.getUUID(), BoundTargetTooltip.formatDisplayName(target));
        }
    }

    public static void clearBoundFromBuckle(BindingRopeMountEntity mount) {
        ItemStack buckle = findBuckleForMount(mount);
        if (buckle != null) {
            RopeNbt.clearBoundTarget(buckle);
        }
    }

    /**
     * Each living passenger is dismounted, loses the bound effect, and has its bound-by player
     * cleared in its binding level data when that data exists. Non-living passengers stay seated.
     * Afterwards the target record is cleared on both the buckle and the mount.
     */
    public static void releasePassenger(BindingRopeMountEntity mount) {
        for (Entity entity : mount.getPassengers()) {
            if (entity instanceof LivingEntity living) {
                living.stopRiding();
                living.removeEffect(ModEffects.BOUND);
                BindingLevelProvider.getOptional(living).ifPresent(data -> data.setBoundByPlayerUuid(null));
            }
        }
        clearBoundFromBuckle(mount);
        mount.setBoundTargetUuid(null);
    }

    private static void unbindPassenger(BindingRopeMountEntity mount) {
        releasePassenger(mount);
    }

    @Nullable
    public static ItemStack findBuckleForMount(BindingRopeMountEntity mount) {
        // A mount with no buckle UUID, or whose owner is not online, has no buckle.
        UUID buckleUuid = mount.getBuckleUuid().orElse(null);
        if (buckleUuid == null) {
            return null;
        }

        Player owner = mount.getOwnerPlayer();
        if (owner == null) {
            return null;
        }

        for (ItemStack stack : allBindingRopes(owner)) {
            // The match is made on the buckle UUID, not the mount UUID, so any other buckle the
            // owner carries is never picked.
            if (RopeNbt.isBuckle(stack) && buckleUuid.equals(RopeNbt.getBuckleUuid(stack))) {
                return stack;
            }
        }
        return null;
    }

    /**
     * The holder is taken to be the mount's owner, not whoever actually has the stack.
     */
    @Nullable
    public static Player findBuckleHolder(BindingRopeMountEntity mount) {
        return mount.getOwnerPlayer();
    }

    @Nullable
    public static ItemStack findActiveBuckle(Player player) {
        // Returns the first buckle in scan order: main hand, offhand, then inventory slots.
        for (ItemStack stack : allBindingRopes(player)) {
            if (RopeNbt.isBuckle(stack)) {
                return stack;
            }
        }
        return null;
    }

    @Nullable
    public static BindingRopeMountEntity findMount(Player player, @Nullable UUID mountUuid) {
        // Looks only in the player's own server level; on the client this always yields null.
        if (mountUuid == null || !(player.level() instanceof ServerLevel server)) {
            return null;
        }
        if (server.getEntity(mountUuid) instanceof BindingRopeMountEntity mount) {
            return mount;
        }
        return null;
    }

    public static List<ItemStack> allBuckles(Player player) {
        List<ItemStack> buckles = new ArrayList<>();
        for (ItemStack stack : allBindingRopes(player)) {
            if (RopeNbt.isBuckle(stack)) {
                buckles.add(stack);
            }
        }
        return buckles;
    }

    public static List<ItemStack> allBindingRopes(Player player) {
        List<ItemStack> ropes = new ArrayList<>();
        // The hands are read first so they lead the list. The same stacks come up again in the
        // inventory scan, and the contains check keeps them from being listed twice.
        ItemStack main = player.getMainHandItem();
        if (RopeNbt.isBindingRope(main)) {
            ropes.add(main);
        }
        ItemStack off = player.getOffhandItem();
        // A reference check, so the offhand is skipped only when it is the very same stack object
        // as the main hand.
        if (RopeNbt.isBindingRope(off) && off != main) {
            ropes.add(off);
        }
        for (int i = 0; i < player.getInventory().getContainerSize(); i++) {
            ItemStack stack = player.getInventory().getItem(i);
            if (RopeNbt.isBindingRope(stack) && !ropes.contains(stack)) {
                ropes.add(stack);
            }
        }
        return ropes;
    }

    /**
     * Re-applies the bound effect if the target lacks it and the buckle records it as the bound entity.
     */
    public static void reapplyBoundIfNeeded(LivingEntity target, ItemStack buckle) {
        if (target.hasEffect(ModEffects.BOUND)) {
            return;
        }
        UUID bound = RopeNbt.getBoundUuid(buckle);
        if (bound == null || !bound.equals(target.getUUID())) {
            return;
        }
        // A duration of -1 makes the effect infinite; it uses amplifier 0, no ambient or
        // particles, and shows the icon.
        BindUnbindLogic.reapplyBoundEffect(target, new MobEffectInstance(
                ModEffects.BOUND,
                -1,
                0,
                false,
                false,
                true
        ));
    }

    /**
     * The lifecycle code here itself passes RECALL, BUCKLE_LOST and CROSS_DIMENSION; the other
     * reasons only arrive from callers of dissolveMountsForPlayer.
     */
    public enum DissolveReason {
        RECALL,
        BUCKLE_LOST,
        PLAYER_LOGOUT,
        CHUNK_UNLOAD,
        CROSS_DIMENSION
    }
}
