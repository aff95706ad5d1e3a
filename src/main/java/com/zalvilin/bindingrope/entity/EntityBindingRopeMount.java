/*
 * Floating mount that follows its owner player, circles above them and can seize a nearby target
 * to carry as a rider. When the world's field_72995_K flag is clear, each tick revalidates the
 * buckle on an interval. It then dissolves the mount if no player with the owner UUID is found,
 * keeps any bound target seated, and steers along a circular patrol, jumping near the owner when
 * far away. It scans for a new target only while none is bound. Bind decisions come from
 * BindUnbindLogic; buckle lookup, syncing, dissolving and passenger release go through
 * MountLifecycleLogic. State is saved to NBT, with each UUID stored as a compound of two longs.
 */
package com.zalvilin.bindingrope.entity;

import com.zalvilin.bindingrope.config.BindingRopeConfig;
import com.zalvilin.bindingrope.logic.BindUnbindLogic;
import com.zalvilin.bindingrope.logic.MountLifecycleLogic;

import java.util.List;
import java.util.UUID;

import net.minecraft.entity.Entity;
import net.minecraft.entity.EntityLivingBase;
import net.minecraft.entity.monster.EntityMob;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.item.ItemStack;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.util.AxisAlignedBB;
import net.minecraft.util.MathHelper;
import net.minecraft.world.World;

public class EntityBindingRopeMount extends Entity
{
    /**
     * Each tick resolves the holder from this UUID; if it is null, getOwnerPlayer returns null and
     * the mount dissolves with BUCKLE_LOST.
     */
    private UUID ownerUuid;
    private UUID buckleUuid;
    private int ropeLevel = 1;

    /**
     * Non-null means a target is bound: the bind scan is skipped, and keepPassengerMounted
     * re-seats that entity every tick.
     */
    private UUID boundTargetUuid;
    /**
     * Radians, advanced by 0.04 per tick, so one full circle takes about 2π / 0.04 ≈ 157 ticks.
     */
    private float patrolAngle;
    private int bindScanCooldown;
    private int bindFailCooldown;
    /**
     * Starts at 0 and is not saved to NBT, so a new or reloaded mount validates its buckle on its
     * first tick.
     */
    private int buckleValidateCooldown;

    public static final float MOUNT_WIDTH = BindingRopeMountDimensions.mountWidth();
    public static final float MOUNT_HEIGHT = BindingRopeMountDimensions.mountHeight();

    public EntityBindingRopeMount(World world)
    {
        super(world);
        this.func_70105_a(MOUNT_WIDTH, MOUNT_HEIGHT);
        this.field_70145_X = true;
        this.field_70158_ak = true;
    }

    /**
     * Sets owner, buckle and level, clears any bound target, and picks a random starting patrol
     * angle in [0, 2π).
     */
    public void initialize(UUID owner, UUID buckle, int level)
    {
        this.ownerUuid = owner;
        this.buckleUuid = buckle;
        this.ropeLevel = level;
        this.boundTargetUuid = null;
        this.patrolAngle = this.field_70146_Z.nextFloat() * ((float) Math.PI * 2F);
    }

    @Override
    public void func_70071_h_()
    {
        super.func_70071_h_();

        if (this.field_70170_p.field_72995_K)
        {
            return;
        }

        // Pre-decrement from 0 gives -1, so validation runs at once; with an interval of 20 it
        // then runs again every 20 ticks.
        if (--this.buckleValidateCooldown <= 0)
        {
            this.buckleValidateCooldown = BindingRopeConfig.buckleValidateIntervalTicks;
            MountLifecycleLogic.validateMountBuckle(this);
            // Validation may have killed the mount, so nothing further runs on a dead entity.
            if (this.field_70128_L)
            {
                return;
            }
        }

        EntityPlayer holder = this.getBuckleHolder();
        if (holder == null)
        {
            MountLifecycleLogic.dissolve(this, MountLifecycleLogic.DissolveReason.BUCKLE_LOST);
            return;
        }

        // Runs before the scan check, so a bound target found missing or dead is cleared and a new
        // scan can happen in this same tick.
        this.keepPassengerMounted();
        this.tickFollowAndPatrol(holder);

        if (this.boundTargetUuid == null)
        {
            this.tickBindScan(holder);
        }
    }

    private void tickFollowAndPatrol(EntityPlayer holder)
    {
        // Hover height is the holder's Y, plus 0.55 of holder.field_70131_O, plus the configured
        // offset.
        double flyY = holder.field_70163_u + holder.field_70131_O * 0.55D + BindingRopeConfig.patrolHeightOffset;
        double anchorX = holder.field_70165_t;
        double anchorY = flyY;
        double anchorZ = holder.field_70161_v;

        double dx = this.field_70165_t - anchorX;
        double dy = this.field_70163_u - anchorY;
        double dz = this.field_70161_v - anchorZ;
        double dist = Math.sqrt(dx * dx + dy * dy + dz * dz);

        // A jump happens only when the mount is far away and a free spot is found; otherwise the
        // normal patrol move below still pulls the mount toward the owner.
        if (dist >= BindingRopeConfig.teleportDistance && this.tryTeleportNear(anchorX, anchorY, anchorZ, flyY))
        {
            return;
        }

        this.patrolAngle += 0.04F;
        double radius = BindingRopeConfig.patrolRadius;
        // Target point lies on a circle of patrolRadius around the holder at patrolAngle, at hover
        // height.
        double targetX = anchorX + MathHelper.func_76134_b(this.patrolAngle) * radius;
        double targetY = flyY;
        double targetZ = anchorZ + MathHelper.func_76126_a(this.patrolAngle) * radius;

        this.moveToward(targetX, targetY, targetZ, BindingRopeConfig.patrolSpeed);
    }

    private void moveToward(double targetX, double targetY, double targetZ, double speed)
    {
        double dx = targetX - this.field_70165_t;
        double dy = targetY - this.field_70163_u;
        double dz = targetZ - this.field_70161_v;

        double lenSq = dx * dx + dy * dy + dz * dz;
        // Within 0.1 blocks (squared length below 0.01), motion is zeroed and no move is made,
        // which also avoids dividing by a near-zero length.
        if (lenSq < 0.01D)
        {
            this.field_70159_w = this.field_70181_x = this.field_70179_y = 0.0D;
            return;
        }

        // The direction is normalised, so each step has length speed; for example, dx=3, dz=4
        // gives len 5, and a speed of 0.2 gives motion (0.12, 0, 0.16).
        double len = Math.sqrt(lenSq);
        this.field_70159_w = dx / len * speed;
        this.field_70181_x = dy / len * speed;
        this.field_70179_y = dz / len * speed;

        this.func_70091_d(this.field_70159_w, this.field_70181_x, this.field_70179_y);
    }

    private boolean tryTeleportNear(double anchorX, double anchorY, double anchorZ, double flyY)
    {
        // Up to 10 random tries with offsets from -3 to 3 on each axis; Y stays at flyY, and false
        // is returned if every try fails.
        for (int i = 0; i < 10; i++)
        {
            int dx = this.field_70146_Z.nextInt(7) - 3;
            int dz = this.field_70146_Z.nextInt(7) - 3;
            // Skips spots too close to the anchor, e.g. (1,-1) is rejected while (2,0) is
            // accepted, so at least one axis must be 2 or more blocks out.
            if (Math.abs(dx) < 2 && Math.abs(dz) < 2)
            {
                continue;
            }

            double nx = anchorX + dx + 0.5D;
            double nz = anchorZ + dz + 0.5D;
            if (this.canTeleportTo(nx, flyY, nz))
            {
                this.func_70107_b(nx, flyY, nz);
                this.field_70179_y = 0.0D;
                this.field_70181_x = 0.0D;
                this.field_70159_w = 0.0D;
                return true;
            }
        }

        return false;
    }

    private boolean canTeleportTo(double x, double y, double z)
    {
        // Copies this entity's box shifted to the candidate point; the spot is accepted only if
        // func_72945_a returns an empty list for it.
        AxisAlignedBB box = this.field_70121_D.func_72329_c().func_72317_d(x - this.field_70165_t, y - this.field_70163_u, z - this.field_70161_v);
        return this.field_70170_p.func_72945_a(this, box).isEmpty();
    }

    private void tickBindScan(EntityPlayer owner)
    {
        // The failure cooldown takes priority; while it counts down, the scan cooldown is not
        // advanced.
        if (this.bindFailCooldown > 0)
        {
            --this.bindFailCooldown;
            return;
        }

        if (--this.bindScanCooldown > 0)
        {
            return;
        }

        // With the counter starting at 0, the first eligible tick scans, and later scans come
        // every bindScanIntervalTicks ticks.
        this.bindScanCooldown = BindingRopeConfig.bindScanIntervalTicks;

        EntityLivingBase target = this.findBindCandidate(owner);
        if (target == null)
        {
            return;
        }

        // With no buckle item found, this returns without the failure cooldown, so the next scan
        // retries after the normal interval.
        ItemStack buckle = MountLifecycleLogic.findBuckleForMount(this);
        if (buckle == null)
        {
            return;
        }

        // On success, the target rides this mount, its UUID is recorded and the buckle is updated;
        // on failure, scanning pauses for bindCooldownTicks ticks.
        if (BindUnbindLogic.tryBindFromMount(owner, target, buckle, this.getRopeLevel()))
        {
            target.func_70078_a(this);
            this.setBoundTargetUuid(target.func_110124_au());
            MountLifecycleLogic.syncBoundTargetToBuckle(this, target);
        }
        else
        {
            this.bindFailCooldown = BindingRopeConfig.bindCooldownTicks;
        }
    }

    private EntityLivingBase findBindCandidate(EntityPlayer owner)
    {
        double radius = BindingRopeConfig.bindScanRadius;
        // The box grows by the radius on every side, so the search area is a cube, not a sphere.
        AxisAlignedBB box = this.field_70121_D.func_72314_b(radius, radius, radius);
        List<EntityLivingBase> candidates = this.field_70170_p.func_72872_a(EntityLivingBase.class, box);

        EntityLivingBase nearest = null;
        double nearestDist = Double.MAX_VALUE;

        for (EntityLivingBase candidate : candidates)
        {
            if (!BindUnbindLogic.isTrackableTarget(owner, candidate))
            {
                continue;
            }

            // Keeps the candidate with the smallest func_70068_e value that passes
            // isTrackableTarget; on a tie the earlier one stays, and null is returned if none
            // passes.
            double dist = this.func_70068_e(candidate);
            if (dist < nearestDist)
            {
                nearestDist = dist;
                nearest = candidate;
            }
        }

        return nearest;
    }

    private void keepPassengerMounted()
    {
        if (this.boundTargetUuid == null)
        {
            return;
        }

        // Looks the target up by UUID in field_72996_f each tick; if it is missing, not living or
        // fails func_70089_S, the binding is cleared both here and on the buckle.
        Entity entity = this.findEntityByUuid(this.boundTargetUuid);
        if (!(entity instanceof EntityLivingBase))
        {
            this.setBoundTargetUuid(null);
            MountLifecycleLogic.clearBoundFromBuckle(this);
            return;
        }

        EntityLivingBase living = (EntityLivingBase) entity;
        if (!living.func_70089_S())
        {
            this.setBoundTargetUuid(null);
            MountLifecycleLogic.clearBoundFromBuckle(this);
            return;
        }

        if (living.field_70154_o != this)
        {
            living.func_70078_a(this);
        }

        // The rider takes this mount's field_70177_z and has field_70125_A set to zero.
        living.field_70177_z = this.field_70177_z;
        living.field_70125_A = 0.0F;
    }

    private Entity findEntityByUuid(UUID uuid)
    {
        // Linear scan that returns the first entity with a matching UUID, or null.
        for (Object obj : this.field_70170_p.field_72996_f)
        {
            if (obj instanceof Entity)
            {
                Entity entity = (Entity) obj;
                if (entity.func_110124_au().equals(uuid))
                {
                    return entity;
                }
            }
        }

        return null;
    }

    @Override
    public void func_70106_y()
    {
        // The field_70128_L guard makes releasePassenger run only on the first call, not again if
        // the mount is already dead.
        if (!this.field_70170_p.field_72995_K && !this.field_70128_L)
        {
            MountLifecycleLogic.releasePassenger(this);
        }
        super.func_70106_y();
    }

    @Override
    public void func_70043_V()
    {
        if (this.field_70153_n != null)
        {
            // The rider sits 0.22 of MOUNT_HEIGHT above this entity's Y plus the rider's own
            // func_70033_W offset, at the same X and Z; func_70042_X returns the same fraction.
            double seatY = this.field_70163_u + MOUNT_HEIGHT * 0.22D + this.field_70153_n.func_70033_W();
            this.field_70153_n.func_70107_b(this.field_70165_t, seatY, this.field_70161_v);
        }
    }

    @Override
    public double func_70042_X()
    {
        return MOUNT_HEIGHT * 0.22D;
    }

    @Override
    public boolean func_70067_L()
    {
        return false;
    }

    @Override
    public boolean func_70104_M()
    {
        return false;
    }

    @Override
    protected void func_70088_a()
    {
    }

    @Override
    protected void func_70037_a(NBTTagCompound tag)
    {
        this.patrolAngle = tag.func_74760_g("PatrolAngle");
        this.bindScanCooldown = tag.func_74762_e("BindScanCooldown");
        this.bindFailCooldown = tag.func_74762_e("BindFailCooldown");
        this.ropeLevel = tag.func_74762_e("RopeLevel");

        // Each UUID key is optional; an absent key leaves the field as it was, null for a freshly
        // built entity.
        if (tag.func_74764_b("Owner"))
        {
            this.ownerUuid = readUuid(tag, "Owner");
        }

        if (tag.func_74764_b("Buckle"))
        {
            this.buckleUuid = readUuid(tag, "Buckle");
        }

        if (tag.func_74764_b("BoundTarget"))
        {
            this.boundTargetUuid = readUuid(tag, "BoundTarget");
        }
    }

    @Override
    protected void func_70014_b(NBTTagCompound tag)
    {
        tag.func_74776_a("PatrolAngle", this.patrolAngle);
        tag.func_74768_a("BindScanCooldown", this.bindScanCooldown);
        tag.func_74768_a("BindFailCooldown", this.bindFailCooldown);
        tag.func_74768_a("RopeLevel", this.ropeLevel);

        if (this.ownerUuid != null)
        {
            writeUuid(tag, "Owner", this.ownerUuid);
        }

        if (this.buckleUuid != null)
        {
            writeUuid(tag, "Buckle", this.buckleUuid);
        }

        if (this.boundTargetUuid != null)
        {
            writeUuid(tag, "BoundTarget", this.boundTargetUuid);
        }
    }

    private static void writeUuid(NBTTagCompound tag, String key, UUID uuid)
    {
        NBTTagCompound uuidTag = new NBTTagCompound();
        // Written as a nested compound holding the two halves under "M" and "L"; readUuid rebuilds
        // the UUID from those same keys.
        uuidTag.func_74772_a("M", uuid.getMostSignificantBits());
        uuidTag.func_74772_a("L", uuid.getLeastSignificantBits());
        tag.func_74782_a(key, uuidTag);
    }

    private static UUID readUuid(NBTTagCompound tag, String key)
    {
        NBTTagCompound uuidTag = tag.func_74775_l(key);
        return new UUID(uuidTag.func_74763_f("M"), uuidTag.func_74763_f("L"));
    }

    public int getRopeLevel()
    {
        return this.ropeLevel;
    }

    public UUID getOwnerUuid()
    {
        return this.ownerUuid;
    }

    public UUID getBuckleUuid()
    {
        return this.buckleUuid;
    }

    public UUID getBoundTargetUuid()
    {
        return this.boundTargetUuid;
    }

    public void setBoundTargetUuid(UUID uuid)
    {
        this.boundTargetUuid = uuid;
    }

    public EntityPlayer getOwnerPlayer()
    {
        if (this.ownerUuid == null)
        {
            return null;
        }

        for (Object obj : this.field_70170_p.field_73010_i)
        {
            if (obj instanceof EntityPlayer)
            {
                EntityPlayer player = (EntityPlayer) obj;
                if (player.func_110124_au().equals(this.ownerUuid))
                {
                    return player;
                }
            }
        }

        return null;
    }

    public EntityPlayer getBuckleHolder()
    {
        // The holder is the player matching ownerUuid, not whoever carries the buckle item.
        return this.getOwnerPlayer();
    }

    public EntityLivingBase getBoundPassenger()
    {
        if (this.field_70153_n instanceof EntityLivingBase)
        {
            return (EntityLivingBase) this.field_70153_n;
        }
        return null;
    }

    public static boolean isHostileCandidate(EntityLivingBase entity, EntityPlayer owner)
    {
        // True for any EntityMob, or any player other than the owner, or an entity whose
        // func_110144_aD() is the owner; false otherwise. Because the player check comes first,
        // the owner gets false without reaching the last test.
        if (entity instanceof EntityMob)
        {
            return true;
        }

        if (entity instanceof EntityPlayer)
        {
            return entity != owner;
        }

        if (entity.func_110144_aD() == owner)
        {
            return true;
        }

        return false;
    }
}
