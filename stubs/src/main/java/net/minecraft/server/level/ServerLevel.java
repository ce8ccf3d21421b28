// Stand-in for Minecraft 1.20.1's ServerLevel: the server's level, its players and which chunks each one tracks.
package net.minecraft.server.level;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.server.MinecraftServer;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.Level;

public class ServerLevel extends Level {
    private final MinecraftServer server;
    private final List<ServerPlayer> players = new ArrayList<>();

    public ServerLevel(MinecraftServer server) {
        super(false);
        this.server = server;
    }

    public MinecraftServer m_7654_() {
        return server;
    }

    public List<ServerPlayer> players() {
        return players;
    }

    public List<ServerPlayer> getPlayersTracking(ChunkPos pos) {
        return players.stream().filter(player -> player.isTracking(pos)).toList();
    }
}
