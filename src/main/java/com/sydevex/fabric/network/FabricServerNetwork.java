/*
 * Receives clients' rename requests and sends name-sync packets. Decoded requests go to the shared
 * handler on the server thread. A broadcast reuses the single-player send once for each player
 * tracking the block entity, and each send builds its own buffer.
 */
package com.sydevex.fabric.network;

import com.sydevex.Sydevex;
import com.sydevex.network.SydevexNetworking;
import com.sydevex.platform.ServerNetwork;

import net.fabricmc.fabric.api.networking.v1.PacketByteBufs;
import net.fabricmc.fabric.api.networking.v1.PlayerLookup;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.core.BlockPos;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.server.level.ServerPlayer;

import org.jetbrains.annotations.Nullable;

public final class FabricServerNetwork implements ServerNetwork {

	@Override
	public void register() {
		ServerPlayNetworking.registerGlobalReceiver(SydevexNetworking.RENAME_CHEST, (server, player, handler, buf, responseSender) -> {
			BlockPos pos = buf.m_130135_();
			// The cap matches the client's send limit, so longer names fail to decode here.
			String name = buf.m_130136_(Sydevex.MAX_CHEST_NAME_LENGTH);
			// Values are decoded before scheduling, so only the decoded values reach the server
			// thread.
			server.execute(() -> SydevexNetworking.handleRenameRequest(player, pos, name));
		});
	}

	@Override
	public void broadcastStorageName(BlockEntity blockEntity, @Nullable Component customName) {
		BlockPos pos = blockEntity.m_58899_();
		// If no player is tracking the block entity, nothing is sent.
		for (ServerPlayer tracking : PlayerLookup.tracking(blockEntity)) {
			sendStorageName(tracking, pos, customName);
		}
	}

	@Override
	public void sendStorageName(ServerPlayer player, BlockPos pos, @Nullable Component customName) {
		FriendlyByteBuf buf = PacketByteBufs.create();
		SydevexNetworking.writeSyncPayload(buf, pos, customName);
		ServerPlayNetworking.send(player, SydevexNetworking.SYNC_STORAGE_NAME, buf);
	}
}
