/*
 * Adds the custom name of a renameable storage block entity to the tag returned by getUpdateTag,
 * so clients receive it with the block entity's update data.
 */
package com.sydevex.mixin;

import com.sydevex.chest.RenameableStorage;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.world.Nameable;
import net.minecraft.world.level.block.entity.BlockEntity;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(BlockEntity.class)
public abstract class BlockEntityMixin {
	@Inject(method = "getUpdateTag", at = @At("RETURN"), cancellable = true)
	private void sydevex$includeCustomName(CallbackInfoReturnable<CompoundTag> cir) {
		BlockEntity self = (BlockEntity) (Object) this;
		// Block entities that are not renameable, or are not Nameable, or have no custom name keep
		// the returned tag unchanged.
		if (!RenameableStorage.isRenameable(self)) {
			return;
		}
		if (!(self instanceof Nameable nameable)) {
			return;
		}
		Component customName = nameable.m_7770_();
		if (customName == null) {
			return;
		}

		CompoundTag tag = cir.getReturnValue();
		// A null tag is replaced with a new empty one so the name is still sent.
		if (tag == null) {
			tag = new CompoundTag();
		}

		// The name is stored under CustomName as the string produced by Component.Serializer.
		tag.m_128359_("CustomName", Component.Serializer.m_130703_(customName));
		cir.setReturnValue(tag);
	}
}
