// Stand-in for the game's Level (stubs/; not part of the mod).
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.function.Predicate;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.TickRateManager;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;

import org.jetbrains.annotations.Nullable;

/** An all-air world that keeps its entities and players in the order they were added. */
public abstract class Level implements BlockGetter {
    public static final ResourceKey<Level> OVERWORLD =
            ResourceKey.create(Registries.DIMENSION, ResourceLocation.withDefaultNamespace("overworld"));
    public static final ResourceKey<Level> NETHER =
            ResourceKey.create(Registries.DIMENSION, ResourceLocation.withDefaultNamespace("the_nether"));

    private final ResourceKey<Level> dimension;
    private final boolean isClientSide;
    private final TickRateManager tickRateManager = new TickRateManager();
    private final List<Entity> entities = new ArrayList<>();
    private final List<Player> players = new ArrayList<>();

    protected Level(ResourceKey<Level> dimension, boolean isClientSide) {
        this.dimension = dimension;
        this.isClientSide = isClientSide;
    }

    public boolean isClientSide() {
        return isClientSide;
    }

    public ResourceKey<Level> dimension() {
        return dimension;
    }

    public TickRateManager tickRateManager() {
        return tickRateManager;
    }

    @Override
    public BlockState getBlockState(BlockPos pos) {
        return BlockState.AIR;
    }

    /** Open sky everywhere: full sky light, no block light. */
    public int getBrightness(LightLayer layer, BlockPos pos) {
        return layer == LightLayer.SKY ? 15 : 0;
    }

    /** True when no block the box touches is solid (in the all-air world, always). */
    public boolean noCollision(Entity entity, AABB box) {
        for (int x = (int) Math.floor(box.minX); x < box.maxX; x++) {
            for (int y = (int) Math.floor(box.minY); y < box.maxY; y++) {
                for (int z = (int) Math.floor(box.minZ); z < box.maxZ; z++) {
                    if (!getBlockState(new BlockPos(x, y, z)).isAir()) {
                        return false;
                    }
                }
            }
        }
        return true;
    }

    /** Adds the entity; false if it is removed or one with its UUID is already here. */
    public boolean addFreshEntity(Entity entity) {
        if (entity.isRemoved() || getEntityByUuid(entity.getUUID()) != null) {
            return false;
        }
        entities.add(entity);
        if (entity instanceof Player player) {
            players.add(player);
        }
        return true;
    }

    /** Host hook (used by Entity.remove): takes the entity out of this level. */
    public void removeEntity(Entity entity) {
        entities.remove(entity);
        if (entity instanceof Player player) {
            players.remove(player);
        }
    }

    /** Host hook: a copy of every entity in this level. */
    public List<Entity> getAllEntities() {
        return new ArrayList<>(entities);
    }

    public List<? extends Player> players() {
        return List.copyOf(players);
    }

    @Nullable
    public Player getPlayerByUUID(UUID uuid) {
        for (Player player : players) {
            if (player.getUUID().equals(uuid)) {
                return player;
            }
        }
        return null;
    }

    @Nullable
    protected Entity getEntityByUuid(UUID uuid) {
        for (Entity entity : entities) {
            if (entity.getUUID().equals(uuid)) {
                return entity;
            }
        }
        return null;
    }

    public <T extends Entity> List<T> getEntitiesOfClass(Class<T> type, AABB box) {
        return getEntitiesOfClass(type, box, entity -> true);
    }

    /** Entities of the class whose bounding box intersects the box and that pass the filter. */
    public <T extends Entity> List<T> getEntitiesOfClass(Class<T> type, AABB box, Predicate<? super T> filter) {
        List<T> found = new ArrayList<>();
        for (Entity entity : new ArrayList<>(entities)) {
            if (type.isInstance(entity) && entity.getBoundingBox().intersects(box)) {
                T typed = type.cast(entity);
                if (filter.test(typed)) {
                    found.add(typed);
                }
            }
        }
        return found;
    }
}
