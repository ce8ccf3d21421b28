// Stand-in for Minecraft 1.20.1's InteractionHand: the hand a block is used with.
package net.minecraft.world;

public enum InteractionHand {
    MAIN_HAND
}
