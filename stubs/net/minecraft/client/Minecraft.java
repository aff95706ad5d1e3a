// Stand-in for the game's Minecraft (stubs/; not part of the mod).
package net.minecraft.client;

import net.minecraft.client.gui.Font;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.RenderBuffers;
import net.minecraft.world.entity.Entity;
import org.jetbrains.annotations.Nullable;

/**
 * Singleton that holds the client's level, player, font, camera entity and render buffers; it is
 * built when the class loads and its fields are filled by the host, not by a running game.
 */
public class Minecraft {
    private static final Minecraft INSTANCE = new Minecraft();

    @Nullable
    public ClientLevel level;
    @Nullable
    public LocalPlayer player;
    public final Font font = new Font();
    private final RenderBuffers renderBuffers = new RenderBuffers();
    @Nullable
    private Entity cameraEntity;

    private Minecraft() {
    }

    public static Minecraft getInstance() {
        return INSTANCE;
    }

    @Nullable
    public Entity getCameraEntity() {
        return cameraEntity;
    }

    /** Host hook. */
    public void setCameraEntity(@Nullable Entity entity) {
        this.cameraEntity = entity;
    }

    public RenderBuffers renderBuffers() {
        return renderBuffers;
    }
}
