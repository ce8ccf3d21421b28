// Stand-in for Minecraft 1.20.1's Blocks: the few blocks the host places.
package net.minecraft.world.level.block;

public final class Blocks {
    public static final Block AIR = new Block("air", false);
    public static final Block STONE = new Block("stone", true);
    public static final ChestBlock CHEST = new ChestBlock("chest");
    public static final BarrelBlock BARREL = new BarrelBlock("barrel");

    private Blocks() {
    }
}
