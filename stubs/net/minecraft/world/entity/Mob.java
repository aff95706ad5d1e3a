// Stand-in for the game's Mob (stubs/; not part of the mod).
package net.minecraft.world.entity;

import net.minecraft.world.entity.ai.navigation.PathNavigation;
import net.minecraft.world.level.Level;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.living.LivingChangeTargetEvent;

import org.jetbrains.annotations.Nullable;

public abstract class Mob extends LivingEntity {
    private final PathNavigation navigation = new PathNavigation(this);
    @Nullable private LivingEntity target;

    protected Mob(EntityType<? extends Mob> type, @Nullable Level level) {
        super(type, level);
    }

    @Nullable
    public LivingEntity getTarget() {
        return target;
    }

    /** As in the game, LivingChangeTargetEvent is posted first; cancelled, the old target stays. */
    public void setTarget(@Nullable LivingEntity target) {
        if (!NeoForge.EVENT_BUS.post(new LivingChangeTargetEvent(this, target)).isCanceled()) {
            this.target = target;
        }
    }

    public PathNavigation getNavigation() {
        return navigation;
    }
}
