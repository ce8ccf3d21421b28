// Stand-in for Minecraft 1.20.1's BlockStateProperties: only what Sydevex calls.
package net.minecraft.world.level.block.state.properties;

import net.minecraft.core.Direction;

public final class BlockStateProperties {
    public static final EnumProperty<Direction> f_61374_ = EnumProperty.create("facing", Direction.class);
    public static final EnumProperty<Direction> f_61372_ = EnumProperty.create("facing", Direction.class);

    private BlockStateProperties() {
    }
}
