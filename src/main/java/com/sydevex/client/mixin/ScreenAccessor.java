/*
 * Lets callers cast a Screen to this interface and replace its title after construction.
 */
package com.sydevex.client.mixin;

import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Mutable;
import org.spongepowered.asm.mixin.gen.Accessor;

@Mixin(Screen.class)
public interface ScreenAccessor {
    /**
     * Mutable lets the generated setter assign the field even if it is declared final.
     */
    @Accessor("title")
    @Mutable
    void sydevex$setTitle(Component title);
}
