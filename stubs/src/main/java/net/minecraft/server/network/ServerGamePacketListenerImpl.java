// Stand-in for Minecraft 1.20.1's ServerGamePacketListenerImpl: the server's end of one player's connection.
package net.minecraft.server.network;

import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.core.BlockPos;
import net.minecraft.network.Connection;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.protocol.game.ServerGamePacketListener;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.network.NetworkRegistry;

public class ServerGamePacketListenerImpl implements ServerGamePacketListener {
    private final MinecraftServer server;
    private final ServerPlayer player;
    private final Connection connection;

    public ServerGamePacketListenerImpl(MinecraftServer server, ServerPlayer player, Connection connection) {
        this.server = server;
        this.player = player;
        this.connection = connection;
        connection.setListener(this);
    }

    public void send(Packet<ClientGamePacketListener> packet) {
        connection.send(packet);
    }

    @Override
    public void handleMovePlayer(double x, double y, double z) {
        // Taken as sent here; Minecraft first checks the move for speed and collisions and can
        // reject it.
        player.moveTo(x, y, z);
    }

    @Override
    public void handlePlaceBlock(BlockPos pos, Block block) {
        player.m_9236_().placeBlock(pos, block, player);
    }

    @Override
    public void handleUseItemOn(BlockPos pos) {
        Level level = player.m_9236_();
        BlockState state = level.m_8055_(pos);
        // No reach or world-border check here, unlike Minecraft, which skips uses out of reach.
        state.m_60734_().use(state, level, pos, player);
    }

    @Override
    public void handleContainerClose() {
        player.closeContainer();
    }

    /** A vanilla server has no mod channels and drops custom payloads. */
    @Override
    public void handleCustomPayload(ResourceLocation channel, byte[] data) {
        if (server.isModded()) {
            ServerPlayNetworking.receive(server, player, this, channel, data);
            NetworkRegistry.receive(channel, data, player);
        }
    }
}
