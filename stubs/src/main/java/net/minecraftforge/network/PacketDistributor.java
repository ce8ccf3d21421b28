// Stand-in for Forge's PacketDistributor: only PLAYER and TRACKING_CHUNK.
package net.minecraftforge.network;

import java.util.List;
import java.util.function.Function;
import java.util.function.Supplier;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.chunk.LevelChunk;

public class PacketDistributor<T> {
    public static final PacketDistributor<ServerPlayer> PLAYER = new PacketDistributor<>(List::of);
    public static final PacketDistributor<LevelChunk> TRACKING_CHUNK = new PacketDistributor<>(
        chunk -> ((ServerLevel) chunk.getLevel()).getPlayersTracking(chunk.m_7697_()));

    private final Function<T, List<ServerPlayer>> players;

    private PacketDistributor(Function<T, List<ServerPlayer>> players) {
        this.players = players;
    }

    /**
     * Reads the supplier now, while Forge's target reads it only when a packet is sent.
     */
    public PacketTarget with(Supplier<T> input) {
        return new PacketTarget(players.apply(input.get()));
    }

    public record PacketTarget(List<ServerPlayer> players) {
    }
}
