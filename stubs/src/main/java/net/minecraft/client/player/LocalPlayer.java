// Stand-in for Minecraft 1.20.1's LocalPlayer: the client's own player.
package net.minecraft.client.player;

import com.mojang.authlib.GameProfile;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.network.protocol.game.ServerGamePacketListener;
import net.minecraft.world.entity.player.Player;

public class LocalPlayer extends Player {
    public final ClientPacketListener connection;

    public LocalPlayer(ClientLevel level, GameProfile gameProfile, ClientPacketListener connection) {
        super(level, gameProfile);
        this.connection = connection;
    }

    /** Closes the open menu here and on the server. */
    public void closeContainer() {
        f_36096_ = inventoryMenu;
        connection.send((ServerGamePacketListener listener) -> listener.handleContainerClose());
    }
}
