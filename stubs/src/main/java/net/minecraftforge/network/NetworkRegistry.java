// Stand-in for Forge's NetworkRegistry: the mod channels by name; the stand-in does not run Forge's version handshake.
package net.minecraftforge.network;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.function.Predicate;
import java.util.function.Supplier;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.simple.SimpleChannel;

public final class NetworkRegistry {
    public static final String ABSENT = "ABSENT";

    private static final Map<ResourceLocation, SimpleChannel> CHANNELS = new LinkedHashMap<>();

    private NetworkRegistry() {
    }

    public static SimpleChannel newSimpleChannel(ResourceLocation name, Supplier<String> networkProtocolVersion,
                                                 Predicate<String> clientAcceptedVersions, Predicate<String> serverAcceptedVersions) {
        SimpleChannel channel = new SimpleChannel(name);
        CHANNELS.put(name, channel);
        return channel;
    }

    /** Accepts a peer without the channel, or one whose version passes the check. */
    public static Predicate<String> acceptMissingOr(Predicate<String> versionCheck) {
        return version -> ABSENT.equals(version) || versionCheck.test(version);
    }

    public static Set<ResourceLocation> getChannelNames() {
        return Set.copyOf(CHANNELS.keySet());
    }

    /** Hands a payload to its channel; {@code sender} is the player on the server, null on the client. */
    public static void receive(ResourceLocation name, byte[] data, ServerPlayer sender) {
        SimpleChannel channel = CHANNELS.get(name);
        if (channel != null) {
            channel.receive(data, sender);
        }
    }
}
