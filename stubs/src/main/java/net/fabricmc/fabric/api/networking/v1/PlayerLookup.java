// Stand-in for Fabric API's PlayerLookup: only tracking(BlockEntity).
package net.fabricmc.fabric.api.networking.v1;

import java.util.Collection;
import java.util.List;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.block.entity.BlockEntity;

public final class PlayerLookup {
    private PlayerLookup() {
    }

    /** The players whose clients have the block entity's chunk. */
    public static Collection<ServerPlayer> tracking(BlockEntity blockEntity) {
        if (!(blockEntity.m_58904_() instanceof ServerLevel level)) {
            return List.of();
        }
        return level.getPlayersTracking(new ChunkPos(blockEntity.m_58899_()));
    }
}
