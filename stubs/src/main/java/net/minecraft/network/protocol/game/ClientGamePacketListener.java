// Stand-in for Minecraft 1.20.1's ClientGamePacketListener: what the client handles from the server.
package net.minecraft.network.protocol.game;

import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Unlike Minecraft's, these handlers take plain values, not packets, except handleBlockEntityData.
 */
public interface ClientGamePacketListener {
    void handleLogin();

    void handleLevelChunk(ChunkPos pos, Map<BlockPos, BlockState> states, Map<BlockPos, CompoundTag> blockEntities);

    void handleOpenScreen(int rows, Component title);

    void handleBlockEntityData(ClientboundBlockEntityDataPacket packet);

    void handleCustomPayload(ResourceLocation channel, byte[] data);
}
