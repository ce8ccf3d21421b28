/*
 * Handles a server-side request to rename the storage block entity at a given position, but only
 * while the player has a storage menu open. renameOpenStorage checks the player, its open menu,
 * the position and the block entity in turn. It then passes a cleaned-up Component name to
 * RenameableStorage.applyName and returns that call's result. For a chest menu,
 * chestMatchesOpenMenu uses findAnyChest to take a ChestBlockEntity from the menu's container and
 * accepts the requested chest if it is that chest or its double-chest partner.
 */
package com.sydevex.chest;

import com.sydevex.Sydevex;
import com.sydevex.mixin.CompoundContainerAccessor;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.CompoundContainer;
import net.minecraft.world.Container;
import net.minecraft.world.inventory.ChestMenu;
import net.minecraft.world.inventory.InventoryMenu;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.ChestBlockEntity;

public final class ChestRename {

    private static final double MAX_INTERACT_DISTANCE_SQR = 64.0;

    private ChestRename() {
    }

    /**
     * Renames the storage at the requested position if the player currently has a valid storage menu open
     * (not only their inventory) and, for chests, that menu belongs to this chest or its double-chest partner;
     * a chest menu open on other storage must belong to that storage.
     */
    public static boolean renameOpenStorage(ServerPlayer player, BlockPos requestedPos, String rawName) {
        // Each failed check returns false with no reason given, and a plain InventoryMenu counts
        // as having no storage open.
        if (!player.m_5833_() && !(player.f_36096_ instanceof InventoryMenu) && player.f_36096_.m_6875_(player)) {
            if (!player.m_9236_().m_6857_().m_61937_(requestedPos)) {
                return false;
            }
            // Each block coordinate gets 0.5 added so the block centre is measured, e.g. (10, 64,
            // -3) becomes (10.5, 64.5, -2.5).
            double dist = player.m_20275_(
                requestedPos.m_123341_() + 0.5,
                requestedPos.m_123342_() + 0.5,
                requestedPos.m_123343_() + 0.5
            );
            if (dist > MAX_INTERACT_DISTANCE_SQR) {
                return false;
            }

            BlockEntity blockEntity = player.m_9236_().m_7702_(requestedPos);
            if (!RenameableStorage.isRenameable(blockEntity)) {
                return false;
            }
            // Non-chest storage must be the exact container object the chest menu holds. With any
            // other menu type, a chest is refused, but other renameable storage passes without a
            // menu check.
            if (player.f_36096_ instanceof ChestMenu chestMenu) {
                boolean belongsToMenu = blockEntity instanceof ChestBlockEntity chestAtPos
                    ? chestMatchesOpenMenu(chestMenu, chestAtPos)
                    : chestMenu.m_39261_() == blockEntity;
                if (!belongsToMenu) {
                    return false;
                }
            } else if (blockEntity instanceof ChestBlockEntity) {
                return false;
            }

            // sanitizeName can return null, and that null goes to applyName unchanged.
            return RenameableStorage.applyName(blockEntity, sanitizeName(rawName));
        } else {
            return false;
        }
    }

    private static boolean chestMatchesOpenMenu(ChestMenu menu, ChestBlockEntity chest) {
        ChestBlockEntity menuChest = findAnyChest(menu.m_39261_());
        if (menuChest == null) {
            return false;
        }
        if (menuChest == chest) {
            return true;
        }
        // The partner position comes from the menu's chest, so having either half of a double
        // chest open allows renaming the other half.
        return chest.m_58899_().equals(RenameableStorage.doubleChestPartnerPos(menuChest));
    }

    private static Component sanitizeName(String rawName) {
        if (rawName == null) {
            return null;
        }
        // Section signs become spaces before stripping, so "§aBox " ends up as "aBox". A name that
        // is only whitespace or section signs gives null.
        String cleaned = rawName.replace('\u00A7', ' ').strip();
        if (cleaned.isEmpty()) {
            return null;
        }
        // The limit counts String.length units and is applied after stripping.
        if (cleaned.length() > Sydevex.MAX_CHEST_NAME_LENGTH) {
            cleaned = cleaned.substring(0, Sydevex.MAX_CHEST_NAME_LENGTH);
        }
        return Component.m_237113_(cleaned);
    }

    private static ChestBlockEntity findAnyChest(Container container) {
        if (container instanceof ChestBlockEntity chest) {
            return chest;
        }
        if (container instanceof CompoundContainer compound) {
            CompoundContainerAccessor accessor = (CompoundContainerAccessor) compound;
            // The first container is checked first, so its chest wins when both halves are chests.
            if (accessor.sydevex$getContainer1() instanceof ChestBlockEntity chest) {
                return chest;
            }
            if (accessor.sydevex$getContainer2() instanceof ChestBlockEntity chest) {
                return chest;
            }
        }
        return null;
    }
}
