// Stand-in for Minecraft 1.20.1's Packet: what crosses the connection, handled by the receiving side's listener.
package net.minecraft.network.protocol;

@FunctionalInterface
public interface Packet<T> {
    void m_5797_(T listener);

    /** A mod channel's payload: the game's network thread hands it to its receivers as it arrives. */
    @FunctionalInterface
    interface CustomPayload<T> extends Packet<T> {
    }
}
