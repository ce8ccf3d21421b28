/*
 * Tests the mod booted for Fabric in a new singleplayer world. A rename sent by the client
 * networking must reach both chest halves on the server and come back to the client's block
 * entities and to ClientStorageNames. Using blocks must record a rename mode and the last storage
 * position. Chunk data sent on a rejoin must carry the stored name.
 */
package com.sydevex.fabric;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.sydevex.TestGame;
import com.sydevex.chest.RenameUiMode;
import com.sydevex.client.SydevexClient;
import com.sydevex.client.chest.ClientStorageNames;
import com.sydevex.client.network.SydevexClientNetworking;

import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.ChestBlockEntity;

import org.junit.jupiter.api.Test;

/** Boot, click tracking, server rename and name sync with the mod booted as Fabric Loader boots it, from fabric.mod.json. */
class SydevexFabricTest {
    private static final BlockPos LEFT = new BlockPos(0, 64, 3);
    private static final BlockPos RIGHT = new BlockPos(1, 64, 3);

    @Test
    void renameSentFromTheClientNamesBothHalvesOnTheServerAndComesBack() throws Exception {
        Minecraft mc = TestGame.play("fabric");
        // The integrated server runs the mod, so the client must see it as present before any
        // rename is sent.
        assertTrue(SydevexClientNetworking.serverHasSydevex());
        TestGame.placeDoubleChest(mc, LEFT);
        // RIGHT is opened so that the server's open-menu rule lets the rename through, and two
        // ticks let the menu arrive.
        mc.use(RIGHT);
        TestGame.ticks(mc, 2);

        SydevexClientNetworking.sendRenameStorage(RIGHT, "Loot");
        TestGame.ticks(mc, 2);

        // Each half is checked three ways: the server block entity, the client block entity and
        // ClientStorageNames.
        for (BlockPos pos : new BlockPos[] {LEFT, RIGHT}) {
            assertEquals("Loot", ((ChestBlockEntity) mc.getServer().overworld().m_7702_(pos)).m_7770_().getString());
            assertEquals("Loot", ((ChestBlockEntity) mc.f_91073_.m_7702_(pos)).m_7770_().getString());
            assertEquals("Loot", ClientStorageNames.get(mc.f_91073_, pos).getString());
        }
    }

    @Test
    void useRecordsTheStorageAndItsRenameMode() throws Exception {
        Minecraft mc = TestGame.play("fabric");
        BlockPos chest = new BlockPos(0, 64, 3);
        BlockPos barrel = new BlockPos(3, 64, 3);
        BlockPos stone = new BlockPos(-3, 64, 3);
        mc.place(chest, Blocks.CHEST);
        mc.place(barrel, Blocks.BARREL);
        mc.place(stone, Blocks.STONE);

        // Each use leaves a mode that is read once: TITLE for the chest, SIDE for the barrel, NONE
        // for stone. Using stone leaves the last storage position at the barrel.
        mc.use(chest);
        assertEquals(RenameUiMode.TITLE, SydevexClient.consumePendingUiMode());
        mc.use(barrel);
        assertEquals(RenameUiMode.SIDE, SydevexClient.consumePendingUiMode());
        assertEquals(barrel, SydevexClient.getLastStoragePos());
        mc.use(stone);
        assertEquals(RenameUiMode.NONE, SydevexClient.consumePendingUiMode());
        assertEquals(barrel, SydevexClient.getLastStoragePos());
    }

    @Test
    void chunkDataSentOnJoinCarriesTheNameOfRenameableStorage() throws Exception {
        Minecraft mc = TestGame.play("fabric");
        TestGame.placeDoubleChest(mc, LEFT);
        mc.use(LEFT);
        TestGame.ticks(mc, 2);
        SydevexClientNetworking.sendRenameStorage(LEFT, "Ores");
        TestGame.ticks(mc, 2);
        // A newly built chest has no CustomName in what m_5995_ returns; this is the baseline for
        // the rejoin check.
        ChestBlockEntity unnamed = new ChestBlockEntity(LEFT, Blocks.CHEST.defaultBlockState());
        assertFalse(unnamed.m_5995_().contains("CustomName"));

        var server = mc.getServer();
        // After leaving and joining the same server again, RIGHT, which the server named as LEFT's
        // partner, arrives named Ores while ClientStorageNames holds nothing for it, so the name
        // came with the chunk data.
        mc.leave();
        mc.join(server, null);
        TestGame.ticks(mc, 2);
        assertEquals("Ores", ((ChestBlockEntity) mc.f_91073_.m_7702_(RIGHT)).m_7770_().getString());
        assertNull(ClientStorageNames.get(mc.f_91073_, RIGHT));
    }
}
