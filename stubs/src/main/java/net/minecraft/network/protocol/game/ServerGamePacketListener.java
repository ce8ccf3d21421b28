// Stand-in for Minecraft 1.20.1's ServerGamePacketListener: what the server handles from a client.
package net.minecraft.network.protocol.game;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.Block;

public interface ServerGamePacketListener {
    void handleMovePlayer(double x, double y, double z);

    void handlePlaceBlock(BlockPos pos, Block block);

    void handleUseItemOn(BlockPos pos);

    void handleContainerClose();

    void handleCustomPayload(ResourceLocation channel, byte[] data);
}
