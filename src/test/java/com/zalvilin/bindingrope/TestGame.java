package com.zalvilin.bindingrope;

import com.zalvilin.bindingrope.example.ExampleHost;
import com.zalvilin.bindingrope.item.ModItems;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

/**
 * The mod as the example's start joins it (constructed once, holders bound, server started in a
 * fresh game folder), plus small worlds for the tests.
 */
public final class TestGame {
    public static final Path GAME_DIR;

    static {
        try {
            GAME_DIR = Files.createTempDirectory("binding-rope-game");
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        ExampleHost.start(GAME_DIR);
    }

    private TestGame() {
    }

    public static ServerLevel level() {
        return new ServerLevel(Level.OVERWORLD);
    }

    /** A player at the origin with the given XP points and a new rope in the main hand. */
    public static ServerPlayer playerWithRope(ServerLevel level, int xpPoints) {
        ServerPlayer player = new ServerPlayer(level, "Steve");
        player.setPos(0.5D, 64.0D, 0.5D);
        level.addFreshEntity(player);
        player.giveExperiencePoints(xpPoints);
        player.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(ModItems.BINDING_ROPE.get()));
        return player;
    }

    public static Zombie zombie(ServerLevel level, double x, double z) {
        Zombie zombie = new Zombie(level);
        zombie.setPos(x, 64.0D, z);
        level.addFreshEntity(zombie);
        return zombie;
    }

    /** Right-clicks the main-hand item as the game does. */
    public static void use(ServerPlayer player, ServerLevel level) {
        player.getMainHandItem().getItem().use(level, player, InteractionHand.MAIN_HAND);
    }

    public static void tick(Level level, int ticks) {
        for (int i = 0; i < ticks; i++) {
            ExampleHost.tick(level);
        }
    }

    public static List<String> messages(ServerPlayer player) {
        return player.getMessages().stream().map(Component::getString).toList();
    }
}
