// Stand-in for the game's PathNavigation (stubs/; not part of the mod).
package net.minecraft.world.entity.ai.navigation;

import net.minecraft.world.entity.Mob;
import net.minecraft.world.phys.Vec3;

import org.jetbrains.annotations.Nullable;

/** Keeps where the mob was sent; the stand-in does not walk it there. */
public class PathNavigation {
    protected final Mob mob;
    @Nullable private Vec3 destination;

    public PathNavigation(Mob mob) {
        this.mob = mob;
    }

    /** Host hook. */
    public boolean moveTo(double x, double y, double z, double speed) {
        destination = new Vec3(x, y, z);
        return true;
    }

    /** Host hook: true when the mob has nowhere to go. */
    public boolean isDone() {
        return destination == null;
    }

    public void stop() {
        destination = null;
    }
}
