package com.sydevex.fabric.network;

import com.sydevex.network.SydevexNetworking;
import com.sydevex.platform.ServerNetwork;

import net.fabricmc.fabric.api.networking.v1.PacketByteBufs;
import net.fabricmc.fabric.api.networking.v1.PlayerLookup;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.class_2338;
import net.minecraft.class_2540;
import net.minecraft.class_2561;
import net.minecraft.class_2586;
import net.minecraft.class_3222;

import org.jetbrains.annotations.Nullable;

public final class FabricServerNetwork implements ServerNetwork {

	@Override
	public void register() {
		ServerPlayNetworking.registerGlobalReceiver(SydevexNetworking.RENAME_CHEST, (server, player, handler, buf, responseSender) -> {
			class_2338 pos = buf.method_10811();
			String name = buf.method_10800(50);
			server.execute(() -> SydevexNetworking.handleRenameRequest(player, pos, name));
		});
	}

	@Override
	public void broadcastStorageName(class_2586 blockEntity, @Nullable class_2561 customName) {
		class_2338 pos = blockEntity.method_11016();
		for (class_3222 tracking : PlayerLookup.tracking(blockEntity)) {
			sendStorageName(tracking, pos, customName);
		}
	}

	@Override
	public void sendStorageName(class_3222 player, class_2338 pos, @Nullable class_2561 customName) {
		class_2540 buf = PacketByteBufs.create();
		SydevexNetworking.writeSyncPayload(buf, pos, customName);
		ServerPlayNetworking.send(player, SydevexNetworking.SYNC_STORAGE_NAME, buf);
	}
}
