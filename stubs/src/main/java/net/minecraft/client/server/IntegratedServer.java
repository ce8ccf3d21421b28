// Stand-in for Minecraft 1.20.1's IntegratedServer: the singleplayer server, with the mod loaded.
package net.minecraft.client.server;

import net.minecraft.server.MinecraftServer;

public class IntegratedServer extends MinecraftServer {
    public IntegratedServer(String levelName) {
        super(levelName, true);
    }
}
