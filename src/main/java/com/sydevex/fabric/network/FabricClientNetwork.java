package com.sydevex.fabric.network;

import com.sydevex.client.chest.ClientOfflineNames;
import com.sydevex.client.network.SydevexClientNetworking;
import com.sydevex.network.SydevexNetworking;
import com.sydevex.platform.ClientNetwork;

import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientChunkEvents;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayConnectionEvents;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.fabricmc.fabric.api.networking.v1.PacketByteBufs;
import net.minecraft.class_2338;
import net.minecraft.class_2540;

public final class FabricClientNetwork implements ClientNetwork {

	@Override
	public void register() {
		SydevexClientNetworking.loadOfflineNames();

		ClientPlayConnectionEvents.JOIN.register((handler, sender, client) ->
			client.execute(SydevexClientNetworking::onClientJoin));
		ClientPlayConnectionEvents.DISCONNECT.register((handler, client) ->
			SydevexClientNetworking.onClientDisconnect());
		ClientChunkEvents.CHUNK_LOAD.register((world, chunk) -> {
			if (ClientOfflineNames.isOfflineMode()) {
				ClientOfflineNames.applyChunk(world, chunk);
			}
		});

		ClientPlayNetworking.registerGlobalReceiver(SydevexNetworking.SYNC_STORAGE_NAME, (client, handler, buf, responseSender) -> {
			class_2338 pos = buf.method_10811();
			boolean hasName = buf.readBoolean();
			String name = hasName ? buf.method_10800(50) : null;
			client.execute(() ->
				SydevexClientNetworking.handleSyncStorageName(client, pos, hasName, name));
		});
	}

	@Override
	public boolean serverHasSydevex() {
		return ClientPlayNetworking.canSend(SydevexNetworking.RENAME_CHEST);
	}

	@Override
	public void sendRenameStorage(class_2338 pos, String name) {
		if (!serverHasSydevex()) {
			return;
		}
		class_2540 buf = PacketByteBufs.create();
		SydevexNetworking.writeRenamePayload(buf, pos, name);
		ClientPlayNetworking.send(SydevexNetworking.RENAME_CHEST, buf);
	}
}
