// Stand-in for Fabric API's ClientChunkEvents: only CHUNK_LOAD.
package net.fabricmc.fabric.api.client.event.lifecycle.v1;

import net.fabricmc.fabric.api.event.Event;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.world.level.chunk.LevelChunk;

public final class ClientChunkEvents {
    public static final Event<Load> CHUNK_LOAD = Event.create(Load.class, listeners -> (world, chunk) -> {
        for (Load listener : listeners) {
            listener.onChunkLoad(world, chunk);
        }
    });

    private ClientChunkEvents() {
    }

    public interface Load {
        void onChunkLoad(ClientLevel world, LevelChunk chunk);
    }
}
