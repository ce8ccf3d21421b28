// Stand-in for Minecraft 1.20.1's ClientboundBlockEntityDataPacket: a block entity's data for the client.
package net.minecraft.network.protocol.game;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.protocol.Packet;

/**
 * Holds no block entity type, unlike Minecraft's packet, which carries one.
 */
public class ClientboundBlockEntityDataPacket implements Packet<ClientGamePacketListener> {
    private final BlockPos pos;
    private final CompoundTag tag;

    public ClientboundBlockEntityDataPacket(BlockPos pos, CompoundTag tag) {
        this.pos = pos;
        this.tag = tag;
    }

    public BlockPos m_131704_() {
        return pos;
    }

    public CompoundTag m_131708_() {
        return tag;
    }

    @Override
    public void m_5797_(ClientGamePacketListener listener) {
        listener.handleBlockEntityData(this);
    }
}
