package com.sydevex;

import java.nio.file.Files;
import java.nio.file.Path;

import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.block.Blocks;
import net.minecraftforge.fml.ModLoader;

/**
 * Boots the mod once per test JVM the way the named loader does, in a fresh game directory,
 * and starts worlds for the tests to play in.
 */
public final class TestGame {
    /**
     * Shared by every test in the JVM, so worlds, config and window size carry over from one test
     * to the next.
     */
    private static Minecraft minecraft;

    private TestGame() {
    }

    /**
     * Only the first call boots, and its loader sticks: later calls return the same game whatever
     * loader they pass.
     */
    public static Minecraft boot(String loader) throws Exception {
        if (minecraft == null) {
            Path gameDir = Files.createTempDirectory("sydevex-test");
            minecraft = "forge".equals(loader) ? ModLoader.launch(gameDir) : FabricLoader.launch(gameDir);
        }
        return minecraft;
    }

    /** Leaves any world, starts a new singleplayer one and lets the login and the chunks arrive. */
    public static Minecraft play(String loader) throws Exception {
        Minecraft mc = boot(loader);
        if (mc.getServer() != null) {
            mc.leave();
        }
        // A world left over from an earlier test is left first, so each test starts in a fresh
        // one.
        mc.startSingleplayer("Test World");
        // Two ticks: one for the login, one for the chunks.
        mc.tick();
        mc.tick();
        return mc;
    }

    /** Places a double chest facing the player (who stands north of it): {@code left} and the block east of it. */
    public static void placeDoubleChest(Minecraft mc, BlockPos left) {
        mc.place(left, Blocks.CHEST);
        mc.place(left.m_121945_(Direction.EAST), Blocks.CHEST);
        // One tick lets the second half join the first as a double chest.
        mc.tick();
    }

    public static void ticks(Minecraft mc, int count) {
        for (int i = 0; i < count; i++) {
            mc.tick();
        }
    }
}
