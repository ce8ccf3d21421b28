/*
 * Hooks client-side storage naming into Fabric events. Registration loads offline names first,
 * then handles join on the client thread, disconnect, chunk loads and the server's name-sync
 * packet. Sync packets are decoded on the receiving thread, and the client-thread handler gets
 * only the decoded values. Rename requests are sent only when the server accepts the rename
 * channel.
 */
package com.sydevex.fabric.network;

import com.sydevex.Sydevex;
import com.sydevex.client.chest.ClientOfflineNames;
import com.sydevex.client.network.SydevexClientNetworking;
import com.sydevex.network.SydevexNetworking;
import com.sydevex.platform.ClientNetwork;

import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientChunkEvents;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayConnectionEvents;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.fabricmc.fabric.api.networking.v1.PacketByteBufs;
import net.minecraft.core.BlockPos;
import net.minecraft.network.FriendlyByteBuf;

public final class FabricClientNetwork implements ClientNetwork {

	@Override
	public void register() {
		SydevexClientNetworking.loadOfflineNames();

		ClientPlayConnectionEvents.JOIN.register((handler, sender, client) ->
			client.execute(SydevexClientNetworking::onClientJoin));
		ClientPlayConnectionEvents.DISCONNECT.register((handler, client) ->
			SydevexClientNetworking.onClientDisconnect());
		ClientChunkEvents.CHUNK_LOAD.register((world, chunk) -> {
			// Offline names are applied to each chunk as it loads, and only while offline mode is
			// on.
			if (ClientOfflineNames.isOfflineMode()) {
				ClientOfflineNames.applyChunk(world, chunk);
			}
		});

		ClientPlayNetworking.registerGlobalReceiver(SydevexNetworking.SYNC_STORAGE_NAME, (client, handler, buf, responseSender) -> {
			// The read order (position, flag, optional name) must match what the server writes,
			// and must finish before client.execute.
			BlockPos pos = buf.m_130135_();
			boolean hasName = buf.readBoolean();
			// Without the flag no string follows, so name is null; a name longer than the cap
			// fails to decode.
			String name = hasName ? buf.m_130136_(Sydevex.MAX_CHEST_NAME_LENGTH) : null;
			client.execute(() ->
				SydevexClientNetworking.handleSyncStorageName(client, pos, hasName, name));
		});
	}

	@Override
	public boolean serverHasSydevex() {
		return ClientPlayNetworking.canSend(SydevexNetworking.RENAME_CHEST);
	}

	@Override
	public void sendRenameStorage(BlockPos pos, String name) {
		// Servers without the channel get nothing, and the rename is silently dropped.
		if (!serverHasSydevex()) {
			return;
		}
		FriendlyByteBuf buf = PacketByteBufs.create();
		SydevexNetworking.writeRenamePayload(buf, pos, name);
		ClientPlayNetworking.send(SydevexNetworking.RENAME_CHEST, buf);
	}
}
