// Stand-in for Minecraft 1.20.1's Connection: one end of an in-process link; a packet sent is handled on the other side's next tick, a custom payload as it arrives.
package net.minecraft.network;

import java.util.Set;
import java.util.concurrent.Executor;

import net.minecraft.network.protocol.Packet;
import net.minecraft.resources.ResourceLocation;

public class Connection {
    private final Executor receiver;
    private Object listener;
    private Connection remote;
    private Set<ResourceLocation> remoteChannels = Set.of();
    private boolean connected = true;

    private Connection(Executor receiver) {
        this.receiver = receiver;
    }

    /** Two linked ends: the first handles packets on the client, the second on the server. */
    public static Connection[] pair(Executor client, Executor server) {
        Connection clientEnd = new Connection(client);
        Connection serverEnd = new Connection(server);
        clientEnd.remote = serverEnd;
        serverEnd.remote = clientEnd;
        return new Connection[] {clientEnd, serverEnd};
    }

    public void setListener(Object listener) {
        this.listener = listener;
    }

    /** The custom payload channels the other side registered. */
    public Set<ResourceLocation> getRemoteChannels() {
        return remoteChannels;
    }

    public void setRemoteChannels(Set<ResourceLocation> channels) {
        this.remoteChannels = Set.copyOf(channels);
    }

    @SuppressWarnings("unchecked")
    public <T> void send(Packet<T> packet) {
        Connection target = remote;
        Runnable handle = () -> {
            if (target.connected) {
                packet.m_5797_((T) target.listener);
            }
        };
        if (connected && packet instanceof Packet.CustomPayload) {
            handle.run();
        } else if (connected) {
            target.receiver.execute(handle);
        }
    }

    public void disconnect() {
        connected = false;
        remote.connected = false;
    }
}
