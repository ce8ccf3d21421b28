// Stand-in for Minecraft 1.20.1's ClientPacketListener: the client's end of the connection, firing the loaders' client events.
package net.minecraft.client.multiplayer;

import java.util.Map;

import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientChunkEvents;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayConnectionEvents;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.inventory.ContainerScreen;
import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.Connection;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket;
import net.minecraft.network.protocol.game.ServerGamePacketListener;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.inventory.ChestMenu;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.LevelChunk;
import net.minecraftforge.client.event.ClientPlayerNetworkEvent;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.level.ChunkEvent;
import net.minecraftforge.network.NetworkRegistry;

/**
 * Applies what the server sends to the client, and registers itself on the connection when it is
 * built. Chunk data replaces the chunk's states and block entities before both loaders' chunk-load
 * events fire, and custom payloads go to both loaders' receivers. In this stub an opened screen is
 * always a chest menu of rows times nine slots. The game instead picks the menu and screen from
 * the menu type the packet names.
 */
public class ClientPacketListener implements ClientGamePacketListener {
    private final Minecraft minecraft;
    private final Connection connection;
    private final ClientLevel level;

    public ClientPacketListener(Minecraft minecraft, Connection connection, ClientLevel level) {
        this.minecraft = minecraft;
        this.connection = connection;
        this.level = level;
        connection.setListener(this);
    }

    public Connection m_104910_() {
        return connection;
    }

    public ClientLevel m_105147_() {
        return level;
    }

    public void send(Packet<ServerGamePacketListener> packet) {
        connection.send(packet);
    }

    @Override
    public void handleLogin() {
        ClientPlayConnectionEvents.JOIN.invoker().onPlayReady(this, ClientPlayNetworking::send, minecraft);
        MinecraftForge.EVENT_BUS.post(new ClientPlayerNetworkEvent.LoggingIn());
    }

    /** Rebuilds the chunk: its states, and each block entity loaded from the tag the server sent. */
    @Override
    public void handleLevelChunk(ChunkPos pos, Map<BlockPos, BlockState> states, Map<BlockPos, CompoundTag> blockEntities) {
        LevelChunk chunk = level.m_6325_(pos.x, pos.z);
        chunk.getBlockStates().clear();
        chunk.getBlockStates().putAll(states);
        chunk.m_62954_().clear();
        blockEntities.forEach((blockPos, tag) -> {
            BlockState state = states.get(blockPos);
            BlockEntity blockEntity = state.m_60734_().newBlockEntity(blockPos, state);
            blockEntity.load(tag);
            level.addBlockEntity(blockEntity);
        });
        ClientChunkEvents.CHUNK_LOAD.invoker().onChunkLoad(level, chunk);
        MinecraftForge.EVENT_BUS.post(new ChunkEvent.Load(level, chunk));
    }

    @Override
    public void handleOpenScreen(int rows, Component title) {
        ChestMenu menu = new ChestMenu(new SimpleContainer(rows * 9));
        minecraft.f_91074_.f_36096_ = menu;
        minecraft.m_91152_(new ContainerScreen(menu, title));
    }

    @Override
    public void handleBlockEntityData(ClientboundBlockEntityDataPacket packet) {
        BlockEntity blockEntity = level.m_7702_(packet.m_131704_());
        if (blockEntity != null) {
            blockEntity.load(packet.m_131708_());
        }
    }

    @Override
    public void handleCustomPayload(ResourceLocation channel, byte[] data) {
        ClientPlayNetworking.receive(minecraft, this, channel, data);
        NetworkRegistry.receive(channel, data, null);
    }
}
