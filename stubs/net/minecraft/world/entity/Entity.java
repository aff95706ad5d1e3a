// Stand-in for the game's Entity (stubs/; not part of the mod).
package net.minecraft.world.entity;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.Tag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.attachment.AttachmentType;
import net.neoforged.neoforge.common.util.INBTSerializable;
import net.neoforged.neoforge.registries.NeoForgeRegistries;

import org.jetbrains.annotations.Nullable;

public abstract class Entity {
    private static final String ATTACHMENTS_KEY = "neoforge:attachments";

    public enum RemovalReason {
        KILLED,
        DISCARDED,
        UNLOADED_TO_CHUNK,
        UNLOADED_WITH_PLAYER,
        CHANGED_DIMENSION
    }

    private final EntityType<?> type;
    @Nullable private final Level level;
    private UUID uuid = UUID.randomUUID();
    public int tickCount;
    public double xOld;
    public double yOld;
    public double zOld;
    private Vec3 position = Vec3.ZERO;
    private AABB bb;
    private Vec3 deltaMovement = Vec3.ZERO;
    private float yRot;
    private float xRot;
    public float yRotO;
    public float xRotO;
    public boolean noPhysics;
    private boolean noGravity;
    private boolean shiftKeyDown;
    protected final SynchedEntityData entityData;
    protected final RandomSource random = RandomSource.create();
    @Nullable private Entity vehicle;
    private final List<Entity> passengers = new ArrayList<>();
    @Nullable private RemovalReason removalReason;
    @Nullable private Component customName;
    private final Map<AttachmentType<?>, Object> attachments = new LinkedHashMap<>();

    /** level may be null only for the probe instance EntityType makes to learn its class. */
    public Entity(EntityType<?> type, @Nullable Level level) {
        this.type = type;
        this.level = level;
        SynchedEntityData.Builder builder = new SynchedEntityData.Builder();
        defineSynchedData(builder);
        this.entityData = builder.build();
        setPos(0.0D, 0.0D, 0.0D);
    }

    protected abstract void defineSynchedData(SynchedEntityData.Builder builder);

    protected abstract void readAdditionalSaveData(CompoundTag tag);

    protected abstract void addAdditionalSaveData(CompoundTag tag);

    /** One game tick: count it, remember the old position and rotation, follow the vehicle. */
    public void tick() {
        tickCount++;
        xOld = position.x;
        yOld = position.y;
        zOld = position.z;
        yRotO = yRot;
        xRotO = xRot;
        if (vehicle != null) {
            if (vehicle.isRemoved()) {
                stopRiding();
            } else {
                setPos(vehicle.getPassengerRidingPosition(this));
            }
        }
    }

    public Level level() {
        return level;
    }

    public EntityType<?> getType() {
        return type;
    }

    public UUID getUUID() {
        return uuid;
    }

    // --- position, size, movement ---

    /** Host hook. */
    public void setPos(double x, double y, double z) {
        position = new Vec3(x, y, z);
        float half = type.getWidth() / 2.0F;
        bb = new AABB(x - half, y, z - half, x + half, y + type.getHeight(), z + half);
    }

    private void setPos(Vec3 pos) {
        setPos(pos.x, pos.y, pos.z);
    }

    public double getX() {
        return position.x;
    }

    public double getY() {
        return position.y;
    }

    public double getZ() {
        return position.z;
    }

    public Vec3 position() {
        return position;
    }

    /** Between the old and the current position. */
    public Vec3 getPosition(float partialTick) {
        return new Vec3(Mth.lerp(partialTick, xOld, getX()), Mth.lerp(partialTick, yOld, getY()),
                Mth.lerp(partialTick, zOld, getZ()));
    }

    public float getBbWidth() {
        return type.getWidth();
    }

    public float getBbHeight() {
        return type.getHeight();
    }

    public AABB getBoundingBox() {
        return bb;
    }

    public double distanceToSqr(Entity other) {
        return position.distanceToSqr(other.position);
    }

    /** Where a rope tied to this entity attaches, relative to its feet: 70% up its height. */
    public Vec3 getLeashOffset(float partialTick) {
        return new Vec3(0.0D, getBbHeight() * 0.7D, 0.0D);
    }

    /** Where this entity holds a rope, in world coordinates. */
    public Vec3 getRopeHoldPosition(float partialTick) {
        return getPosition(partialTick).add(0.0D, getBbHeight() * 0.7D, 0.0D);
    }

    /** Moves by the delta; the all-air world has nothing to collide with. */
    public void move(MoverType moverType, Vec3 delta) {
        setPos(position.x + delta.x, position.y + delta.y, position.z + delta.z);
    }

    /** Places the entity without interpolation from the old position. */
    public void moveTo(double x, double y, double z, float yRot, float xRot) {
        setPos(x, y, z);
        xOld = x;
        yOld = y;
        zOld = z;
        setYRot(yRot);
        setXRot(xRot);
        yRotO = yRot;
        xRotO = xRot;
    }

    public void setDeltaMovement(Vec3 motion) {
        deltaMovement = motion;
    }

    public void setNoGravity(boolean noGravity) {
        this.noGravity = noGravity;
    }

    public float getYRot() {
        return yRot;
    }

    public float getXRot() {
        return xRot;
    }

    public void setYRot(float yRot) {
        this.yRot = yRot;
    }

    public void setXRot(float xRot) {
        this.xRot = xRot;
    }

    public boolean isShiftKeyDown() {
        return shiftKeyDown;
    }

    /** Host hook. */
    public void setShiftKeyDown(boolean shiftKeyDown) {
        this.shiftKeyDown = shiftKeyDown;
    }

    /** Played to no device. */
    public void playSound(SoundEvent sound, float volume, float pitch) {
    }

    // --- names ---

    public Component getDisplayName() {
        return getName();
    }

    /** The custom name if set, else the translated name of the entity's type. */
    public Component getName() {
        if (customName != null) {
            return customName;
        }
        ResourceLocation id = BuiltInRegistries.ENTITY_TYPE.getKey(type);
        return Component.translatable(id == null ? "entity.unknown" : "entity." + id.getNamespace() + "." + id.getPath());
    }

    /** Host hook. */
    public void setCustomName(@Nullable Component name) {
        customName = name;
    }

    // --- riding ---

    @Nullable
    public Entity getVehicle() {
        return vehicle;
    }

    /** A copy, so callers may dismount passengers while going through it. */
    public List<Entity> getPassengers() {
        return List.copyOf(passengers);
    }

    /**
     * Gets on the vehicle if it accepts this entity (canAddPassenger is always asked); force only
     * skips this entity's own refusal to board while sneaking. Leaves any other vehicle first.
     */
    public boolean startRiding(Entity vehicle, boolean force) {
        if (vehicle == this || vehicle == this.vehicle || isRemoved() || vehicle.isRemoved()) {
            return false;
        }
        for (Entity v = vehicle.vehicle; v != null; v = v.vehicle) {
            if (v == this) {
                return false;
            }
        }
        if ((!force && isShiftKeyDown()) || !vehicle.canAddPassenger(this)) {
            return false;
        }
        stopRiding();
        this.vehicle = vehicle;
        vehicle.passengers.add(this);
        setPos(vehicle.getPassengerRidingPosition(this));
        return true;
    }

    /** Unlinks this entity and its vehicle. */
    public void stopRiding() {
        Entity old = vehicle;
        if (old != null) {
            vehicle = null;
            old.passengers.remove(this);
        }
    }

    /** By default one passenger at a time. */
    protected boolean canAddPassenger(Entity passenger) {
        return passengers.isEmpty();
    }

    /** On top of this entity. */
    public Vec3 getPassengerRidingPosition(Entity passenger) {
        return position.add(0.0D, getBbHeight(), 0.0D);
    }

    /** Beside the vehicle, on its side facing +x. */
    public Vec3 getDismountLocationForPassenger(LivingEntity passenger) {
        return position.add((getBbWidth() + passenger.getBbWidth()) / 2.0D, 0.0D, 0.0D);
    }

    // --- life ---

    public boolean isAlive() {
        return !isRemoved();
    }

    public boolean isRemoved() {
        return removalReason != null;
    }

    @Nullable
    public RemovalReason getRemovalReason() {
        return removalReason;
    }

    public void discard() {
        remove(RemovalReason.DISCARDED);
    }

    /** Host hook: removal KILLED. */
    public void kill() {
        remove(RemovalReason.KILLED);
    }

    /**
     * Host hook: sets the reason, gets off its vehicle and leaves its level. Passengers stay
     * linked until they tick (or someone dismounts them), so leave-level listeners still see them.
     */
    public void remove(RemovalReason reason) {
        if (removalReason != null) {
            return;
        }
        removalReason = reason;
        stopRiding();
        if (level != null) {
            level.removeEntity(this);
        }
    }

    // --- attachments and saving ---

    /** The entity's value of this attachment, made from the type's default once. */
    @SuppressWarnings("unchecked")
    public <T> T getData(AttachmentType<T> type) {
        return (T) attachments.computeIfAbsent(type, t -> type.createDefault());
    }

    /** Host hook: UUID, position, rotation, the subclass data and the serializable attachments. */
    public CompoundTag saveWithoutId(CompoundTag tag) {
        tag.putUUID("UUID", uuid);
        // CompoundTag has no doubles here, so coordinates are kept exactly as text.
        tag.putString("PosX", Double.toString(getX()));
        tag.putString("PosY", Double.toString(getY()));
        tag.putString("PosZ", Double.toString(getZ()));
        tag.putFloat("YRot", yRot);
        tag.putFloat("XRot", xRot);
        addAdditionalSaveData(tag);
        CompoundTag saved = new CompoundTag();
        attachments.forEach((type, value) -> {
            ResourceLocation id = NeoForgeRegistries.ATTACHMENT_TYPES.getKey(type);
            if (id != null && type.isSerializable() && value instanceof INBTSerializable<?> serializable) {
                Tag data = serializable.serializeNBT(null);
                saved.put(id.toString(), data);
            }
        });
        if (!attachments.isEmpty()) {
            tag.put(ATTACHMENTS_KEY, saved);
        }
        return tag;
    }

    /** Host hook: reads back what saveWithoutId wrote. */
    public void load(CompoundTag tag) {
        if (tag.hasUUID("UUID")) {
            uuid = tag.getUUID("UUID");
        }
        if (tag.contains("PosX")) {
            double x = Double.parseDouble(tag.getString("PosX"));
            double y = Double.parseDouble(tag.getString("PosY"));
            double z = Double.parseDouble(tag.getString("PosZ"));
            moveTo(x, y, z, tag.getFloat("YRot"), tag.getFloat("XRot"));
        }
        readAdditionalSaveData(tag);
        if (tag.contains(ATTACHMENTS_KEY)) {
            CompoundTag saved = tag.getCompound(ATTACHMENTS_KEY);
            for (AttachmentType<?> type : NeoForgeRegistries.ATTACHMENT_TYPES) {
                ResourceLocation id = NeoForgeRegistries.ATTACHMENT_TYPES.getKey(type);
                if (id != null && type.isSerializable() && saved.contains(id.toString())) {
                    loadAttachment(type, saved.getCompound(id.toString()));
                }
            }
        }
    }

    @SuppressWarnings("unchecked")
    private <T> void loadAttachment(AttachmentType<T> type, CompoundTag data) {
        T value = type.createDefault();
        ((INBTSerializable<CompoundTag>) value).deserializeNBT(null, data);
        attachments.put(type, value);
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "[" + uuid + " at " + position + "]";
    }
}
