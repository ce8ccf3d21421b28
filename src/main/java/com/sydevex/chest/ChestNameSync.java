/*
 * Keeps custom names equal across the two halves of a vanilla double chest on the server.
 * applyNameToChestAndPartner writes a given name to a chest and to its partner.
 * syncDoubleChestNames instead picks one of the two existing names by MergePreference and writes
 * that name to both halves, and syncDoubleChestNamesNextTick defers this merge to a task on the
 * server executor. Every write goes through applyName, which skips unchanged names; on a
 * ServerLevel it also calls m_7260_ with the unchanged state and broadcasts the name through
 * SydevexNetworking. findPartner locates the other half from the chest's block state.
 */
package com.sydevex.chest;

import com.sydevex.network.SydevexNetworking;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.ChestBlock;
import net.minecraft.world.level.block.entity.ChestBlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.ChestType;

public final class ChestNameSync {

    /**
     * The preference only matters when both halves have a name. When one side is null, the other
     * side's name wins whichever value is chosen.
     */
    public enum MergePreference {
        /** Prefer the paired chest's custom name. */
        PREFER_PARTNER,
        /** Prefer this chest's own custom name. */
        PREFER_SELF
    }

    private ChestNameSync() {
    }

    /**
     * Applies the custom name to {@code chest} and, for double chests, its partner chest.
     */
    public static void applyNameToChestAndPartner(ChestBlockEntity chest, Component customName) {
        applyName(chest, customName);

        // Without a Level no block state can be read, so only this chest is renamed.
        Level level = chest.m_58904_();
        if (level == null) {
            return;
        }
        BlockPos pos = chest.m_58899_();
        BlockState state = level.m_8055_(pos);
        ChestBlockEntity partner = findPartner(level, pos, state);
        if (partner != null) {
            applyName(partner, customName);
        }
    }

    /**
     * Unifies custom names between the two halves of a vanilla double chest (server-side).
     *
     * @param preference when both sides have names, which one wins
     */
    public static void syncDoubleChestNames(
        Level level,
        BlockPos pos,
        BlockState state,
        MergePreference preference
    ) {
        // Returns early when m_5776_ is true or the block is not a ChestBlock. SINGLE chests are
        // skipped next because they have no partner to merge with.
        if (level.m_5776_() || !(state.m_60734_() instanceof ChestBlock)) {
            return;
        }
        if (state.m_61143_(ChestBlock.f_51479_) == ChestType.SINGLE) {
            return;
        }
        if (!(level.m_7702_(pos) instanceof ChestBlockEntity chest)) {
            return;
        }

        ChestBlockEntity partner = findPartner(level, pos, state);
        if (partner == null) {
            return;
        }

        Component chestName = chest.m_7770_();
        Component partnerName = partner.m_7770_();
        // merged is null only when both names are null, and then nothing is written. For example,
        // self "Ores", partner null and PREFER_PARTNER gives "Ores" for both halves.
        Component merged = chooseMergedName(chestName, partnerName, preference);
        if (merged == null) {
            return;
        }

        applyName(chest, merged);
        applyName(partner, merged);
    }

    private static Component chooseMergedName(
        Component selfName,
        Component partnerName,
        MergePreference preference
    ) {
        if (preference == MergePreference.PREFER_PARTNER) {
            return partnerName != null ? partnerName : selfName;
        }
        return selfName != null ? selfName : partnerName;
    }

    /**
     * Schedules {@link #syncDoubleChestNames} as a task on the server thread.
     */
    public static void syncDoubleChestNamesNextTick(
        Level level,
        BlockPos pos,
        MergePreference preference
    ) {
        if (level.m_5776_() || !(level instanceof ServerLevel serverLevel)) {
            return;
        }
        BlockPos immutablePos = pos.m_7949_();
        serverLevel.m_7654_().execute(() -> {
            // The state is read when the task runs, not when it is scheduled, so the merge sees
            // the block as it is then.
            BlockState state = serverLevel.m_8055_(immutablePos);
            syncDoubleChestNames(serverLevel, immutablePos, state, preference);
        });
    }

    private static ChestBlockEntity findPartner(Level level, BlockPos pos, BlockState state) {
        if (!(state.m_60734_() instanceof ChestBlock) || state.m_61143_(ChestBlock.f_51479_) == ChestType.SINGLE) {
            return null;
        }
        // The partner sits one step from pos, in the direction ChestBlock.m_51584_ gives for this
        // state. The block at that position must be the same block as this one, so a neighbouring
        // chest of a different block type is not paired.
        Direction connected = ChestBlock.m_51584_(state);
        BlockPos partnerPos = pos.m_121945_(connected);
        BlockState partnerState = level.m_8055_(partnerPos);
        if (partnerState.m_60734_() != state.m_60734_()) {
            return null;
        }
        if (level.m_7702_(partnerPos) instanceof ChestBlockEntity partner) {
            return partner;
        }
        return null;
    }

    public static void applyName(ChestBlockEntity chest, Component customName) {
        Component current = chest.m_7770_();
        // Names count as the same when both are null or when both have equal getString text, so a
        // change of styling alone causes no write, update or broadcast.
        boolean same = current == null
            ? customName == null
            : customName != null && current.getString().equals(customName.getString());
        if (same) {
            return;
        }
        chest.m_58638_(customName);
        chest.m_6596_();

        Level level = chest.m_58904_();
        // On any other kind of level the name is set locally, with no block update and no
        // broadcast.
        if (level instanceof ServerLevel serverLevel) {
            BlockPos pos = chest.m_58899_();
            BlockState state = serverLevel.m_8055_(pos);
            serverLevel.m_7260_(pos, state, state, 3);
            syncToTrackingPlayers(chest);
        }
    }

    /**
     * Broadcasts the chest's current custom name to clients.
     */
    public static void syncToTrackingPlayers(ChestBlockEntity chest) {
        SydevexNetworking.broadcastStorageName(chest, chest.m_7770_());
    }
}
