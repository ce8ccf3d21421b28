/*
 * After the vanilla handling of a block-entity data packet, removes the custom name from the
 * container block entity at the packet's position when the packet's tag carries the boolean
 * sydevex:ClearCustomName flag. It does nothing when the tag is absent or unflagged, when the
 * listener is not the client's ClientPacketListener, or when that listener has no level.
 */
package com.sydevex.client.mixin;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket;
import net.minecraft.world.level.block.entity.BaseContainerBlockEntity;
import net.minecraft.world.level.block.entity.BlockEntity;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(ClientboundBlockEntityDataPacket.class)
public class ClientboundBlockEntityDataPacketMixin {
    /**
     * Injecting at TAIL means this only runs after handle has returned normally, so whatever
     * handle applied from the tag is already in place before the name is cleared.
     */
    @Inject(
            method = "handle(Lnet/minecraft/network/protocol/game/ClientGamePacketListener;)V",
            at = @At("TAIL")
    )
    private void sydevex$clearCustomName(ClientGamePacketListener listener, CallbackInfo ci) {
        ClientboundBlockEntityDataPacket packet = (ClientboundBlockEntityDataPacket) (Object) this;
        CompoundTag tag = packet.m_131708_();
        if (tag == null || !tag.m_128471_("sydevex:ClearCustomName")) {
            return;
        }
        if (!(listener instanceof ClientPacketListener clientListener)) {
            return;
        }
        ClientLevel level = clientListener.m_105147_();
        if (level == null) {
            return;
        }
        // Clear the custom name once the packet has been handled.
        BlockPos pos = packet.m_131704_();
        BlockEntity be = level.m_7702_(pos);
        // Block entities that are not BaseContainerBlockEntity, including a null lookup, are left
        // untouched.
        if (be instanceof BaseContainerBlockEntity container) {
            container.m_58638_(null);
        }
    }
}
