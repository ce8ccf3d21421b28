/*
 * Declares a server networking contract: a registration call and two ways to send a storage
 * block's custom name.
 */
package com.sydevex.platform;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.block.entity.BlockEntity;

import org.jetbrains.annotations.Nullable;

/**
 * Bridges server networking registration and storage name synchronisation.
 */
public interface ServerNetwork {
    void register();

    void broadcastStorageName(BlockEntity blockEntity, @Nullable Component customName);

    /**
     * Targets one player by block position rather than a block entity; the name may be null.
     */
    void sendStorageName(ServerPlayer player, BlockPos pos, @Nullable Component customName);
}
