package com.sydevex.platform;

import net.minecraft.core.BlockPos;

/**
 * Bridges client networking registration and payload transmission.
 */
public interface ClientNetwork {
    void register();

    void sendRenameStorage(BlockPos pos, String name);

    boolean serverHasSydevex();
}
