/*
 * Sends block entity data packets through the server player's connection to a chest in a Fabric
 * world. A packet with CustomName sets the name on the client, and a later packet carrying only
 * the sydevex:ClearCustomName flag must remove it.
 */
package com.sydevex.client.mixin;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import com.sydevex.TestGame;

import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.ChestBlockEntity;

import org.junit.jupiter.api.Test;

/** The clear-name flag of a block entity data packet. */
class ClientboundBlockEntityDataPacketMixinTest {
    @Test
    void theClearFlagLeavesTheClientsChestUnnamedAndOtherDataKeepsTheName() throws Exception {
        Minecraft mc = TestGame.play("fabric");
        BlockPos pos = new BlockPos(0, 64, 3);
        mc.place(pos, Blocks.CHEST);
        // The client's chest object is fetched once and read again after each packet, with one
        // tick for the packet to arrive.
        ChestBlockEntity chest = (ChestBlockEntity) mc.f_91073_.m_7702_(pos);

        CompoundTag named = new CompoundTag();
        named.m_128359_("CustomName", Component.Serializer.m_130703_(Component.m_237113_("Kept")));
        mc.getServerPlayer().connection.send(new ClientboundBlockEntityDataPacket(pos, named));
        mc.tick();
        assertEquals("Kept", chest.m_7770_().getString());

        CompoundTag clear = new CompoundTag();
        // This tag has no CustomName at all, so the name is removed by the flag alone.
        clear.putBoolean("sydevex:ClearCustomName", true);
        mc.getServerPlayer().connection.send(new ClientboundBlockEntityDataPacket(pos, clear));
        mc.tick();
        assertNull(chest.m_7770_());
    }
}
