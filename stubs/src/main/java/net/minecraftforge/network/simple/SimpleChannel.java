// Stand-in for Forge's SimpleChannel: messages by index, each encoded to bytes, sent over the connection, decoded and handled.
package net.minecraftforge.network.simple;

import java.util.HashMap;
import java.util.Map;
import java.util.Optional;
import java.util.function.BiConsumer;
import java.util.function.Function;
import java.util.function.Supplier;

import net.minecraft.client.Minecraft;
import net.minecraft.network.Connection;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.protocol.game.ServerGamePacketListener;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkDirection;
import net.minecraftforge.network.NetworkEvent;
import net.minecraftforge.network.PacketDistributor;

public class SimpleChannel {
    private final ResourceLocation name;
    private final Map<Integer, Message<?>> byIndex = new HashMap<>();
    private final Map<Class<?>, Message<?>> byType = new HashMap<>();

    public SimpleChannel(ResourceLocation name) {
        this.name = name;
    }

    public <M> void registerMessage(int index, Class<M> type, BiConsumer<M, FriendlyByteBuf> encoder, Function<FriendlyByteBuf, M> decoder,
                                    BiConsumer<M, Supplier<NetworkEvent.Context>> handler, Optional<NetworkDirection> direction) {
        Message<M> message = new Message<>(index, encoder, decoder, handler, direction);
        byIndex.put(index, message);
        byType.put(type, message);
    }

    public <M> void sendToServer(M message) {
        byte[] data = encode(message);
        Minecraft.m_91087_().m_91403_().send((Packet.CustomPayload<ServerGamePacketListener>) listener -> listener.handleCustomPayload(name, data));
    }

    public <M> void send(PacketDistributor.PacketTarget target, M message) {
        byte[] data = encode(message);
        for (ServerPlayer player : target.players()) {
            player.connection.send((Packet.CustomPayload<ClientGamePacketListener>) listener -> listener.handleCustomPayload(name, data));
        }
    }

    /** True when the other end of the connection has this channel. */
    public boolean isRemotePresent(Connection connection) {
        return connection.getRemoteChannels().contains(name);
    }

    /** Decodes a payload by its index byte and hands it to its handler, if it travels this way. */
    public void receive(byte[] data, ServerPlayer sender) {
        FriendlyByteBuf buf = new FriendlyByteBuf(data);
        Message<?> message = byIndex.get(buf.readByte() & 0xFF);
        NetworkDirection direction = sender != null ? NetworkDirection.PLAY_TO_SERVER : NetworkDirection.PLAY_TO_CLIENT;
        if (message != null && message.direction.orElse(direction) == direction) {
            message.handle(buf, new NetworkEvent.Context(sender));
        }
    }

    @SuppressWarnings("unchecked")
    private <M> byte[] encode(M message) {
        // An unregistered message class leaves registered null, so the next line throws
        // NullPointerException; Forge's channel checks for this and throws
        // IllegalArgumentException naming the class.
        Message<M> registered = (Message<M>) byType.get(message.getClass());
        FriendlyByteBuf buf = new FriendlyByteBuf();
        buf.writeByte(registered.index);
        registered.encoder.accept(message, buf);
        return buf.toByteArray();
    }

    private record Message<M>(int index, BiConsumer<M, FriendlyByteBuf> encoder, Function<FriendlyByteBuf, M> decoder,
                              BiConsumer<M, Supplier<NetworkEvent.Context>> handler, Optional<NetworkDirection> direction) {
        void handle(FriendlyByteBuf buf, NetworkEvent.Context context) {
            handler.accept(decoder.apply(buf), () -> context);
        }
    }
}
