// Stand-in for Forge's NetworkEvent: only the Context a message handler gets.
package net.minecraftforge.network;

import net.minecraft.client.Minecraft;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;

public class NetworkEvent {
    private NetworkEvent() {
    }

    public static class Context {
        private final ServerPlayer sender;
        private boolean packetHandled;

        /** The context of a message that reached the server from {@code sender}, or the client when it is null. */
        public Context(ServerPlayer sender) {
            this.sender = sender;
        }

        /** Runs the work on the receiving side's main thread, on its next tick. */
        public void enqueueWork(Runnable work) {
            if (sender != null) {
                ((ServerLevel) sender.m_9236_()).m_7654_().execute(work);
            } else {
                Minecraft.m_91087_().execute(work);
            }
        }

        public ServerPlayer getSender() {
            return sender;
        }

        public void setPacketHandled(boolean packetHandled) {
            this.packetHandled = packetHandled;
        }
    }
}
