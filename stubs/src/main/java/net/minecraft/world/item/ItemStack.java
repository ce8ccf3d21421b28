// Stand-in for Minecraft 1.20.1's ItemStack: only the empty stack a block is placed from.
package net.minecraft.world.item;

public final class ItemStack {
    public static final ItemStack EMPTY = new ItemStack();

    private ItemStack() {
    }
}
