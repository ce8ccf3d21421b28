/*
 * Decides whether a storage block entity can be renamed and which rename UI it gets, and applies
 * renames on the server. Storage is recognised by type: vanilla chests, classes matched by
 * SOPH_STORAGE_PREFIX plus a simple class name, and other BaseContainerBlockEntity containers.
 * TOMS_PREFIX classes and furnaces, brewing stands, hoppers and beacons are excluded. Reads and
 * writes first go through resolveRenameTarget to one canonical entity, either the non-RIGHT half
 * of a vanilla double chest or the main entity returned by reflection. The name is then mirrored
 * to the partner or shell and broadcast through SydevexNetworking. Reflection lookups quietly
 * yield null or false when a method is missing.
 */
package com.sydevex.chest;

import com.sydevex.Sydevex;
import com.sydevex.network.SydevexNetworking;

import java.lang.reflect.Method;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.Container;
import net.minecraft.world.Nameable;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.ChestBlock;
import net.minecraft.world.level.block.entity.AbstractFurnaceBlockEntity;
import net.minecraft.world.level.block.entity.BaseContainerBlockEntity;
import net.minecraft.world.level.block.entity.BeaconBlockEntity;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BrewingStandBlockEntity;
import net.minecraft.world.level.block.entity.ChestBlockEntity;
import net.minecraft.world.level.block.entity.HopperBlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.ChestType;

import org.jetbrains.annotations.Nullable;

/**
 * Shared detection and rename helpers for Sydevex-supported storage block entities.
 */
public final class RenameableStorage {

    private static final String SOPH_STORAGE_PREFIX = "net.p3pp3rf1y.sophisticatedstorage.block.";

    private static final String TOMS_PREFIX = "com.tom.storagemod.";

    /**
     * A class matches only if its full name starts with SOPH_STORAGE_PREFIX and its simple name is
     * in this set, so a class named BarrelBlockEntity under the prefix matches but any other
     * simple name under the same prefix does not.
     */
    private static final Set<String> SOPH_STORAGE_SIMPLE_NAMES = Set.of(
        "ChestBlockEntity",
        "BarrelBlockEntity",
        "LimitedBarrelBlockEntity",
        "ShulkerBoxBlockEntity"
    );

    private RenameableStorage() {
    }

    /**
     * Decide which rename UI to use, if any. Chests and Sophisticated Storage use {@link RenameUiMode#TITLE},
     * other generic nameable containers use {@link RenameUiMode#SIDE}.
     */
    public static RenameUiMode classifyUiMode(@Nullable BlockEntity blockEntity) {
        // The order of checks sets precedence. A TOMS_PREFIX class gets NONE even if it extends
        // ChestBlockEntity, and a hopper gets NONE before the generic check is reached. Only after
        // these exclusions do chests and isSophisticatedStorage entities get TITLE.
        if (blockEntity == null) {
            return RenameUiMode.NONE;
        }
        if (isTomsBlockEntity(blockEntity)) {
            return RenameUiMode.NONE;
        }
        if (isDeniedGeneric(blockEntity)) {
            return RenameUiMode.NONE;
        }
        if (blockEntity instanceof ChestBlockEntity || isSophisticatedStorage(blockEntity)) {
            return RenameUiMode.TITLE;
        }
        if (isGenericRenameable(blockEntity)) {
            return RenameUiMode.SIDE;
        }
        return RenameUiMode.NONE;
    }

    public static boolean isRenameable(@Nullable BlockEntity blockEntity) {
        return classifyUiMode(blockEntity) != RenameUiMode.NONE;
    }

    @Nullable
    public static Component getCustomName(BlockEntity blockEntity) {
        // A null input resolves to null and falls through both branches to return null. For a
        // double chest, a name held only by the other half is still reported through the partner
        // fallback.
        BlockEntity target = resolveRenameTarget(blockEntity);
        if (target instanceof Nameable nameable) {
            Component name = nameable.m_7770_();
            if (name != null) {
                return name;
            }
        }
        BlockPos partnerPos = connectedStoragePartnerPos(target);
        if (partnerPos != null) {
            Level level = target.m_58904_();
            if (level != null) {
                BlockEntity partner = level.m_7702_(partnerPos);
                if (partner instanceof Nameable partnerNameable) {
                    Component partnerName = partnerNameable.m_7770_();
                    if (partnerName != null) {
                        return partnerName;
                    }
                }
            }
        }
        return null;
    }

    /**
     * Apply a rename to a supported storage block entity (server side).
     *
     * @return true if the supported API was invoked
     */
    public static boolean applyName(BlockEntity blockEntity, @Nullable Component customName) {
        BlockEntity target = resolveRenameTarget(blockEntity);
        // Renameability is checked on the resolved target, not on the entity passed in. False is
        // returned both for unsupported targets and when no branch below applies.
        if (!isRenameable(target)) {
            return false;
        }
        if (target instanceof ChestBlockEntity chest) {
            ChestNameSync.applyNameToChestAndPartner(chest, customName);
            return true;
        }
        if (isSophisticatedStorage(target)) {
            // The main entity is renamed first; the same name is then copied to any adjacent shell
            // found for it.
            applyNameDirect(target, customName);
            mirrorSophisticatedPartnerName(target, customName);
            return true;
        }
        if (target instanceof BaseContainerBlockEntity base) {
            applyBaseContainerName(base, customName);
            return true;
        }
        return false;
    }

    public static BlockEntity resolveRenameTarget(BlockEntity blockEntity) {
        // If getMainChestBlockEntity is missing, throws, or returns something that is not a
        // BlockEntity, the entity itself is treated as the target.
        if (isSophisticatedStorage(blockEntity)) {
            Object main = invokeNoArg(blockEntity, "getMainChestBlockEntity");
            if (main instanceof BlockEntity mainBe) {
                return mainBe;
            }
            return blockEntity;
        }
        return resolveVanillaDoubleChestLeft(blockEntity);
    }

    public static BlockPos resolveStylePos(BlockEntity blockEntity) {
        return resolveRenameTarget(blockEntity).m_58899_();
    }

    @Nullable
    public static BlockPos doubleChestPartnerPos(BlockEntity blockEntity) {
        if (!(blockEntity instanceof ChestBlockEntity)) {
            return null;
        }
        Level level = blockEntity.m_58904_();
        // Without a level, the state is taken from the entity itself through m_58900_ instead of
        // from the world.
        if (level == null) {
            return doubleChestPartnerPos(blockEntity.m_58900_(), blockEntity.m_58899_());
        }
        return doubleChestPartnerPos(level, blockEntity.m_58899_());
    }

    @Nullable
    public static BlockPos doubleChestPartnerPos(Level level, BlockPos pos) {
        if (level == null || pos == null) {
            return null;
        }
        return doubleChestPartnerPos(level.m_8055_(pos), pos);
    }

    /**
     * Adjacent block entity on the other side of a double chest or Sophisticated Storage shell.
     */
    @Nullable
    public static BlockPos connectedStoragePartnerPos(BlockEntity blockEntity) {
        if (blockEntity == null) {
            return null;
        }
        // Vanilla chests are handled first. For isSophisticatedStorage entities, a shell reports
        // its main entity's position, and a main entity reports the position of the shell found
        // beside it.
        BlockPos vanilla = doubleChestPartnerPos(blockEntity);
        if (vanilla != null) {
            return vanilla;
        }
        if (!isSophisticatedStorage(blockEntity)) {
            return null;
        }
        Level level = blockEntity.m_58904_();
        if (level == null) {
            return null;
        }
        BlockEntity main = resolveRenameTarget(blockEntity);
        if (main != blockEntity) {
            return main.m_58899_();
        }
        BlockEntity shell = findSophisticatedShell(main);
        return shell != null ? shell.m_58899_() : null;
    }

    /**
     * Finds an adjacent block entity that Sophisticated Storage treats as a shell for {@code main}.
     */
    @Nullable
    public static BlockEntity findSophisticatedShell(BlockEntity main) {
        if (main == null || !isSophisticatedStorage(main)) {
            return null;
        }
        Level level = main.m_58904_();
        if (level == null) {
            return null;
        }
        // The search is centred on the canonical main position even if a shell is passed in, so
        // passing a shell can return that same shell. The first horizontal neighbour whose own
        // main resolves to mainPos wins, in Direction.Plane.HORIZONTAL order.
        BlockEntity canonical = resolveRenameTarget(main);
        BlockPos mainPos = canonical.m_58899_();
        for (Direction direction : Direction.Plane.HORIZONTAL) {
            BlockEntity other = level.m_7702_(mainPos.m_121945_(direction));
            if (other == null || other.m_58899_().equals(mainPos)) {
                continue;
            }
            if (!isSophisticatedStorage(other)) {
                continue;
            }
            BlockEntity othersMain = resolveRenameTarget(other);
            if (othersMain != null && othersMain.m_58899_().equals(mainPos)) {
                return other;
            }
        }
        return null;
    }

    @Nullable
    private static BlockPos doubleChestPartnerPos(BlockState state, BlockPos pos) {
        // Returns null unless the state is a ChestBlock that carries the f_51479_ property with a
        // value other than SINGLE. The partner is one step in the direction from
        // ChestBlock.m_51584_.
        if (!(state.m_60734_() instanceof ChestBlock)
            || !state.m_61138_(ChestBlock.f_51479_)
            || state.m_61143_(ChestBlock.f_51479_) == ChestType.SINGLE) {
            return null;
        }
        return pos.m_121945_(ChestBlock.m_51584_(state));
    }

    private static BlockEntity resolveVanillaDoubleChestLeft(BlockEntity blockEntity) {
        if (!(blockEntity instanceof ChestBlockEntity)) {
            return blockEntity;
        }
        Level level = blockEntity.m_58904_();
        if (level == null) {
            return blockEntity;
        }
        BlockState state = level.m_8055_(blockEntity.m_58899_());
        // Only RIGHT halves are redirected; LEFT, SINGLE and non-chest states keep the entity
        // itself. If the neighbour is not a ChestBlockEntity, the entity itself is returned as
        // well.
        if (!(state.m_60734_() instanceof ChestBlock)
            || !state.m_61138_(ChestBlock.f_51479_)
            || state.m_61143_(ChestBlock.f_51479_) != ChestType.RIGHT) {
            return blockEntity;
        }
        BlockEntity partner = level.m_7702_(blockEntity.m_58899_().m_121945_(ChestBlock.m_51584_(state)));
        return partner instanceof ChestBlockEntity ? partner : blockEntity;
    }

    private static void applyBaseContainerName(BaseContainerBlockEntity base, @Nullable Component customName) {
        Component current = base.m_7770_();
        if (namesEqual(current, customName)) {
            return;
        }
        base.m_58638_(customName);
        base.m_6596_();
        syncBlockEntity(base);
    }

    private static void applyNameDirect(BlockEntity blockEntity, @Nullable Component customName) {
        // Entities that are not Nameable count as having a null name. If the reflective setter
        // cannot be found or invoked, the failure is logged at debug level and no m_6596_ call or
        // broadcast follows.
        Component current = blockEntity instanceof Nameable nameable ? nameable.m_7770_() : null;
        if (namesEqual(current, customName)) {
            return;
        }
        if (!invokeSetCustomName(blockEntity, customName)) {
            Sydevex.LOGGER.debug("Failed to setCustomName on {}", blockEntity.getClass().getName());
            return;
        }
        blockEntity.m_6596_();
        syncBlockEntity(blockEntity);
    }

    /** Mirror Sophisticated Storage rename onto the adjacent shell block entity. */
    private static void mirrorSophisticatedPartnerName(BlockEntity main, @Nullable Component customName) {
        BlockEntity shell = findSophisticatedShell(main);
        if (shell != null) {
            applyNameDirect(shell, customName);
        }
    }

    /**
     * Does nothing outside a ServerLevel. The name broadcast is read back from the entity after
     * the write, and it is null for entities that are not Nameable.
     */
    public static void syncBlockEntity(BlockEntity blockEntity) {
        Level level = blockEntity.m_58904_();
        if (level instanceof ServerLevel serverLevel) {
            BlockPos pos = blockEntity.m_58899_();
            BlockState state = serverLevel.m_8055_(pos);
            serverLevel.m_7260_(pos, state, state, 3);
            Component customName = blockEntity instanceof Nameable nameable ? nameable.m_7770_() : null;
            SydevexNetworking.broadcastStorageName(blockEntity, customName);
        }
    }

    public static boolean isSophisticatedStorage(@Nullable BlockEntity blockEntity) {
        if (blockEntity == null) {
            return false;
        }
        Class<?> clazz = blockEntity.getClass();
        String name = clazz.getName();
        if (!name.startsWith(SOPH_STORAGE_PREFIX)) {
            return false;
        }
        return SOPH_STORAGE_SIMPLE_NAMES.contains(clazz.getSimpleName());
    }

    public static boolean isTomsBlockEntity(@Nullable BlockEntity blockEntity) {
        return blockEntity != null && blockEntity.getClass().getName().startsWith(TOMS_PREFIX);
    }

    private static boolean isGenericRenameable(BlockEntity blockEntity) {
        // isDeniedGeneric is repeated here so this check also excludes those types when it is
        // called on its own.
        return blockEntity instanceof BaseContainerBlockEntity
            && blockEntity instanceof Container
            && blockEntity instanceof Nameable
            && !isDeniedGeneric(blockEntity);
    }

    private static boolean isDeniedGeneric(BlockEntity blockEntity) {
        return blockEntity instanceof AbstractFurnaceBlockEntity
            || blockEntity instanceof BrewingStandBlockEntity
            || blockEntity instanceof HopperBlockEntity
            || blockEntity instanceof BeaconBlockEntity;
    }

    private static boolean namesEqual(@Nullable Component current, @Nullable Component customName) {
        // Compares only the plain getString text. For example, a red "Ores" and a plain "Ores" are
        // equal, so no write happens.
        if (current == null) {
            return customName == null;
        }
        return customName != null && current.getString().equals(customName.getString());
    }

    /**
     * A thin public wrapper around the reflective setter. It has no equality check and does not
     * call m_6596_ or sync clients.
     */
    public static boolean trySetCustomName(BlockEntity blockEntity, @Nullable Component customName) {
        return invokeSetCustomName(blockEntity, customName);
    }

    private static boolean invokeSetCustomName(BlockEntity blockEntity, @Nullable Component customName) {
        // Parameter types must match exactly, so only a setCustomName declared with a Component
        // parameter is found. A ReflectiveOperationException during the call, including one
        // wrapping an exception thrown by the setter, yields false.
        Method method = findMethod(blockEntity.getClass(), "setCustomName", Component.class);
        if (method == null) {
            return false;
        }
        try {
            method.invoke(blockEntity, customName);
            return true;
        } catch (ReflectiveOperationException e) {
            return false;
        }
    }

    @Nullable
    private static Object invokeNoArg(BlockEntity blockEntity, String methodName) {
        Method method = findMethod(blockEntity.getClass(), methodName);
        if (method == null) {
            return null;
        }
        try {
            return method.invoke(blockEntity);
        } catch (ReflectiveOperationException e) {
            return null;
        }
    }

    @Nullable
    private static Method findMethod(Class<?> type, String name, Class<?>... parameterTypes) {
        // The first pass walks declared methods of each class up to, but not including, Object,
        // and makes the first match accessible, which reaches non-public methods. The second pass
        // uses getMethod, which also finds public methods inherited from interfaces; these are
        // returned without a setAccessible call.
        for (Class<?> current = type; current != null && current != Object.class; current = current.getSuperclass()) {
            try {
                Method method = current.getDeclaredMethod(name, parameterTypes);
                method.setAccessible(true);
                return method;
            } catch (NoSuchMethodException ignored) {
            }
        }
        for (Class<?> current = type; current != null && current != Object.class; current = current.getSuperclass()) {
            try {
                return current.getMethod(name, parameterTypes);
            } catch (NoSuchMethodException ignored) {
            }
        }
        return null;
    }
}
