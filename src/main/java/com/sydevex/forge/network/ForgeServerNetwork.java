/*
 * Forge server network adapter that pushes storage names to clients over the Forge channel.
 * broadcastStorageName reaches every player tracking the block's chunk, while sendStorageName goes
 * to one player. register does nothing here.
 */
package com.sydevex.forge.network;

import com.sydevex.platform.ServerNetwork;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.chunk.LevelChunk;
import net.minecraftforge.network.PacketDistributor;

import org.jetbrains.annotations.Nullable;

public final class ForgeServerNetwork implements ServerNetwork {

	@Override
		public void register() {
		}


	@Override
	public void broadcastStorageName(BlockEntity blockEntity, @Nullable Component customName) {
		// Returns early unless the block entity's level is a ServerLevel, so broadcasts go out
		// only from a server level.
		if (!(blockEntity.m_58904_() instanceof ServerLevel serverLevel)) {
			return;
		}
		BlockPos pos = blockEntity.m_58899_();
		// The chunk holding the position is looked up once, and the TRACKING_CHUNK supplier
		// returns that captured chunk.
		LevelChunk chunk = serverLevel.m_46745_(pos);
		ForgeNetworking.CHANNEL.send(PacketDistributor.TRACKING_CHUNK.with(
				() -> chunk), new ForgeNetworking.SyncStorageNamePacket(pos, customName));
	}

	@Override
	public void sendStorageName(ServerPlayer player, BlockPos pos, @Nullable Component customName) {
		ForgeNetworking.sendSync(player, pos, customName);
	}
}
