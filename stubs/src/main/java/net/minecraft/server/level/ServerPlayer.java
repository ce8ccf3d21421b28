// Stand-in for Minecraft 1.20.1's ServerPlayer: a player on the server, with its connection and open menu.
package net.minecraft.server.level;

import com.mojang.authlib.GameProfile;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.LevelChunk;

import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.server.network.ServerGamePacketListenerImpl;
import net.minecraft.world.inventory.ChestMenu;
import net.minecraft.world.entity.player.Player;

public class ServerPlayer extends Player {
    /**
     * Fixed at 2 here, which gives a 5 by 5 chunk square; Minecraft takes the view distance from
     * its settings.
     */
    private static final int VIEW_DISTANCE = 2;

    public ServerGamePacketListenerImpl connection;
    private final Set<Long> trackedChunks = new HashSet<>();

    public ServerPlayer(ServerLevel level, GameProfile gameProfile) {
        super(level, gameProfile);
    }

    /** Opens the menu on the server and tells the client to show its screen. */
    public void openMenu(ChestMenu menu, Component title) {
        f_36096_ = menu;
        int rows = menu.getRowCount();
        connection.send((ClientGamePacketListener listener) -> listener.handleOpenScreen(rows, title));
    }

    public void closeContainer() {
        // Only swaps the menu back here; Minecraft also sends the client a close packet and calls
        // the menu's removed hook.
        f_36096_ = inventoryMenu;
    }

    public boolean isTracking(ChunkPos pos) {
        return trackedChunks.contains(ChunkPos.asLong(pos.x, pos.z));
    }

    /** Sends the chunks around the player that its client does not have yet, each block entity as its update tag. */
    public void sendNewChunks() {
        ChunkPos center = new ChunkPos(m_20183_());
        for (int x = center.x - VIEW_DISTANCE; x <= center.x + VIEW_DISTANCE; x++) {
            for (int z = center.z - VIEW_DISTANCE; z <= center.z + VIEW_DISTANCE; z++) {
                if (!trackedChunks.add(ChunkPos.asLong(x, z))) {
                    continue;
                }
                LevelChunk chunk = m_9236_().m_6325_(x, z);
                Map<BlockPos, BlockState> states = Map.copyOf(chunk.getBlockStates());
                Map<BlockPos, CompoundTag> blockEntities = new HashMap<>();
                for (BlockEntity blockEntity : chunk.m_62954_().values()) {
                    blockEntities.put(blockEntity.m_58899_(), blockEntity.m_5995_());
                }
                ChunkPos pos = chunk.m_7697_();
                connection.send((ClientGamePacketListener listener) -> listener.handleLevelChunk(pos, states, blockEntities));
            }
        }
    }
}
