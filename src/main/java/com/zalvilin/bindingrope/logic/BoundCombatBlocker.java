/*
 * Event listeners that stop BOUND entities from acting. Attacks by bound players are cancelled,
 * and incoming damage is cancelled whenever its attacker resolves to a bound entity. Bound players
 * get a break speed of zero and their block breaks are cancelled. Every check looks at the actor,
 * so a bound entity can still be hurt by others.
 */
package com.zalvilin.bindingrope.logic;

import com.zalvilin.bindingrope.effect.ModEffects;

import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.Projectile;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.neoforge.event.entity.living.LivingIncomingDamageEvent;
import net.neoforged.neoforge.event.entity.player.AttackEntityEvent;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.event.level.BlockEvent;

/**
 * 束缚状态下阻止攻击、破坏方块，并取消由被束缚者造成的伤害。
 */
public final class BoundCombatBlocker {
    private BoundCombatBlocker() {
    }

    private static boolean isBound(LivingEntity entity) {
        return entity != null && entity.hasEffect(ModEffects.BOUND);
    }

    @SubscribeEvent
    public static void onAttackEntity(AttackEntityEvent event) {
        if (isBound(event.getEntity())) {
            event.setCanceled(true);
        }
    }

    @SubscribeEvent
    public static void onLivingIncomingDamage(LivingIncomingDamageEvent event) {
        LivingEntity attacker = resolveAttacker(event.getSource());
        if (isBound(attacker)) {
            event.setCanceled(true);
        }
    }

    /**
     * The causing entity wins if it is living; otherwise a projectile's living owner is used.
     * Example: an arrow from a bound skeleton resolves to the skeleton and is cancelled, while a
     * non-living source with no projectile gives null and is not blocked.
     */
    private static LivingEntity resolveAttacker(DamageSource source) {
        if (source == null) {
            return null;
        }
        Entity causing = source.getEntity();
        if (causing instanceof LivingEntity living) {
            return living;
        }
        Entity direct = source.getDirectEntity();
        if (direct instanceof Projectile projectile && projectile.getOwner() instanceof LivingEntity owner) {
            return owner;
        }
        return null;
    }

    @SubscribeEvent
    public static void onBreakSpeed(PlayerEvent.BreakSpeed event) {
        if (isBound(event.getEntity())) {
            // Zero speed stops mining progress, and the break event below refuses any break that
            // still gets through.
            event.setNewSpeed(0.0F);
        }
    }

    @SubscribeEvent
    public static void onBreakBlock(BlockEvent.BreakEvent event) {
        Player player = event.getPlayer();
        if (player != null && isBound(player)) {
            event.setCanceled(true);
        }
    }
}
