// Stand-in for Minecraft 1.20.1's Player: only what Sydevex calls.
package net.minecraft.world.entity.player;

import com.mojang.authlib.GameProfile;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.InventoryMenu;
import net.minecraft.world.level.Level;

public abstract class Player extends LivingEntity {
    public final InventoryMenu inventoryMenu = new InventoryMenu();
    public AbstractContainerMenu f_36096_ = inventoryMenu;
    private final GameProfile gameProfile;
    private boolean spectator;

    protected Player(Level level, GameProfile gameProfile) {
        super(level);
        this.gameProfile = gameProfile;
    }

    public GameProfile m_36316_() {
        return gameProfile;
    }

    public boolean m_5833_() {
        // A plain flag here; Minecraft's ServerPlayer reads this from the game mode.
        return spectator;
    }

    public void setSpectator(boolean spectator) {
        this.spectator = spectator;
    }
}
