/*
 * Writes payloads with the common SydevexNetworking writers and reads them back with the Forge
 * packet decoders, so both sides must agree on the byte layout. It also pins how missing names
 * come out: a null rename decodes as the empty string, while a null or blank sync name decodes as
 * no name at all.
 */
package com.sydevex.network;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import com.sydevex.forge.network.ForgeNetworking;

import net.minecraft.core.BlockPos;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.chat.Component;

import org.junit.jupiter.api.Test;

class SydevexNetworkingTest {
    /**
     * Negative x and y and a large z show that the position encoding keeps both sign and range.
     */
    private static final BlockPos POS = new BlockPos(-1234, -60, 98765);

    @Test
    void renamePayloadIsReadBackByTheForgeDecoder() {
        FriendlyByteBuf buf = new FriendlyByteBuf();
        // The section-sign formatting code inside the name must come back unchanged.
        SydevexNetworking.writeRenamePayload(buf, POS, "Ore §bcave");
        // Decoded from a new buffer over the written bytes, as a receiver would get them.
        ForgeNetworking.RenameChestPacket packet = ForgeNetworking.RenameChestPacket.decode(new FriendlyByteBuf(buf.toByteArray()));
        assertEquals(POS, packet.pos());
        assertEquals("Ore §bcave", packet.name());

        buf = new FriendlyByteBuf();
        // A null rename name is expected to be written so that it decodes as the empty string.
        SydevexNetworking.writeRenamePayload(buf, POS, null);
        assertEquals("", ForgeNetworking.RenameChestPacket.decode(buf).name());
    }

    @Test
    void syncPayloadCarriesTheNameAndABlankNameArrivesAsNoName() {
        FriendlyByteBuf buf = new FriendlyByteBuf();
        SydevexNetworking.writeSyncPayload(buf, POS, Component.m_237113_("Tools"));
        ForgeNetworking.SyncStorageNamePacket packet = ForgeNetworking.SyncStorageNamePacket.decode(buf);
        assertEquals(POS, packet.pos());
        assertEquals("Tools", packet.customName().getString());

        // A null name and a whitespace-only name must both decode to null, not to an empty
        // component.
        for (Component blank : new Component[] {null, Component.m_237113_("   ")}) {
            buf = new FriendlyByteBuf();
            SydevexNetworking.writeSyncPayload(buf, POS, blank);
            assertNull(ForgeNetworking.SyncStorageNamePacket.decode(buf).customName());
        }
    }
}
