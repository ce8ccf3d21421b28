/*
 * Holds the mod's two channel identifiers and sends server networking through a ServerNetwork
 * bridge kept in a static field. bind must run before registerServerReceivers,
 * broadcastStorageName or sendStorageName, or those calls throw IllegalStateException. Rename
 * requests go to ChestRename.renameOpenStorage. The write methods encode payloads as a position
 * followed by name data, capped at MAX_CHEST_NAME_LENGTH.
 */
package com.sydevex.network;

import com.sydevex.Sydevex;
import com.sydevex.chest.ChestRename;
import com.sydevex.platform.ServerNetwork;

import java.util.Objects;

import net.minecraft.core.BlockPos;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.block.entity.BlockEntity;

import org.jetbrains.annotations.Nullable;

/**
 * Shared network utilities and identifiers.
 */
public final class SydevexNetworking {

    public static final ResourceLocation RENAME_CHEST = Sydevex.id("rename_chest");
    public static final ResourceLocation SYNC_STORAGE_NAME = Sydevex.id("sync_storage_name");

    private static ServerNetwork bridge;

    private SydevexNetworking() {}

    public static void bind(ServerNetwork network) {
        // A null network throws NullPointerException before assignment, so any earlier bridge
        // stays bound.
        bridge = Objects.requireNonNull(network, "network");
    }

    public static void registerServerReceivers() {
        requireBridge().register();
    }

    public static void broadcastStorageName(BlockEntity blockEntity, @Nullable Component customName) {
        requireBridge().broadcastStorageName(blockEntity, customName);
    }

    public static void sendStorageName(ServerPlayer player, BlockPos pos, @Nullable Component customName) {
        requireBridge().sendStorageName(player, pos, customName);
    }

    public static void handleRenameRequest(ServerPlayer player, BlockPos pos, String name) {
        // A rejected rename sends nothing back to the player and is only logged at debug level.
        if (!ChestRename.renameOpenStorage(player, pos, name)) {
            Sydevex.LOGGER.debug("Ignored invalid storage rename from {}", player.m_36316_().getName());
        }
    }

    public static void writeSyncPayload(FriendlyByteBuf buf, BlockPos pos, @Nullable Component customName) {
        buf.m_130064_(pos);
        // A null or whitespace-only name, such as "   ", writes only a false flag and no string,
        // so a reader must check the flag before reading a name.
        if (customName != null && !customName.getString().isBlank()) {
            buf.writeBoolean(true);
            buf.m_130072_(customName.getString(), Sydevex.MAX_CHEST_NAME_LENGTH);
        } else {
            buf.writeBoolean(false);
        }
    }

    public static void writeRenamePayload(FriendlyByteBuf buf, BlockPos pos, String name) {
        buf.m_130064_(pos);
        // A null name is sent as an empty string, so the payload always has a string after the
        // position.
        buf.m_130072_(name == null ? "" : name, Sydevex.MAX_CHEST_NAME_LENGTH);
    }

    private static ServerNetwork requireBridge() {
        if (bridge == null) {
            throw new IllegalStateException("Server networking not bound");
        }
        return bridge;
    }
}
