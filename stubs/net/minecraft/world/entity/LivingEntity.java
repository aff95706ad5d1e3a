// Stand-in for the game's LivingEntity (stubs/; not part of the mod).
package net.minecraft.world.entity;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.core.Holder;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.living.MobEffectEvent;

import org.jetbrains.annotations.Nullable;

public abstract class LivingEntity extends Entity {
    public float yBodyRot;
    public float yBodyRotO;
    public float xxa;
    public float zza;
    private boolean jumping;
    @Nullable private LivingEntity lastHurtByMob;
    private ItemStack mainHand = ItemStack.EMPTY;
    private ItemStack offHand = ItemStack.EMPTY;
    private final Map<MobEffect, MobEffectInstance> activeEffects = new LinkedHashMap<>();

    protected LivingEntity(EntityType<? extends LivingEntity> type, @Nullable Level level) {
        super(type, level);
    }

    /**
     * Registers no synced data here, while the game's LivingEntity defines health and effect data.
     */
    @Override
    protected void defineSynchedData(SynchedEntityData.Builder builder) {
    }

    /**
     * Writes nothing here, while the game saves health, active effects and more.
     */
    @Override
    protected void addAdditionalSaveData(CompoundTag tag) {
    }

    @Override
    protected void readAdditionalSaveData(CompoundTag tag) {
    }

    /** Entity tick, then each active effect: maybe its tick action, then its countdown. The body turns to the yaw. */
    @Override
    public void tick() {
        yBodyRotO = yBodyRot;
        // No aiStep runs here, unlike the game's LivingEntity.tick.
        super.tick();
        if (!isRemoved()) {
            tickEffects();
        }
        yBodyRot = getYRot();
    }

    private void tickEffects() {
        for (MobEffectInstance instance : new ArrayList<>(activeEffects.values())) {
            MobEffect effect = instance.getEffect().value();
            int amplifier = instance.getAmplifier();
            // Finite effects are given their remaining ticks, endless ones the entity's age.
            int tick = instance.isInfiniteDuration() ? tickCount : instance.getDuration();
            if (activeEffects.get(effect) == instance
                    && effect.shouldApplyEffectTickThisTick(tick, amplifier)
                    && !effect.applyEffectTick(this, amplifier)) {
                activeEffects.remove(effect, instance);
            }
            if (activeEffects.get(effect) == instance && !instance.tickDown()) {
                activeEffects.remove(effect, instance);
            }
        }
    }

    public boolean hasEffect(Holder<MobEffect> effect) {
        return activeEffects.containsKey(effect.value());
    }

    /** Host hook. */
    @Nullable
    public MobEffectInstance getEffect(Holder<MobEffect> effect) {
        return activeEffects.get(effect.value());
    }

    /** Adds the effect, or replaces the one present if the new one is stronger or lasts longer at the same strength. */
    public boolean addEffect(MobEffectInstance instance) {
        MobEffect effect = instance.getEffect().value();
        MobEffectInstance old = activeEffects.get(effect);
        if (old != null && !(instance.getAmplifier() > old.getAmplifier()
                || (instance.getAmplifier() == old.getAmplifier() && lastsLonger(instance, old)))) {
            return false;
        }
        // The new instance replaces the old one and no MobEffectEvent.Added is posted, while the
        // game merges it into the old instance and posts that event.
        activeEffects.put(effect, instance);
        return true;
    }

    private static boolean lastsLonger(MobEffectInstance a, MobEffectInstance b) {
        if (b.isInfiniteDuration()) {
            return false;
        }
        return a.isInfiniteDuration() || a.getDuration() > b.getDuration();
    }

    /** As in the game, MobEffectEvent.Remove is posted first while the effect is on; cancelled, it stays. */
    public boolean removeEffect(Holder<MobEffect> effect) {
        if (hasEffect(effect) && NeoForge.EVENT_BUS.post(new MobEffectEvent.Remove(this, effect, null)).isCanceled()) {
            return false;
        }
        return activeEffects.remove(effect.value()) != null;
    }

    public void setJumping(boolean jumping) {
        this.jumping = jumping;
    }

    /** Host hook. */
    public boolean isJumping() {
        return jumping;
    }

    @Nullable
    public LivingEntity getLastHurtByMob() {
        return lastHurtByMob;
    }

    /** Host hook. */
    public void setLastHurtByMob(@Nullable LivingEntity attacker) {
        // Records no hit time, while the game also stores the current tick here.
        lastHurtByMob = attacker;
    }

    public ItemStack getItemInHand(InteractionHand hand) {
        return hand == InteractionHand.MAIN_HAND ? getMainHandItem() : getOffhandItem();
    }

    public ItemStack getMainHandItem() {
        return mainHand;
    }

    public ItemStack getOffhandItem() {
        return offHand;
    }

    /** Host hook. */
    public void setItemInHand(InteractionHand hand, ItemStack stack) {
        if (hand == InteractionHand.MAIN_HAND) {
            mainHand = stack;
        } else {
            offHand = stack;
        }
    }

    /** Getting off puts the entity where the vehicle says. */
    @Override
    public void stopRiding() {
        Entity vehicle = getVehicle();
        super.stopRiding();
        if (vehicle != null) {
            Vec3 spot = vehicle.getDismountLocationForPassenger(this);
            setPos(spot.x, spot.y, spot.z);
        }
    }
}
