// Stand-in for Minecraft 1.20.1's LevelAccessor: only the type, which block shape updates pass on.
package net.minecraft.world.level;

public interface LevelAccessor {
}
