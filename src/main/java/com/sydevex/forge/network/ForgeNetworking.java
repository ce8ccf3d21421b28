/*
 * Registers a Forge SimpleChannel with two message types and sends them: a rename request from
 * client to server, and a name sync from server to a single player. Each packet record pairs
 * encode and decode with a handler. The handler defers its work to the main thread through
 * enqueueWork, then passes it to shared SydevexNetworking code or client-only
 * SydevexClientNetworking code. register has to run before sendRename or sendSync.
 */
package com.sydevex.forge.network;

import com.sydevex.Sydevex;
import com.sydevex.client.network.SydevexClientNetworking;
import com.sydevex.network.SydevexNetworking;

import java.util.Optional;
import java.util.function.Supplier;

import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.network.NetworkDirection;
import net.minecraftforge.network.NetworkEvent;
import net.minecraftforge.network.NetworkRegistry;
import net.minecraftforge.network.PacketDistributor;
import net.minecraftforge.network.simple.SimpleChannel;

import org.jetbrains.annotations.Nullable;

public final class ForgeNetworking {
	private static final String PROTOCOL = "1";
	/**
	 * Both version predicates accept a peer that lacks the channel or reports exactly PROTOCOL, so
	 * changing PROTOCOL rejects peers still on the old value.
	 */
	public static final SimpleChannel CHANNEL = NetworkRegistry.newSimpleChannel(Sydevex.id(
					"main"),
			() -> PROTOCOL,
			NetworkRegistry.acceptMissingOr(
					version -> PROTOCOL.equals(
							version)),
			NetworkRegistry.acceptMissingOr(
					version -> PROTOCOL.equals(
							version)));
	/**
	 * Ids come from call order, so client and server must register the messages in the same
	 * sequence to agree on them.
	 */
	private static int nextId;

	private ForgeNetworking() {
	}

	public static void register() {
		CHANNEL.registerMessage(nextId++,
				RenameChestPacket.class,
				RenameChestPacket::encode,
				RenameChestPacket::decode,
				RenameChestPacket::handle,
				Optional.of(
						NetworkDirection.PLAY_TO_SERVER));
		CHANNEL.registerMessage(nextId++,
				SyncStorageNamePacket.class,
				SyncStorageNamePacket::encode,
				SyncStorageNamePacket::decode,
				SyncStorageNamePacket::handle,
				Optional.of(
						NetworkDirection.PLAY_TO_CLIENT));
	}

	public static void sendRename(BlockPos pos, String name) {
		// A null name is sent as the empty string, so encode is never given null.
		CHANNEL.sendToServer(new RenameChestPacket(pos, name == null ? "" : name));
	}

	public static void sendSync(ServerPlayer player, BlockPos pos, @Nullable Component customName) {
		// Targets only the given player's connection.
		CHANNEL.send(PacketDistributor.PLAYER.with(
				() -> player), new SyncStorageNamePacket(pos, customName));
	}

	public record RenameChestPacket(BlockPos pos, String name) {
		public static void encode(RenameChestPacket packet, FriendlyByteBuf buf) {
			SydevexNetworking.writeRenamePayload(buf, packet.pos, packet.name);
		}

		/**
		 * Fields are read in a fixed order with the name capped at MAX_CHEST_NAME_LENGTH, and the
		 * writer used by encode must produce that same layout.
		 */
		public static RenameChestPacket decode(FriendlyByteBuf buf) {
			BlockPos pos = buf.m_130135_();
			String name = buf.m_130136_(Sydevex.MAX_CHEST_NAME_LENGTH);
			return new RenameChestPacket(pos, name);
		}

		public static void handle(RenameChestPacket packet, Supplier<NetworkEvent.Context> contextSupplier) {
			NetworkEvent.Context context = contextSupplier.get();
			// The rename is queued onto the main thread. getSender is null when no server-side
			// player sent the packet, and such packets are ignored.
			context.enqueueWork(() -> {
				ServerPlayer player = context.getSender();
				if (player != null) {
					SydevexNetworking.handleRenameRequest(player, packet.pos, packet.name);
				}
			});
			// Marked handled at once, even though the queued work runs later.
			context.setPacketHandled(true);
		}
	}

	public record SyncStorageNamePacket(BlockPos pos,
	                                    @Nullable
	                                    Component customName) {
		public static void encode(SyncStorageNamePacket packet, FriendlyByteBuf buf) {
			SydevexNetworking.writeSyncPayload(buf, packet.pos, packet.customName);
		}

		public static SyncStorageNamePacket decode(FriendlyByteBuf buf) {
			BlockPos pos = buf.m_130135_();
			// A presence flag comes before the optional string, and when it is false no string is
			// read.
			boolean hasName = buf.readBoolean();
			String name = hasName ? buf.m_130136_(Sydevex.MAX_CHEST_NAME_LENGTH) : null;
			// A blank or absent name becomes null, so a name of only spaces arrives the same as no
			// name.
			Component customName = name != null && !name.isBlank() ? Component.m_237113_(name) : null;
			return new SyncStorageNamePacket(pos, customName);
		}

		public static void handle(SyncStorageNamePacket packet, Supplier<NetworkEvent.Context> contextSupplier) {
			NetworkEvent.Context context = contextSupplier.get();
			// The body runs only on the client dist, so client classes such as Minecraft are not
			// touched on a dedicated server.
			context.enqueueWork(() -> DistExecutor.unsafeRunWhenOn(Dist.CLIENT,
					() -> () -> {
						// The component is turned back into plain text plus a presence flag for
						// the client handler.
						boolean hasName = packet.customName != null;
						String name = hasName ? packet.customName.getString() : null;
						SydevexClientNetworking.handleSyncStorageName(Minecraft.m_91087_(), packet.pos, hasName, name);
					}));
			context.setPacketHandled(true);
		}
	}
}
