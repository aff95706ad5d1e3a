/*
 * A server-driven floating entity that follows its owner player, circles above them and
 * automatically binds a nearby target, which then rides it. Owner, buckle, rope level and bound
 * target are synced entity data, so clients see them, and they are written to and read from NBT
 * with the cooldown counters. Each server tick runs in a fixed order: periodic buckle validation,
 * dissolving when the owner is not online, keeping the bound passenger mounted, follow/patrol
 * movement, and a bind scan only while no target is bound. Binding, buckle lookup and dissolving
 * are delegated to BindUnbindLogic and MountLifecycleLogic.
 */
package com.zalvilin.bindingrope.entity;

import com.zalvilin.bindingrope.config.BindingRopeConfig;
import com.zalvilin.bindingrope.logic.BindUnbindLogic;
import com.zalvilin.bindingrope.logic.MountLifecycleLogic;

import java.util.List;
import java.util.Optional;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.MoverType;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.pathfinder.PathType;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

import org.jetbrains.annotations.Nullable;

public class BindingRopeMountEntity extends Entity {
    /**
     * Synced owner, buckle and bound-target UUIDs, all empty by default, plus the rope level;
     * these are filled by initialize or restored from NBT.
     */
    private static final EntityDataAccessor<Optional<UUID>> DATA_OWNER =
            SynchedEntityData.defineId(BindingRopeMountEntity.class, EntityDataSerializers.OPTIONAL_UUID);
    private static final EntityDataAccessor<Optional<UUID>> DATA_BUCKLE =
            SynchedEntityData.defineId(BindingRopeMountEntity.class, EntityDataSerializers.OPTIONAL_UUID);
    private static final EntityDataAccessor<Integer> DATA_ROPE_LEVEL =
            SynchedEntityData.defineId(BindingRopeMountEntity.class, EntityDataSerializers.INT);
    private static final EntityDataAccessor<Optional<UUID>> DATA_BOUND_TARGET =
            SynchedEntityData.defineId(BindingRopeMountEntity.class, EntityDataSerializers.OPTIONAL_UUID);

    /**
     * Patrol position in radians on the circle around the owner; it grows by 0.04 each tick.
     */
    private float patrolAngle;
    /**
     * Ticks left until the next bind scan.
     */
    private int bindScanCooldown;
    /**
     * Ticks during which scanning pauses after a failed bind.
     */
    private int bindFailCooldown;
    /**
     * Not saved to NBT, so it starts at 0 after construction or load and the buckle is validated
     * on the first server tick.
     */
    private int buckleValidateCooldown;

    public BindingRopeMountEntity(EntityType<? extends BindingRopeMountEntity> type, Level level) {
        super(type, level);
        // noPhysics makes move() shift the entity without block collision, and with gravity off it
        // hovers freely.
        this.noPhysics = true;
        this.setNoGravity(true);
    }

    @Override
    public Vec3 getPassengerRidingPosition(Entity passenger) {
        // Passengers sit 0.391 × 0.22 ≈ 0.086 blocks above the mount's origin.
        return this.position().add(0.0D, BindingRopeMountDimensions.mountHeight() * 0.22D, 0.0D);
    }

    public BindingRopeMountEntity(Level level) {
        this(ModEntities.BINDING_ROPE_MOUNT.get(), level);
    }

    /**
     * Overwrites all four synced fields, clears any bound target and picks a random starting
     * patrol angle in [0, 2π).
     */
    public void initialize(UUID ownerUuid, UUID buckleUuid, int ropeLevel) {
        this.entityData.set(DATA_OWNER, Optional.of(ownerUuid));
        this.entityData.set(DATA_BUCKLE, Optional.of(buckleUuid));
        this.entityData.set(DATA_ROPE_LEVEL, ropeLevel);
        this.entityData.set(DATA_BOUND_TARGET, Optional.empty());
        this.patrolAngle = this.random.nextFloat() * Mth.TWO_PI;
    }

    @Override
    protected void defineSynchedData(SynchedEntityData.Builder builder) {
        builder.define(DATA_OWNER, Optional.empty());
        builder.define(DATA_BUCKLE, Optional.empty());
        // Rope level defaults to 1 until initialize or loading sets it.
        builder.define(DATA_ROPE_LEVEL, 1);
        builder.define(DATA_BOUND_TARGET, Optional.empty());
    }

    @Override
    public void tick() {
        // super.tick runs on both sides; everything after the client check is server-only.
        super.tick();

        if (this.level().isClientSide()) {
            return;
        }

        // Pre-decrement means validation runs when the counter reaches 0, then waits the
        // configured interval again.
        if (--this.buckleValidateCooldown <= 0) {
            this.buckleValidateCooldown = BindingRopeConfig.BUCKLE_VALIDATE_INTERVAL.get();
            MountLifecycleLogic.validateMountBuckle(this);
            // Validation may remove this entity; stopping here keeps the rest of the tick from
            // running on a removed mount.
            if (this.isRemoved()) {
                return;
            }
        }

        Player holder = this.getBuckleHolder();

        // The holder is null when there is no owner UUID or the owner is not online in this
        // server, and either dissolves the mount.
        if (holder == null) {
            MountLifecycleLogic.dissolve(this, MountLifecycleLogic.DissolveReason.BUCKLE_LOST);
            return;
        }

        // The passenger is re-seated before moving so it travels with the mount this tick.
        keepPassengerMounted();
        tickFollowAndPatrol(holder);

        if (this.getBoundTargetUuid() == null) {
            tickBindScan(holder);
        }
    }

    private void tickFollowAndPatrol(Player holder) {
        // The anchor floats above the holder at 55% of their height plus the configured offset,
        // e.g. a 1.8-tall player gives 0.99 plus the offset above their feet.
        double flyY = holder.getY() + holder.getBbHeight() * 0.55D + BindingRopeConfig.PATROL_HEIGHT_OFFSET.get();
        Vec3 anchor = new Vec3(holder.getX(), flyY, holder.getZ());
        double dist = this.position().distanceTo(anchor);

        double teleportDist = BindingRopeConfig.TELEPORT_DISTANCE.get();

        // A successful teleport ends movement for this tick; if every teleport attempt fails, the
        // mount keeps flying toward the anchor normally.
        if (dist >= teleportDist && tryTeleportNear(anchor, flyY)) {
            return;
        }

        // At 0.04 rad per tick, one full circle takes about 2π / 0.04 ≈ 157 ticks.
        this.patrolAngle += 0.04F;
        double radius = BindingRopeConfig.PATROL_RADIUS.get();
        double targetX = anchor.x + Mth.cos(this.patrolAngle) * radius;
        double targetZ = anchor.z + Mth.sin(this.patrolAngle) * radius;

        moveToward(new Vec3(targetX, flyY, targetZ), BindingRopeConfig.PATROL_SPEED.get());
    }

    private void moveToward(Vec3 target, double speed) {
        Vec3 delta = target.subtract(this.position());
        // Within 0.1 blocks (0.01 squared) the mount stops instead of jittering around the target.
        if (delta.lengthSqr() < 0.01D) {
            this.setDeltaMovement(Vec3.ZERO);
            return;
        }

        // Motion is a fixed step of length speed toward the target, whatever the remaining
        // distance.
        Vec3 motion = delta.normalize().scale(speed);
        this.setDeltaMovement(motion);
        this.move(MoverType.SELF, motion);
    }

    private boolean tryTeleportNear(Vec3 anchor, double flyY) {
        BlockPos base = BlockPos.containing(anchor.x, flyY, anchor.z);

        // Up to 10 random offsets in [-3, 3] on X and Z are tried, and each rejected offset still
        // uses one attempt.
        for (int i = 0; i < 10; i++) {
            int dx = this.random.nextInt(7) - 3;
            int dz = this.random.nextInt(7) - 3;
            // Offsets inside the 3×3 square around the anchor are skipped, so a landing spot is at
            // least 2 blocks away on one axis: (1, -3) is tried, (1, -1) is not.
            if (Math.abs(dx) < 2 && Math.abs(dz) < 2) {
                continue;
            }

            BlockPos pos = base.offset(dx, 0, dz);
            if (canTeleportTo(pos, flyY)) {
                // Lands at the block centre at the exact fly height, keeping rotation and clearing
                // momentum.
                this.moveTo(pos.getX() + 0.5D, flyY, pos.getZ() + 0.5D, this.getYRot(), this.getXRot());
                this.setDeltaMovement(Vec3.ZERO);
                return true;
            }
        }
        return false;
    }

    private boolean canTeleportTo(BlockPos pos, double flyY) {
        BlockPos feet = BlockPos.containing(pos.getX(), flyY, pos.getZ());
        // Only WALKABLE or OPEN path types at the target's feet block count as open space for the
        // mount.
        PathType pathType = this.level().getBlockState(feet).getBlockPathType(this.level(), feet, null);
        if (pathType != PathType.WALKABLE && pathType != PathType.OPEN) {
            return false;
        }
        // The current hitbox is shifted to the block centre at fly height and must not collide
        // with anything.
        AABB box = this.getBoundingBox().move(feet.getX() + 0.5D - this.getX(), flyY - this.getY(), feet.getZ() + 0.5D - this.getZ());
        return this.level().noCollision(this, box);
    }

    private void tickBindScan(Player owner) {
        // The failure pause comes first and also freezes the scan counter. A failed bind therefore
        // waits about BIND_COOLDOWN plus BIND_SCAN_INTERVAL ticks before the next scan.
        if (this.bindFailCooldown > 0) {
            this.bindFailCooldown--;
            return;
        }

        if (--this.bindScanCooldown > 0) {
            return;
        }
        // The interval is reset before the search, so finding no candidate or no buckle also waits
        // a full interval before retrying.
        this.bindScanCooldown = BindingRopeConfig.BIND_SCAN_INTERVAL.get();

        LivingEntity target = findBindCandidate(owner);
        if (target == null) {
            return;
        }

        ItemStack buckle = MountLifecycleLogic.findBuckleForMount(this);
        if (buckle == null) {
            return;
        }

        if (BindUnbindLogic.tryBindFromMount(owner, target, buckle, this.getRopeLevel())) {
            // Forced riding skips the normal mount checks; the UUID is stored and synced to the
            // buckle so it can be restored later.
            target.startRiding(this, true);
            this.setBoundTargetUuid(target.getUUID());
            MountLifecycleLogic.syncBoundTargetToBuckle(this, target);
        } else {
            // Only a refused bind starts the failure pause; a missing target or buckle does not.
            this.bindFailCooldown = BindingRopeConfig.BIND_COOLDOWN.get();
        }
    }

    @Nullable
    private LivingEntity findBindCandidate(Player owner) {
        double radius = BindingRopeConfig.BIND_SCAN_RADIUS.get();
        // Searches a box grown by the scan radius on every side of the mount's hitbox.
        AABB box = this.getBoundingBox().inflate(radius, radius, radius);
        List<LivingEntity> candidates = this.level().getEntitiesOfClass(
                LivingEntity.class,
                box,
                entity -> BindUnbindLogic.isTrackableTarget(owner, entity)
        );

        LivingEntity nearest = null;
        double nearestDist = Double.MAX_VALUE;
        // Picks the candidate with the smallest squared distance; on a tie the earlier one in the
        // list is kept, and an empty list gives null.
        for (LivingEntity candidate : candidates) {
            double dist = this.distanceToSqr(candidate);
            if (dist < nearestDist) {
                nearestDist = dist;
                nearest = candidate;
            }
        }
        return nearest;
    }

    private void keepPassengerMounted() {
        UUID boundUuid = this.getBoundTargetUuid();
        if (boundUuid == null) {
            return;
        }

        // The bound target is looked up by UUID in the server level each tick.
        if (this.level() instanceof ServerLevel server) {
            Entity entity = server.getEntity(boundUuid);
            if (entity instanceof LivingEntity living && living.isAlive()) {
                // A target that has dismounted is forced back on, and its yaw follows the mount
                // with pitch held level.
                if (living.getVehicle() != this) {
                    living.startRiding(this, true);
                }
                living.setYRot(this.getYRot());
                living.setXRot(0.0F);
            } else {
                // If the target cannot be found, is dead or is not living, the bind is cleared
                // here and on the buckle, which lets scanning resume.
                this.setBoundTargetUuid(null);
                MountLifecycleLogic.clearBoundFromBuckle(this);
            }
        }
    }

    @Override
    public boolean canAddPassenger(Entity passenger) {
        // At most one passenger, and only living ones.
        return this.getPassengers().isEmpty() && passenger instanceof LivingEntity;
    }

    @Override
    public Vec3 getDismountLocationForPassenger(LivingEntity passenger) {
        // Dismounting drops the passenger at the mount's own position.
        return this.position();
    }

    @Override
    protected void addAdditionalSaveData(CompoundTag tag) {
        // The three optional UUIDs are written only when present, while the rope level is always
        // written.
        tag.putFloat("PatrolAngle", this.patrolAngle);
        tag.putInt("BindScanCooldown", this.bindScanCooldown);
        tag.putInt("BindFailCooldown", this.bindFailCooldown);
        this.getOwnerUuid().ifPresent(uuid -> tag.putUUID("Owner", uuid));
        this.getBuckleUuid().ifPresent(uuid -> tag.putUUID("Buckle", uuid));
        tag.putInt("RopeLevel", this.getRopeLevel());
        UUID bound = this.getBoundTargetUuid();
        if (bound != null) {
            tag.putUUID("BoundTarget", bound);
        }
    }

    @Override
    protected void readAdditionalSaveData(CompoundTag tag) {
        // Missing keys read as 0 for the cooldowns, the angle and RopeLevel. Missing UUID keys
        // leave the synced fields as they were.
        this.patrolAngle = tag.getFloat("PatrolAngle");
        this.bindScanCooldown = tag.getInt("BindScanCooldown");
        this.bindFailCooldown = tag.getInt("BindFailCooldown");
        if (tag.hasUUID("Owner")) {
            this.entityData.set(DATA_OWNER, Optional.of(tag.getUUID("Owner")));
        }
        if (tag.hasUUID("Buckle")) {
            this.entityData.set(DATA_BUCKLE, Optional.of(tag.getUUID("Buckle")));
        }
        this.entityData.set(DATA_ROPE_LEVEL, tag.getInt("RopeLevel"));
        if (tag.hasUUID("BoundTarget")) {
            this.entityData.set(DATA_BOUND_TARGET, Optional.of(tag.getUUID("BoundTarget")));
        }
    }

    public int getRopeLevel() {
        return this.entityData.get(DATA_ROPE_LEVEL);
    }

    public Optional<UUID> getOwnerUuid() {
        return this.entityData.get(DATA_OWNER);
    }

    public Optional<UUID> getBuckleUuid() {
        return this.entityData.get(DATA_BUCKLE);
    }

    @Nullable
    public UUID getBoundTargetUuid() {
        // The stored Optional is unwrapped to a nullable UUID; passing null to the setter below
        // clears the bind.
        return this.entityData.get(DATA_BOUND_TARGET).orElse(null);
    }

    public void setBoundTargetUuid(@Nullable UUID uuid) {
        this.entityData.set(DATA_BOUND_TARGET, Optional.ofNullable(uuid));
    }

    @Nullable
    public Player getOwnerPlayer() {
        Optional<UUID> owner = this.getOwnerUuid();
        // Returns null on the client, when no owner is set, or when the owner is not a connected
        // server player.
        if (owner.isEmpty() || !(this.level() instanceof ServerLevel server)) {
            return null;
        }
        return server.getPlayerByUUID(owner.get()) instanceof ServerPlayer player ? player : null;
    }

    @Nullable
    public Player getBuckleHolder() {
        // The buckle holder is simply the online owner.
        return this.getOwnerPlayer();
    }

    @Nullable
    public LivingEntity getBoundPassenger() {
        // Returns the first living passenger, which canAddPassenger makes the only possible one,
        // or null.
        for (Entity passenger : this.getPassengers()) {
            if (passenger instanceof LivingEntity living) {
                return living;
            }
        }
        return null;
    }

    /**
     * Checks run in order: any Monster, any player other than the owner, anything last hurt by the
     * owner, and finally a mob currently targeting the owner.
     */
    public static boolean isHostileCandidate(LivingEntity entity, Player owner) {
        if (entity instanceof Monster) {
            return true;
        }
        if (entity instanceof Player other && other != owner) {
            return true;
        }
        if (entity.getLastHurtByMob() == owner) {
            return true;
        }
        return entity instanceof Mob mob && mob.getTarget() == owner;
    }
}
