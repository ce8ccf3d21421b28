// Stand-in for Minecraft 1.20.1's ChunkAccess: only the type, which Forge's chunk event hands on.
package net.minecraft.world.level.chunk;

public abstract class ChunkAccess {
}
