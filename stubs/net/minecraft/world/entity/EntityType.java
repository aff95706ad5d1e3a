// Stand-in for the game's EntityType (stubs/; not part of the mod).
package net.minecraft.world.entity;

import net.minecraft.world.entity.animal.Cow;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.Arrow;
import net.minecraft.world.level.Level;

import org.jetbrains.annotations.Nullable;

public class EntityType<T extends Entity> {
    /** Players are made by the host (ServerPlayer / LocalPlayer), not by create(). */
    public static final EntityType<Player> PLAYER = vanilla(null, Player.class, MobCategory.MISC, 0.6F, 1.8F);
    public static final EntityType<Zombie> ZOMBIE = vanilla(Zombie::new, Zombie.class, MobCategory.MONSTER, 0.6F, 1.95F);
    public static final EntityType<Cow> COW = vanilla(Cow::new, Cow.class, MobCategory.CREATURE, 0.9F, 1.4F);
    public static final EntityType<ItemEntity> ITEM = vanilla(ItemEntity::new, ItemEntity.class, MobCategory.MISC, 0.25F, 0.25F);
    /** Host addition for projectile tests; not in BuiltInRegistries. */
    public static final EntityType<Arrow> ARROW = vanilla(Arrow::new, Arrow.class, MobCategory.MISC, 0.5F, 0.5F);

    @Nullable private final EntityFactory<T> factory;
    @Nullable private Class<? extends T> baseClass;
    private final MobCategory category;
    private final float width;
    private final float height;
    private final int clientTrackingRange;
    private final int updateInterval;

    private EntityType(@Nullable EntityFactory<T> factory, @Nullable Class<? extends T> baseClass, MobCategory category,
                       float width, float height, int clientTrackingRange, int updateInterval) {
        this.factory = factory;
        this.baseClass = baseClass;
        this.category = category;
        this.width = width;
        this.height = height;
        this.clientTrackingRange = clientTrackingRange;
        this.updateInterval = updateInterval;
    }

    private static <T extends Entity> EntityType<T> vanilla(@Nullable EntityFactory<T> factory, Class<T> baseClass,
                                                           MobCategory category, float width, float height) {
        return new EntityType<>(factory, baseClass, category, width, height, 8, 3);
    }

    /** A new entity of this type in the level, not yet added to it; null for types the host makes. */
    @Nullable
    public T create(Level level) {
        return factory == null ? null : factory.create(this, level);
    }

    /** For a built type: the class of one probe instance made through the factory with no level. */
    public Class<? extends T> getBaseClass() {
        if (baseClass == null) {
            @SuppressWarnings("unchecked")
            Class<? extends T> probed = (Class<? extends T>) factory.create(this, null).getClass();
            baseClass = probed;
        }
        return baseClass;
    }

    /** Host hook. */
    public float getWidth() {
        return width;
    }

    /** Host hook. */
    public float getHeight() {
        return height;
    }

    @FunctionalInterface
    public interface EntityFactory<T extends Entity> {
        T create(EntityType<T> type, Level level);
    }

    public static class Builder<T extends Entity> {
        private final EntityFactory<T> factory;
        private final MobCategory category;
        private float width = 0.6F;
        private float height = 1.8F;
        private int clientTrackingRange = 5;
        private int updateInterval = 3;

        private Builder(EntityFactory<T> factory, MobCategory category) {
            this.factory = factory;
            this.category = category;
        }

        public static <T extends Entity> Builder<T> of(EntityFactory<T> factory, MobCategory category) {
            return new Builder<>(factory, category);
        }

        public Builder<T> sized(float width, float height) {
            this.width = width;
            this.height = height;
            return this;
        }

        public Builder<T> clientTrackingRange(int range) {
            this.clientTrackingRange = range;
            return this;
        }

        public Builder<T> updateInterval(int interval) {
            this.updateInterval = interval;
            return this;
        }

        /** The id names the type for data fixing in the game; the registry key is what counts here. */
        public EntityType<T> build(String id) {
            return new EntityType<>(factory, null, category, width, height, clientTrackingRange, updateInterval);
        }
    }
}
