/*
 * Defines and registers the mod's single harmful status effect, "bound", through a deferred
 * register that must be attached to the mod event bus via register. While active, the effect
 * zeroes the carrier's attack damage, knockback and attack speed through attribute modifiers. It
 * draws its own three-line text in the inventory effect list. On every server tick it clears the
 * entity's movement input and yaw change, then passes the entity to BindingMobAIHelper.tickMobAi.
 */
package com.zalvilin.bindingrope.effect;

import com.zalvilin.bindingrope.logic.BindingMobAIHelper;

import java.util.function.Consumer;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.inventory.EffectRenderingInventoryScreen;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffectUtil;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.client.extensions.common.IClientMobEffectExtensions;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

public final class ModEffects {
    /**
     * Identifiers for the three attribute modifiers the effect attaches, one per attribute, so
     * each modifier can be applied and removed with the effect.
     */
    private static final ResourceLocation WEAK_ATTACK_ID = ResourceLocation.fromNamespaceAndPath(
        "unorthodoxbindingrope", "bound_weak_attack");

    private static final ResourceLocation WEAK_KNOCKBACK_ID = ResourceLocation.fromNamespaceAndPath(
        "unorthodoxbindingrope", "bound_weak_knockback");

    private static final ResourceLocation SLOW_ATTACK_ID = ResourceLocation.fromNamespaceAndPath(
        "unorthodoxbindingrope", "bound_slow_attack");

    /**
     * Deferred register for mob effects in the mod namespace; entries are only created once
     * register attaches it to the mod event bus.
     */
    public static final DeferredRegister<MobEffect> EFFECTS = DeferredRegister.create(
        Registries.MOB_EFFECT,
        "unorthodoxbindingrope"
    );

    /**
     * Holder for the bound effect, resolved lazily after registration; callers use BOUND.get() to
     * apply or test for the effect.
     */
    public static final DeferredHolder<MobEffect, BoundMobEffect> BOUND = EFFECTS.register(
        "bound",
        BoundMobEffect::new
    );

    private ModEffects() {
    }

    /**
     * Must run during mod construction with the mod event bus, or BOUND never resolves.
     */
    public static void register(IEventBus modEventBus) {
        EFFECTS.register(modEventBus);
    }

    public static class BoundMobEffect extends MobEffect {
        public BoundMobEffect() {
            // The effect is classed as harmful, and the integer is the colour MobEffect shows for
            // it.
            super(MobEffectCategory.HARMFUL, 0x4A3728);

            // ADD_MULTIPLIED_TOTAL scales the final value by (1 + amount), so -1.0 multiplies by
            // 0: a mob with 7 attack damage deals 0. The two modifiers below do the same to
            // knockback and attack speed.
            this.addAttributeModifier(
                Attributes.ATTACK_DAMAGE,
                WEAK_ATTACK_ID,
                -1.0D,
                AttributeModifier.Operation.ADD_MULTIPLIED_TOTAL
            );

            this.addAttributeModifier(
                Attributes.ATTACK_KNOCKBACK,
                WEAK_KNOCKBACK_ID,
                -1.0D,
                AttributeModifier.Operation.ADD_MULTIPLIED_TOTAL
            );

            this.addAttributeModifier(
                Attributes.ATTACK_SPEED,
                SLOW_ATTACK_ID,
                -1.0D,
                AttributeModifier.Operation.ADD_MULTIPLIED_TOTAL
            );
        }

        @Override
        public void initializeClient(Consumer<IClientMobEffectExtensions> consumer) {
            // Client-only rendering hook registered for this effect; it replaces the default name
            // and duration text in inventory effect listings.
            consumer.accept(new IClientMobEffectExtensions() {
                @Override
                public boolean renderInventoryText(
                    MobEffectInstance effectInstance,
                    EffectRenderingInventoryScreen<?> screen,
                    GuiGraphics graphics,
                    int x,
                    int y,
                    int blitOffset
                ) {
                    Minecraft minecraft = Minecraft.getInstance();
                    Font font = minecraft.font;
                    // Uses the level's current tick rate so the countdown stays correct under a
                    // changed tick rate, falling back to the normal 20 ticks per second when no
                    // level is loaded.
                    float ticksPerSecond = minecraft.level != null
                        ? minecraft.level.tickRateManager().tickrate()
                        : 20.0F;

                    // Three lines are stacked at 10-pixel steps (y, y+10, y+20), indented 10
                    // pixels: title in white, description in grey, remaining duration below.
                    graphics.drawString(
                        font,
                        Component.translatable("effect.unorthodoxbindingrope.bound.title"),
                        x + 10,
                        y,
                        0xFFFFFFFF
                    );

                    graphics.drawString(
                        font,
                        Component.translatable("effect.unorthodoxbindingrope.bound.description"),
                        x + 10,
                        y + 10,
                        0xFFAAAAAA
                    );

                    graphics.drawString(
                        font,
                        MobEffectUtil.formatDuration(effectInstance, 1.0F, ticksPerSecond),
                        x + 10,
                        y + 20,
                        0xFF42C2C9
                    );

                    // Returning true tells the screen the text was drawn here, so the default text
                    // is not drawn as well.
                    return true;
                }
            });
        }

        @Override
        public boolean shouldApplyEffectTickThisTick(int tick, int amplifier) {
            // Always true, so applyEffectTick runs on every tick regardless of amplifier.
            return true;
        }

        @Override
        public boolean applyEffectTick(LivingEntity livingEntity, int amplifier) {
            // The client returns early without changes; all restraint is applied server-side.
            if (livingEntity.level().isClientSide()) {
                return true;
            }

            // Slowness is stripped each tick while bound.
            livingEntity.removeEffect(MobEffects.MOVEMENT_SLOWDOWN);
            livingEntity.setJumping(false);
            // Resetting yaw to the previous tick's value cancels any turning made since then.
            livingEntity.setYRot(livingEntity.yRotO);
            // Zeroing strafe and forward input stops self-driven walking for this tick.
            livingEntity.xxa = 0.0F;
            livingEntity.zza = 0.0F;
            BindingMobAIHelper.tickMobAi(livingEntity);
            // Returning true keeps the effect active until its duration runs out.
            return true;
        }
    }
}
