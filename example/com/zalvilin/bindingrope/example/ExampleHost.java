// The start: a short example host that does the game's part for the mod on the stand-in host in
// stubs/ (loads the mod, starts a server, plays a deploy and a recall, draws one client frame).
// It is not part of the mod and is not packed into its jar.
package com.zalvilin.bindingrope.example;

import com.mojang.blaze3d.vertex.PoseStack;
import com.zalvilin.bindingrope.UnorthodoxBindingRopeMod;
import com.zalvilin.bindingrope.client.BindingRopeRendererRegistration;
import com.zalvilin.bindingrope.client.BindingRopeWrapRenderer;
import com.zalvilin.bindingrope.effect.ModEffects;
import com.zalvilin.bindingrope.entity.BindingRopeMountEntity;
import com.zalvilin.bindingrope.entity.ModEntities;
import com.zalvilin.bindingrope.item.ModItems;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Camera;
import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.LightTexture;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;
import net.minecraft.world.entity.monster.Zombie;
import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.config.ModConfig;
import net.neoforged.fml.event.config.ModConfigEvent;
import net.neoforged.fml.loading.FMLPaths;
import net.neoforged.neoforge.client.event.EntityRenderersEvent;
import net.neoforged.neoforge.client.event.RenderLevelStageEvent;
import net.neoforged.neoforge.common.ModConfigSpec;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.server.ServerAboutToStartEvent;
import net.neoforged.neoforge.event.tick.PlayerTickEvent;
import net.neoforged.neoforge.registries.RegisterEvent;

/**
 * Static entry points that play the game's part around the mod. start loads it and fires server
 * start, tick advances one level, and tooltip turns hover text into strings. main chains these
 * into one deploy-and-recall run and prints what happened.
 */
public final class ExampleHost {
    /**
     * Set only by start and never reset; a non-null value tells start that it already ran. Tests
     * post config, reload and creative-tab events on it, so start must come first.
     */
    public static IEventBus modBus;
    /**
     * Filled with the mod's configs by the mod's constructor; start loads each of them, and tests
     * read getConfigs().get(0) afterwards.
     */
    public static ModContainer container;

    private ExampleHost() {
    }

    /**
     * Load and server start, as the game does them. The mod's listeners sit on the static game
     * bus, so this runs once per JVM; later calls return at once.
     */
    public static synchronized void start(Path gameDir) {
        // Because the method is synchronized, a second caller waits and then finds the bus already
        // set, so the mod is never constructed twice.
        if (modBus != null) {
            return;
        }
        // Set before anything else so that paths from FMLPaths, such as the config folder main
        // prints, resolve under gameDir.
        FMLPaths.setGameDir(gameDir);
        modBus = BusBuilder.builder().build();
        container = new ModContainer(UnorthodoxBindingRopeMod.MODID);
        // Only the constructor's effects on modBus and container are kept; the instance itself is
        // dropped.
        new UnorthodoxBindingRopeMod(modBus, container);
        // Classes that the game finds through @EventBusSubscriber.
        NeoForge.EVENT_BUS.register(BindingRopeWrapRenderer.class);
        // Registered on the mod bus to match the class's MOD bus annotation, so the
        // RegisterRenderers event posted in drawFrame reaches it.
        modBus.register(BindingRopeRendererRegistration.class);
        // Posted after the listeners are attached, so the deferred registers fill the registries;
        // holders such as ModItems.BINDING_ROPE resolve only after this.
        modBus.post(new RegisterEvent());

        // Each spec is loaded before its Loading event is posted, so listeners already read loaded
        // values.
        for (ModConfig config : container.getConfigs()) {
            ((ModConfigSpec) config.getSpec()).load();
            modBus.post(new ModConfigEvent.Loading(config));
        }
        // Posted last, once registries and configs are ready; LoadAndLevelsTest shows that this
        // writes the entity level table into the config folder.
        NeoForge.EVENT_BUS.post(new ServerAboutToStartEvent());
    }

    /** One game tick: every entity ticks, then each player's post-tick event. */
    public static void tick(Level level) {
        // Entities already flagged removed are skipped rather than ticked.
        for (Entity entity : level.getAllEntities()) {
            if (!entity.isRemoved()) {
                entity.tick();
            }
        }
        // Iterates over a copy, so a listener that changes the level's players does not disturb
        // the loop.
        for (Player player : new ArrayList<>(level.players())) {
            NeoForge.EVENT_BUS.post(new PlayerTickEvent.Post(player));
        }
    }

    /**
     * Uses the normal, non-advanced flag and keeps only each line's plain string, so callers
     * compare text without styling.
     */
    public static List<String> tooltip(ItemStack stack, Level level) {
        List<Component> lines = new ArrayList<>();
        stack.getItem().appendHoverText(stack, Item.TooltipContext.of(level), lines, TooltipFlag.NORMAL);
        List<String> text = new ArrayList<>();
        lines.forEach(line -> text.add(line.getString()));
        return text;
    }

    public static void main(String[] args) {
        // The first argument, if given, is the game folder; otherwise target/example-game under
        // the working directory is used.
        start(Path.of(args.length > 0 ? args[0] : "target/example-game"));
        System.out.println("Entity level template: " + FMLPaths.CONFIGDIR.get().resolve("unorthodoxbindingrope-entity-levels.json"));

        ServerLevel level = new ServerLevel(Level.OVERWORLD);
        ServerPlayer player = new ServerPlayer(level, "Steve");
        player.setPos(0.5D, 64.0D, 0.5D);
        level.addFreshEntity(player);
        // On the curve VanillaXpHelper gives (7, 9, 11 and 13 points for levels 0 to 3), 30 points
        // reach level 3 with 3 of 13 toward the next. report prints level and progress so changes
        // from deploy and recall show.
        player.giveExperiencePoints(30);
        ItemStack rope = new ItemStack(ModItems.BINDING_ROPE.get());
        player.setItemInHand(InteractionHand.MAIN_HAND, rope);
        // Placed 4 blocks along x from the player, inside the default scan radius of 8 that
        // LoadAndLevelsTest checks.
        Zombie zombie = EntityType.ZOMBIE.create(level);
        zombie.setPos(4.5D, 64.0D, 0.5D);
        level.addFreshEntity(zombie);

        System.out.println("== Rope tooltip");
        tooltip(rope, level).forEach(line -> System.out.println("  " + line));

        System.out.println("== Deploy (right-click)");
        // After this use, nothing more is called on the item until recall; binding is driven only
        // by ticks.
        rope.getItem().use(level, player, InteractionHand.MAIN_HAND);
        int ticks = 0;
        // Stops as soon as the zombie rides a rope mount, or after 200 ticks so the run always
        // ends; the printed count shows how long binding took.
        while (ticks < 200 && !(zombie.getVehicle() instanceof BindingRopeMountEntity)) {
            tick(level);
            ticks++;
        }
        System.out.println("Ticks run: " + ticks);
        report(player, zombie, level);

        System.out.println("== One client frame");
        drawFrame(level, player);

        System.out.println("== Recall (right-click)");
        // Chat from the deploy is cleared so the second report shows only what the recall sends.
        player.getMessages().clear();
        // A second use of the held rope is the recall step of the run.
        rope.getItem().use(level, player, InteractionHand.MAIN_HAND);
        report(player, zombie, level);
    }

    private static void report(ServerPlayer player, Zombie zombie, Level level) {
        ItemStack held = player.getMainHandItem();
        System.out.println("Held rope tooltip:");
        tooltip(held, level).forEach(line -> System.out.println("  " + line));
        System.out.println("Chat:");
        player.getMessages().forEach(message -> System.out.println("  " + message.getString()));
        System.out.println("Player XP level " + player.experienceLevel + ", progress " + player.experienceProgress);
        System.out.println("Zombie has Bound: " + zombie.hasEffect(ModEffects.BOUND)
                + ", rides the mount: " + (zombie.getVehicle() instanceof BindingRopeMountEntity));
    }

    /**
     * Copies the server's entities into a client level and draws one frame. Each rope mount goes
     * through the renderer got from RegisterRenderers, then the after-entities stage event is
     * posted for the game-bus wrap renderer. Finally the vertex counts per render type that the
     * shared buffer source recorded are printed.
     */
    private static void drawFrame(ServerLevel level, ServerPlayer player) {
        Minecraft minecraft = Minecraft.getInstance();
        ClientLevel clientLevel = new ClientLevel(Level.OVERWORLD);
        for (Entity entity : level.getAllEntities()) {
            clientLevel.addFreshEntity(entity);
        }
        minecraft.level = clientLevel;
        minecraft.player = new LocalPlayer(clientLevel, player.getName().getString());
        minecraft.setCameraEntity(player);
        MultiBufferSource.BufferSource buffers = minecraft.renderBuffers().bufferSource();
        // Counts are cleared first so the printout covers this frame only.
        buffers.clearDrawn();

        EntityRenderersEvent.RegisterRenderers renderers = new EntityRenderersEvent.RegisterRenderers();
        // The event reaches BindingRopeRendererRegistration only because start put it on modBus,
        // so start must run before this.
        modBus.post(renderers);
        EntityRendererProvider<BindingRopeMountEntity> provider = renderers.getProvider(ModEntities.BINDING_ROPE_MOUNT.get());
        for (Entity entity : clientLevel.entitiesForRendering()) {
            if (entity instanceof BindingRopeMountEntity mount) {
                // One renderer per mount, with the mount's yaw, partial tick 0 and full-bright
                // packed light (sky 15, block 15).
                provider.create(new EntityRendererProvider.Context())
                        .render(mount, mount.getYRot(), 0.0F, new PoseStack(), buffers, LightTexture.pack(15, 15));
            }
        }
        // Flushes the mount geometry before the stage event adds its own.
        buffers.endBatch();

        Camera camera = new Camera();
        // 1.62 is the standing eye height, so the camera sits where the player looks from.
        camera.setPosition(player.position().add(0.0D, 1.62D, 0.0D));
        // The partial-tick function always returns 0, matching the 0 used for the mounts above.
        NeoForge.EVENT_BUS.post(new RenderLevelStageEvent(RenderLevelStageEvent.Stage.AFTER_ENTITIES,
                paused -> 0.0F, new PoseStack(), camera));
        minecraft.renderBuffers().bufferSource().drawnVertexCounts()
                .forEach((type, count) -> System.out.println("  " + type + ": " + count + " vertices"));
    }
}
