/*
 * Static facade that forwards client networking calls to a ClientNetwork bridge and routes join,
 * disconnect and storage-name sync events to ClientStorageNames and ClientOfflineNames. bind must
 * run before register, serverHasSydevex, sendRenameStorage or onClientJoin, each of which throws
 * IllegalStateException while no bridge is bound.
 */
package com.sydevex.client.network;

import com.sydevex.client.chest.ClientOfflineNames;
import com.sydevex.client.chest.ClientStorageNames;
import com.sydevex.platform.ClientNetwork;

import java.util.Objects;

import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.world.level.block.entity.BlockEntity;

public final class SydevexClientNetworking {

    /**
     * Set once through bind; null until then, which requireBridge turns into an exception.
     */
    private static ClientNetwork bridge;

    private SydevexClientNetworking() {}

    public static void bind(ClientNetwork network) {
        bridge = Objects.requireNonNull(network, "network");
    }

    public static void register() {
        requireBridge().register();
    }

    public static boolean serverHasSydevex() {
        return requireBridge().serverHasSydevex();
    }

    public static void sendRenameStorage(BlockPos pos, String name) {
        requireBridge().sendRenameStorage(pos, name);
    }

    /**
     * Depends on the bound bridge, so joining before bind throws rather than guessing whether the
     * server runs sydevex.
     */
    public static void onClientJoin() {
        ClientOfflineNames.onJoin(serverHasSydevex());
    }

    public static void onClientDisconnect() {
        // Per-position names are dropped on disconnect so nothing from one server carries into the
        // next session.
        ClientStorageNames.clear();
        ClientOfflineNames.onDisconnect();
    }

    public static void handleSyncStorageName(Minecraft client, BlockPos pos, boolean present, String name) {
        // Both the block-entity lookup and ClientStorageNames.apply go through f_91073_, so a sync
        // that arrives while it is null is dropped.
        if (client.f_91073_ == null) return;

        // A name that is absent, null or blank all collapse to a null component, so apply receives
        // one value for every kind of removal.
        Component component = present && name != null && !name.isBlank()
                ? Component.m_237113_(name)
                : null;

        // The block entity may be null when nothing is loaded at pos; it is passed on as is,
        // together with pos.
        BlockEntity be = client.f_91073_.m_7702_(pos);

        ClientStorageNames.apply(client.f_91073_, pos, be, component);
    }

    public static void loadOfflineNames() {
        ClientOfflineNames.load();
    }

    private static ClientNetwork requireBridge() {
        if (bridge == null) {
            throw new IllegalStateException("Client networking not bound");
        }
        return bridge;
    }
}
