// Stand-in for the game's DamageSource (stubs/; not part of the mod).
package net.minecraft.world.damagesource;

import net.minecraft.world.entity.Entity;

import org.jetbrains.annotations.Nullable;

public class DamageSource {
    @Nullable private final Entity causingEntity;
    @Nullable private final Entity directEntity;

    /** causing = who is to blame (e.g. an archer), direct = what hit (e.g. the arrow). */
    public DamageSource(@Nullable Entity causingEntity, @Nullable Entity directEntity) {
        this.causingEntity = causingEntity;
        this.directEntity = directEntity;
    }

    @Nullable
    public Entity getEntity() {
        return causingEntity;
    }

    @Nullable
    public Entity getDirectEntity() {
        return directEntity;
    }
}
