/*
 * Caches storage names on the client in a concurrent map keyed by dimension and position, and
 * writes names onto block entities. set and get work on the cache alone, apply updates both the
 * cache and one block entity, and applyToStorageAndPartner extends apply to the connected halves
 * and shells that RenameableStorage finds.
 */
package com.sydevex.client.chest;

import com.sydevex.chest.RenameableStorage;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BaseContainerBlockEntity;
import net.minecraft.world.level.block.entity.BlockEntity;

import org.jetbrains.annotations.Nullable;

/**
 * Client-local cache of storage names, keyed by dimension and block position.
 */
public final class ClientStorageNames {
    /**
     * Keys use the same "dimension|x|y|z" format as ClientOfflineNames.nameKey, so the two classes
     * address positions the same way.
     */
    private static final Map<String, Component> NAMES = new ConcurrentHashMap<>();

    private ClientStorageNames() {
    }

    public static void clear() {
        NAMES.clear();
    }

    public static void set(ResourceKey<Level> dimension, BlockPos pos, @Nullable Component name) {
        String key = key(dimension, pos);
        // Null and blank names both remove the entry, so a name can be cleared without a separate
        // remove call.
        if (name == null || name.getString().isBlank()) {
            NAMES.remove(key);
        } else {
            NAMES.put(key, name);
        }
    }

    public static void set(Level level, BlockPos pos, @Nullable Component name) {
        set(level.m_46472_(), pos, name);
    }

    public static @Nullable Component get(ResourceKey<Level> dimension, BlockPos pos) {
        return NAMES.get(key(dimension, pos));
    }

    public static @Nullable Component get(Level level, BlockPos pos) {
        return get(level.m_46472_(), pos);
    }

    public static @Nullable Component get(BlockEntity blockEntity) {
        Level level = blockEntity.m_58904_();
        // A block entity with no level cannot be keyed, so no name is returned.
        if (level == null) {
            return null;
        }
        return get(level.m_46472_(), blockEntity.m_58899_());
    }

    /**
     * Stores a name and immediately updates the block entity's custom name field.
     */
    public static void apply(ResourceKey<Level> dimension, BlockPos pos, @Nullable BlockEntity be, @Nullable Component name) {
        set(dimension, pos, name);
        // With no block entity only the cache changes, which lets names be recorded for positions
        // that are not loaded.
        if (be == null) {
            return;
        }
        // Container block entities get the name through their own setter, and other kinds are left
        // to RenameableStorage.
        if (be instanceof BaseContainerBlockEntity container) {
            container.m_58638_(name);
            return;
        }
        RenameableStorage.trySetCustomName(be, name);
    }

    public static void apply(Level level, BlockPos pos, @Nullable BlockEntity be, @Nullable Component name) {
        apply(level.m_46472_(), pos, be, name);
    }

    /**
     * Applies the same custom name to the storage block entity and its connected partners,
     * so both halves stay in sync.
     */
    public static void applyToStorageAndPartner(Level level, BlockPos pos, @Nullable BlockEntity be, @Nullable Component name) {
        apply(level, pos, be, name);

        // With no block entity the partner is looked up by position alone.
        if (be == null) {
            BlockPos partnerPos = RenameableStorage.doubleChestPartnerPos(level, pos);
            if (partnerPos != null) {
                apply(level, partnerPos, level.m_7702_(partnerPos), name);
            }
            return;
        }

        // If RenameableStorage names a different block entity as the target, it gets the same name
        // too.
        BlockEntity target = RenameableStorage.resolveRenameTarget(be);
        if (target != null && target != be) {
            apply(level, target.m_58899_(), target, name);
        }

        // Vanilla double chest partner
        BlockEntity anchor = target != null ? target : be;
        // The partner lookup by position runs first, and the block-entity lookup is the fallback
        // when that finds nothing.
        BlockPos vanillaPartner = RenameableStorage.doubleChestPartnerPos(level, anchor.m_58899_());
        if (vanillaPartner == null) {
            vanillaPartner = RenameableStorage.doubleChestPartnerPos(anchor);
        }
        if (vanillaPartner != null) {
            apply(level, vanillaPartner, level.m_7702_(vanillaPartner), name);
        }

        // For Sophisticated Storage blocks, the shell found by RenameableStorage also gets the
        // name.
        if (RenameableStorage.isSophisticatedStorage(anchor)) {
            BlockEntity shell = RenameableStorage.findSophisticatedShell(anchor);
            if (shell != null) {
                apply(level, shell.m_58899_(), shell, name);
            }
        }
    }

    public static String key(ResourceKey<Level> dimension, BlockPos pos) {
        ResourceLocation dimId = dimension.m_135782_();
        return dimId + "|" + pos.m_123341_() + "|" + pos.m_123342_() + "|" + pos.m_123343_();
    }
}
