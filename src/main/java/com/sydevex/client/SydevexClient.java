/*
 * Records which rename UI mode the block entity at a used block calls for, and that block's
 * position, so later code can take the mode once and read the position. init loads the config
 * before registering networking.
 */
package com.sydevex.client;

import com.sydevex.chest.RenameUiMode;
import com.sydevex.chest.RenameableStorage;
import com.sydevex.client.config.SydevexClientConfig;
import com.sydevex.client.network.SydevexClientNetworking;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;

/**
 * Client entry hooks: config loading, networking registration and
 * renamable-storage click tracking.
 */
public final class SydevexClient {

    /**
     * Shared static state: NONE means no storage click is waiting to be handled.
     */
    private static RenameUiMode pendingUiMode = RenameUiMode.NONE;
    private static BlockPos lastStoragePos;

    private SydevexClient() {
    }

    public static void init() {
        SydevexClientConfig.load();
        SydevexClientNetworking.register();
    }

    public static void onUseBlock(Player player, Level world, BlockPos pos) {
        // Returns early unless world.m_5776_() is true.
        if (!world.m_5776_()) {
            return;
        }
        BlockEntity be = world.m_7702_(pos);
        RenameUiMode mode = RenameableStorage.classifyUiMode(be);
        // Clicks on other blocks leave any earlier pending mode and position untouched.
        if (mode != RenameUiMode.NONE) {
            pendingUiMode = mode;
            lastStoragePos = pos.m_7949_();
        }
    }

    /**
     * Resets to NONE, so a second call returns NONE until the next storage click.
     */
    public static RenameUiMode consumePendingUiMode() {
        RenameUiMode mode = pendingUiMode;
        pendingUiMode = RenameUiMode.NONE;
        return mode;
    }

    /**
     * Null until the first storage click; consuming the mode does not clear it.
     */
    public static BlockPos getLastStoragePos() {
        return lastStoragePos;
    }
}
