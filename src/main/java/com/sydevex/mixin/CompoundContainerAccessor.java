/*
 * Generated getters for the container1 and container2 fields of CompoundContainer, giving access
 * to each inner container of a combined one.
 */
package com.sydevex.mixin;

import net.minecraft.world.CompoundContainer;
import net.minecraft.world.Container;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

@Mixin(CompoundContainer.class)
public interface CompoundContainerAccessor {

	@Accessor("container1")
	Container sydevex$getContainer1();

	@Accessor("container2")
	Container sydevex$getContainer2();
}
