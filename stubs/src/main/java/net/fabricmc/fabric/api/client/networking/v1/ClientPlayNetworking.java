// Stand-in for Fabric API's ClientPlayNetworking: global receivers by channel, canSend, and sending a payload's bytes to the server.
package net.fabricmc.fabric.api.client.networking.v1;

import java.util.HashMap;
import java.util.Map;

import net.fabricmc.fabric.api.networking.v1.PacketSender;
import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ServerGamePacketListener;
import net.minecraft.resources.ResourceLocation;

public final class ClientPlayNetworking {
    private static final Map<ResourceLocation, PlayChannelHandler> RECEIVERS = new HashMap<>();

    private ClientPlayNetworking() {
    }

    public static boolean registerGlobalReceiver(ResourceLocation channel, PlayChannelHandler handler) {
        return RECEIVERS.putIfAbsent(channel, handler) == null;
    }

    /** True when connected to a server that registered the channel. */
    public static boolean canSend(ResourceLocation channel) {
        ClientPacketListener connection = Minecraft.m_91087_().m_91403_();
        return connection != null && connection.m_104910_().getRemoteChannels().contains(channel);
    }

    public static void send(ResourceLocation channel, FriendlyByteBuf buf) {
        byte[] data = buf.toByteArray();
        Minecraft.m_91087_().m_91403_().send((Packet.CustomPayload<ServerGamePacketListener>) listener -> listener.handleCustomPayload(channel, data));
    }

    /** Hands a payload that reached the client to the channel's receiver, if one is registered. */
    public static void receive(Minecraft client, ClientPacketListener handler, ResourceLocation channel, byte[] data) {
        PlayChannelHandler receiver = RECEIVERS.get(channel);
        if (receiver != null) {
            // Runs the receiver on the calling thread; Fabric API calls it on the network thread.
            receiver.receive(client, handler, new FriendlyByteBuf(data), ClientPlayNetworking::send);
        }
    }

    public interface PlayChannelHandler {
        void receive(Minecraft client, ClientPacketListener handler, FriendlyByteBuf buf, PacketSender responseSender);
    }
}
