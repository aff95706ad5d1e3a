// Stand-in for the loader's MobEffectEvent (stubs/; not part of the mod).
package net.neoforged.neoforge.event.entity.living;

import net.minecraft.core.Holder;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.entity.LivingEntity;
import net.neoforged.bus.api.ICancellableEvent;
import net.neoforged.neoforge.common.EffectCure;
import org.jetbrains.annotations.Nullable;

// Not abstract: the real bus refuses an abstract event class under a concrete one (LivingEvent).
public class MobEffectEvent extends LivingEvent {
    protected MobEffectEvent(LivingEntity entity) {
        super(entity);
    }

    public static class Remove extends MobEffectEvent implements ICancellableEvent {
        private final Holder<MobEffect> effect;
        private final @Nullable EffectCure cure;

        /** A null cure: the effect is taken off directly, not by something such as milk. */
        public Remove(LivingEntity entity, Holder<MobEffect> effect, @Nullable EffectCure cure) {
            super(entity);
            this.effect = effect;
            this.cure = cure;
        }

        public Holder<MobEffect> getEffect() { return effect; }

        public @Nullable EffectCure getCure() { return cure; }
    }
}
