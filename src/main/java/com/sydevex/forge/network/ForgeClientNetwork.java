/*
 * Forge client network adapter. Its registration loads the locally stored offline names. Rename
 * requests go out over the Forge channel only when the connected server also has that channel.
 */
package com.sydevex.forge.network;

import com.sydevex.client.network.SydevexClientNetworking;
import com.sydevex.platform.ClientNetwork;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.core.BlockPos;

public final class ForgeClientNetwork implements ClientNetwork {

	@Override
	public void register() {
		SydevexClientNetworking.loadOfflineNames();
	}

	@Override
	public boolean serverHasSydevex() {
		ClientPacketListener connection = Minecraft.m_91087_().m_91403_();
		// Returns false while there is no connection, and otherwise asks the channel whether the
		// remote side registered it.
		return connection != null && ForgeNetworking.CHANNEL.isRemotePresent(connection.m_104910_());
	}

	@Override
	public void sendRenameStorage(BlockPos pos, String name) {
		if (!serverHasSydevex()) {
			return;
		}
		ForgeNetworking.sendRename(pos, name);
	}
}
