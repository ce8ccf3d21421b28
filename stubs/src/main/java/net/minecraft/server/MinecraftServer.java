// Stand-in for Minecraft 1.20.1's MinecraftServer: one level, its players, a task queue run on its tick; with or without the mod's channels.
package net.minecraft.server;

import com.mojang.authlib.GameProfile;

import java.util.HashSet;
import java.util.Set;

import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.network.Connection;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.network.ServerGamePacketListenerImpl;
import net.minecraft.util.thread.BlockableEventLoop;
import net.minecraft.world.level.storage.WorldData;
import net.minecraftforge.network.NetworkRegistry;

public class MinecraftServer extends BlockableEventLoop {
    private final String levelName;
    private final boolean modded;
    private final ServerLevel level = new ServerLevel(this);

    /** A server; a vanilla one ({@code modded} false) runs no mod channels. */
    public MinecraftServer(String levelName, boolean modded) {
        this.levelName = levelName;
        this.modded = modded;
    }

    public WorldData m_129910_() {
        return () -> levelName;
    }

    public ServerLevel overworld() {
        return level;
    }

    public boolean isModded() {
        return modded;
    }

    /** The custom payload channels this server listens on. */
    public Set<ResourceLocation> getChannels() {
        Set<ResourceLocation> channels = new HashSet<>();
        if (modded) {
            channels.addAll(ServerPlayNetworking.getGlobalReceivers());
            channels.addAll(NetworkRegistry.getChannelNames());
        }
        return channels;
    }

    public ServerPlayer placeNewPlayer(Connection connection, GameProfile profile, double x, double y, double z) {
        ServerPlayer player = new ServerPlayer(level, profile);
        player.moveTo(x, y, z);
        player.connection = new ServerGamePacketListenerImpl(this, player, connection);
        level.players().add(player);
        player.connection.send(ClientGamePacketListener::handleLogin);
        return player;
    }

    public void removePlayer(ServerPlayer player) {
        level.players().remove(player);
    }

    /** Runs the queued tasks, then sends each player the chunks that came into its view. */
    public void tick() {
        runAllTasks();
        for (ServerPlayer player : level.players()) {
            player.sendNewChunks();
        }
    }
}
