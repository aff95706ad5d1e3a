// Stand-in for the game's Camera (stubs/; not part of the mod).
package net.minecraft.client;

import net.minecraft.world.phys.Vec3;

public class Camera {
    private Vec3 position = Vec3.ZERO;

    public Vec3 getPosition() {
        return position;
    }

    /** Host hook. */
    public void setPosition(Vec3 position) {
        this.position = position;
    }
}
