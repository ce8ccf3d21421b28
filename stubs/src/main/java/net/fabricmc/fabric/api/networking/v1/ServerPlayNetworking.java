// Stand-in for Fabric API's ServerPlayNetworking: global receivers by channel, and sending a payload's bytes to a player.
package net.fabricmc.fabric.api.networking.v1;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.network.ServerGamePacketListenerImpl;

public final class ServerPlayNetworking {
    private static final Map<ResourceLocation, PlayChannelHandler> RECEIVERS = new HashMap<>();

    private ServerPlayNetworking() {
    }

    public static boolean registerGlobalReceiver(ResourceLocation channel, PlayChannelHandler handler) {
        return RECEIVERS.putIfAbsent(channel, handler) == null;
    }

    public static Set<ResourceLocation> getGlobalReceivers() {
        return Set.copyOf(RECEIVERS.keySet());
    }

    public static void send(ServerPlayer player, ResourceLocation channel, FriendlyByteBuf buf) {
        byte[] data = buf.toByteArray();
        player.connection.send((Packet.CustomPayload<ClientGamePacketListener>) listener -> listener.handleCustomPayload(channel, data));
    }

    /** Hands a payload that reached the server to the channel's receiver, if one is registered. */
    public static void receive(MinecraftServer server, ServerPlayer player, ServerGamePacketListenerImpl handler, ResourceLocation channel, byte[] data) {
        PlayChannelHandler receiver = RECEIVERS.get(channel);
        if (receiver != null) {
            // Calls the receiver at once, on the calling thread. In Fabric API, a server global
            // receiver runs on the network thread and must hand its work to the server thread
            // itself.
            receiver.receive(server, player, handler, new FriendlyByteBuf(data), (id, buf) -> send(player, id, buf));
        }
    }

    public interface PlayChannelHandler {
        void receive(MinecraftServer server, ServerPlayer player, ServerGamePacketListenerImpl handler, FriendlyByteBuf buf, PacketSender responseSender);
    }
}
