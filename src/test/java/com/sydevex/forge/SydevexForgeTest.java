/*
 * Drives one client through TestGame with Forge selected. The first test opens a double chest,
 * sends a rename over the mod's channel and checks that both halves carry the name on the server
 * and on the client. The second test joins a bare MinecraftServer instead. It checks that the
 * client then reports no Sydevex server and enters offline mode, that a rename leaves the server's
 * chest unnamed, and that leaving ends offline mode.
 */
package com.sydevex.forge;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.sydevex.TestGame;
import com.sydevex.chest.RenameUiMode;
import com.sydevex.client.SydevexClient;
import com.sydevex.client.chest.ClientOfflineNames;
import com.sydevex.client.network.SydevexClientNetworking;

import java.nio.file.Files;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ServerData;
import net.minecraft.core.BlockPos;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.level.block.entity.ChestBlockEntity;
import net.minecraftforge.fml.loading.FMLPaths;

import org.junit.jupiter.api.Test;

/** Boot, server rename, name sync and offline mode with the mod booted as Forge boots it, from mods.toml and its annotations. */
class SydevexForgeTest {
    /**
     * Neighbours on x at the same height; the test expects placeDoubleChest at LEFT to make RIGHT
     * the other half, since both must end up named.
     */
    private static final BlockPos LEFT = new BlockPos(0, 64, 3);
    private static final BlockPos RIGHT = new BlockPos(1, 64, 3);

    @Test
    void theModIsConstructedAndItsChannelCarriesARenameBothWays() throws Exception {
        Minecraft mc = TestGame.play("forge");
        // Booting must have written the client config into Forge's config directory.
        assertTrue(Files.isRegularFile(FMLPaths.CONFIGDIR.get().resolve("sydevex-client.json")));
        TestGame.placeDoubleChest(mc, LEFT);
        mc.use(LEFT);
        // The click at LEFT must leave TITLE as the pending rename UI mode.
        assertEquals(RenameUiMode.TITLE, SydevexClient.consumePendingUiMode());
        // Each tick runs the client's queued tasks before the server's tick, so two ticks give a
        // packet time to reach the server and a reply time to reach back.
        TestGame.ticks(mc, 2);

        SydevexClientNetworking.sendRenameStorage(LEFT, "Tools");
        TestGame.ticks(mc, 2);

        // The server holds the name and the client reads its own level, so the second check only
        // passes if the sync came back.
        for (BlockPos pos : new BlockPos[] {LEFT, RIGHT}) {
            assertEquals("Tools", ((ChestBlockEntity) mc.getServer().overworld().m_7702_(pos)).m_7770_().getString());
            assertEquals("Tools", ((ChestBlockEntity) mc.f_91073_.m_7702_(pos)).m_7770_().getString());
        }
    }

    @Test
    void aServerWithoutTheChannelPutsTheClientInOfflineMode() throws Exception {
        Minecraft mc = TestGame.boot("forge");
        // Leave any world that boot opened, so the join below is the only connection.
        if (mc.getServer() != null) {
            mc.leave();
        }
        // Built directly, not started through the mod; the test expects it to offer none of the
        // mod's channels, and the ServerData makes the join look remote.
        MinecraftServer vanilla = new MinecraftServer("Vanilla", false);
        mc.join(vanilla, new ServerData("Example", "play.example.net"));
        TestGame.ticks(mc, 2);
        assertFalse(SydevexClientNetworking.serverHasSydevex());
        assertTrue(ClientOfflineNames.isOfflineMode());

        TestGame.placeDoubleChest(mc, LEFT);
        mc.use(LEFT);
        TestGame.ticks(mc, 2);
        SydevexClientNetworking.sendRenameStorage(LEFT, "Tools");
        TestGame.ticks(mc, 2);
        // With no channel on the server, the rename must never arrive, so the chest stays unnamed.
        assertNull(((ChestBlockEntity) vanilla.overworld().m_7702_(LEFT)).m_7770_());

        mc.leave();
        // Leaving must end offline mode so that the next join starts from a fresh check.
        assertFalse(ClientOfflineNames.isOfflineMode());
    }
}
