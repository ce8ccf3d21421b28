/*
 * Keeps chest names in step on the client when two chests join into a double chest in offline
 * mode. Hooks after ChestBlock's setPlacedBy and updateShape run only when the level's m_5776_()
 * is true, and both go through one merge helper. The helper checks
 * ClientOfflineNames.isOfflineMode, finds the partner through the connected direction and hands
 * both block entities to ClientOfflineNames.syncDoubleChestMerge. Placement asks the merge to
 * prefer the partner; shape updates do not.
 */
package com.sydevex.client.mixin;

import com.sydevex.client.chest.ClientOfflineNames;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.block.ChestBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.ChestBlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.ChestType;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Client-side name sync in offline mode when two chests form a double chest.
 */
@Mixin(ChestBlock.class)
public class ChestBlockClientMixin {
	@Inject(method = "setPlacedBy", at = @At("TAIL"))
	private void sydevex$clientSyncNameWhenFormingDoubleChest(
		final Level level,
		final BlockPos pos,
		final BlockState state,
		final LivingEntity placer,
		final ItemStack stack,
		final CallbackInfo ci
	) {
		if (!level.m_5776_()) {
			return;
		}
		sydevex$tryOfflineMerge(level, pos, state, true);
	}

	@Inject(method = "updateShape", at = @At("RETURN"))
	private void sydevex$clientSyncNameWhenJoiningDoubleChest(
		final BlockState state,
		final Direction direction,
		final BlockState neighborState,
		final LevelAccessor levelAccessor,
		final BlockPos pos,
		final BlockPos neighborPos,
		final CallbackInfoReturnable<BlockState> cir
	) {
		// Accessors that are not a Level, or where m_5776_() is false, are ignored.
		if (!(levelAccessor instanceof Level level) || !level.m_5776_()) {
			return;
		}

		final BlockState newState = cir.getReturnValue();
		// Merges only when the returned state is a double half and either the chest was single
		// before or the neighbour is a chest, so a joined chest updated by a non-chest neighbour
		// is not merged again.
		if (newState.m_61143_(ChestBlock.f_51479_) == ChestType.SINGLE) {
			return;
		}
		if (state.m_61143_(ChestBlock.f_51479_) != ChestType.SINGLE
			&& !(neighborState.m_60734_() instanceof ChestBlock)) {
			return;
		}

		sydevex$tryOfflineMerge(level, pos, newState, false);
	}

	private static void sydevex$tryOfflineMerge(
		final Level level,
		final BlockPos pos,
		final BlockState state,
		final boolean preferPartner
	) {
		if (!ClientOfflineNames.isOfflineMode()) {
			return;
		}
		if (!(state.m_60734_() instanceof ChestBlock)
			|| state.m_61143_(ChestBlock.f_51479_) == ChestType.SINGLE) {
			return;
		}

		// Both positions must hold ChestBlockEntity instances; if either is missing, the merge
		// ends without any change.
		if (!(level.m_7702_(pos) instanceof ChestBlockEntity chest)) {
			return;
		}

		// The partner sits one step from pos in the direction ChestBlock.m_51584_ returns for this
		// state.
		final Direction connected = ChestBlock.m_51584_(state);
		final BlockPos partnerPos = pos.m_121945_(connected);
		final BlockEntity partner = level.m_7702_(partnerPos);
		if (!(partner instanceof ChestBlockEntity)) {
			return;
		}

		ClientOfflineNames.syncDoubleChestMerge(level, pos, chest, partner, preferPartner);
	}
}
