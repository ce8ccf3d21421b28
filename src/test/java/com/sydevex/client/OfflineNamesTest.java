/*
 * Joins, on Fabric, a server object started without the mod, and checks that renames then stay on
 * the client. The server's block entity stays unnamed, while the name is written to
 * sydevex-client-names.json under a key for that server and one entry per position. Setup reuses
 * the booted game, leaves any world and joins before each test. One test rejoins to see saved
 * names applied again, one pairs a new chest with a named one, and one fills the store past its
 * cap.
 */
package com.sydevex.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sydevex.TestGame;
import com.sydevex.client.chest.ClientOfflineNames;

import java.nio.file.Files;

import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ServerData;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.Nameable;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** On a server without Sydevex, names are kept on the client, per server, on Fabric. */
class OfflineNamesTest {
    private static final BlockPos LEFT = new BlockPos(0, 64, 3);
    private static final BlockPos RIGHT = new BlockPos(1, 64, 3);
    /**
     * The address is mixed case, but the saved key is remote:play.example.net, so the stored key
     * is lowercased and carries a remote: prefix.
     */
    private static final ServerData SERVER = new ServerData("Example", "Play.Example.net");

    /**
     * JUnit builds a new test instance for each test method, so every test gets its own server.
     */
    private final MinecraftServer vanilla = new MinecraftServer("Vanilla", false);
    private Minecraft mc;

    @BeforeEach
    void joinAServerWithoutSydevex() throws Exception {
        mc = TestGame.boot("fabric");
        // Any world still loaded is left first. Offline mode must be on once the join with the
        // vanilla server is done.
        if (mc.getServer() != null) {
            mc.leave();
        }
        mc.join(vanilla, SERVER);
        TestGame.ticks(mc, 2);
        assertTrue(ClientOfflineNames.isOfflineMode());
    }

    private String clientName(BlockPos pos) {
        Component name = ((Nameable) mc.f_91073_.m_7702_(pos)).m_7770_();
        return name == null ? null : name.getString();
    }

    private JsonObject savedNames() throws Exception {
        // Reads the file from disk, so each assert sees what was written there and not only what
        // is held in memory.
        String json = Files.readString(FabricLoader.getInstance().getConfigDir().resolve("sydevex-client-names.json"));
        return JsonParser.parseString(json).getAsJsonObject().getAsJsonObject("servers").getAsJsonObject("remote:play.example.net");
    }

    @Test
    void aRenameIsNotSentButSavedAndAppliedAgainOnTheNextJoin() throws Exception {
        TestGame.placeDoubleChest(mc, LEFT);
        // RIGHT is renamed, yet the entry is keyed on LEFT's position (0|64|3), so a double chest
        // is saved under one half.
        Gui.rename(mc, RIGHT, "Loot");
        assertNull(((Nameable) vanilla.overworld().m_7702_(RIGHT)).m_7770_());
        assertEquals("Loot", savedNames().get("minecraft:overworld|0|64|3").getAsString());

        // Leaving turns offline mode off. On the next join the saved name is put back on both
        // halves, with three ticks for the world to arrive.
        mc.leave();
        assertFalse(ClientOfflineNames.isOfflineMode());
        mc.join(vanilla, SERVER);
        TestGame.ticks(mc, 3);
        assertEquals("Loot", clientName(LEFT));
        assertEquals("Loot", clientName(RIGHT));
    }

    @Test
    void aChestJoiningANamedOneOnTheClientSharesItsName() throws Exception {
        BlockPos named = new BlockPos(0, 64, 6);
        mc.place(named, Blocks.CHEST);
        mc.tick();
        Gui.rename(mc, named, "Wool");
        // The new chest at x 1 joins the named one and shows its name at once, with no tick, while
        // the vanilla server never gets the name.
        mc.place(new BlockPos(1, 64, 6), Blocks.CHEST);
        assertEquals("Wool", clientName(new BlockPos(1, 64, 6)));
        assertNull(((Nameable) vanilla.overworld().m_7702_(named)).m_7770_());
    }

    @Test
    void atMost512NamesAreKeptForAServerTheOldestDropped() throws Exception {
        Level level = mc.f_91073_;
        // The loop runs 513 times, from 0 to 512 inclusive, one more than the cap. Box 0, the
        // oldest, is dropped, and Box 512 is kept.
        for (int i = 0; i <= 512; i++) {
            ClientOfflineNames.remember(level, new BlockPos(i, 70, 0), null, Component.m_237113_("Box " + i));
        }
        JsonObject names = savedNames();
        assertEquals(512, names.size());
        assertFalse(names.has("minecraft:overworld|0|70|0"));
        assertEquals("Box 512", names.get("minecraft:overworld|512|70|0").getAsString());
    }
}
