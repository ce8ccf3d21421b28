// Stand-in for Minecraft 1.20.1's Level: block states and block entities by position, in chunks; only what Sydevex and the host call.
package net.minecraft.world.level;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.border.WorldBorder;
import net.minecraft.world.level.chunk.LevelChunk;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;

public abstract class Level implements LevelAccessor {
    public static final ResourceKey<Level> OVERWORLD = ResourceKey.m_135785_(Registries.f_256858_, new ResourceLocation("minecraft", "overworld"));

    private final boolean clientSide;
    private final Map<Long, LevelChunk> chunks = new HashMap<>();
    private final WorldBorder worldBorder = new WorldBorder();

    protected Level(boolean clientSide) {
        this.clientSide = clientSide;
    }

    public boolean m_5776_() {
        return clientSide;
    }

    public ResourceKey<Level> m_46472_() {
        // Every level is the overworld here; Minecraft returns each level's own dimension key.
        return OVERWORLD;
    }

    public WorldBorder m_6857_() {
        return worldBorder;
    }

    public boolean m_7232_(int chunkX, int chunkZ) {
        return chunks.containsKey(ChunkPos.asLong(chunkX, chunkZ));
    }

    public LevelChunk m_6325_(int chunkX, int chunkZ) {
        return chunks.computeIfAbsent(ChunkPos.asLong(chunkX, chunkZ), key -> new LevelChunk(this, new ChunkPos(chunkX, chunkZ)));
    }

    public LevelChunk m_46745_(BlockPos pos) {
        return m_6325_(pos.m_123341_() >> 4, pos.m_123343_() >> 4);
    }

    public BlockState m_8055_(BlockPos pos) {
        // An absent chunk reads as air and is not created here; Minecraft's server loads or
        // generates it.
        LevelChunk chunk = chunks.get(ChunkPos.asLong(pos.m_123341_() >> 4, pos.m_123343_() >> 4));
        return chunk == null ? Blocks.AIR.defaultBlockState() : chunk.getBlockState(pos);
    }

    public BlockEntity m_7702_(BlockPos pos) {
        LevelChunk chunk = chunks.get(ChunkPos.asLong(pos.m_123341_() >> 4, pos.m_123343_() >> 4));
        return chunk == null ? null : chunk.m_62954_().get(pos);
    }

    /** Sets the state; a new block gets a new block entity, the same block keeps its own. */
    public void setBlock(BlockPos pos, BlockState state) {
        LevelChunk chunk = m_46745_(pos);
        Block previous = chunk.getBlockState(pos).m_60734_();
        // No neighbour, client or lighting updates here, unlike Minecraft's setBlock.
        chunk.getBlockStates().put(pos, state);
        BlockEntity existing = chunk.m_62954_().get(pos);
        if (existing != null && previous == state.m_60734_()) {
            existing.setBlockState(state);
            return;
        }
        chunk.m_62954_().remove(pos);
        BlockEntity created = state.m_60734_().newBlockEntity(pos, state);
        if (created != null) {
            addBlockEntity(created);
        }
    }

    public void addBlockEntity(BlockEntity blockEntity) {
        blockEntity.setLevel(this);
        m_46745_(blockEntity.m_58899_()).m_62954_().put(blockEntity.m_58899_(), blockEntity);
    }

    /** Places a block as a player does: its placement state, the neighbours' shape updates, then setPlacedBy. */
    public void placeBlock(BlockPos pos, Block block, Player placer) {
        BlockState state = block.getStateForPlacement(this, pos, placer);
        setBlock(pos, state);
        // Only the four horizontal neighbours are updated here; Minecraft updates the shapes on
        // all six sides.
        for (Direction direction : Direction.Plane.HORIZONTAL) {
            BlockPos neighborPos = pos.m_121945_(direction);
            BlockState neighbor = m_8055_(neighborPos);
            BlockState updated = neighbor.m_60734_().m_7417_(neighbor, direction.m_122424_(), state, this, neighborPos, pos);
            if (!updated.equals(neighbor)) {
                setBlock(neighborPos, updated);
            }
        }
        // Passes an empty stack here; Minecraft passes the placed stack, whose custom name a
        // container takes.
        block.m_6402_(this, pos, state, placer, ItemStack.EMPTY);
    }

    /** Tells the clients a block changed; the stand-in's clients predict block changes, so nothing more is sent. */
    public void m_7260_(BlockPos pos, BlockState oldState, BlockState newState, int flags) {
    }

    /** Walks the ray block by block and stops at the first solid block. */
    public BlockHitResult m_45547_(ClipContext context) {
        Vec3 from = context.getFrom();
        Vec3 delta = context.getTo().m_82546_(from);
        double[] start = {from.f_82479_, from.f_82480_, from.f_82481_};
        double[] dir = {delta.f_82479_, delta.f_82480_, delta.f_82481_};
        int[] cell = new int[3];
        int[] step = new int[3];
        double[] next = new double[3];
        double[] span = new double[3];
        for (int axis = 0; axis < 3; axis++) {
            cell[axis] = (int) Math.floor(start[axis]);
            step[axis] = (int) Math.signum(dir[axis]);
            span[axis] = step[axis] == 0 ? Double.POSITIVE_INFINITY : 1.0 / Math.abs(dir[axis]);
            double edge = step[axis] > 0 ? cell[axis] + 1 - start[axis] : start[axis] - cell[axis];
            next[axis] = step[axis] == 0 ? Double.POSITIVE_INFINITY : edge * span[axis];
        }
        while (true) {
            BlockPos pos = new BlockPos(cell[0], cell[1], cell[2]);
            // Tests only whole cells of solid blocks here; Minecraft tests each block's shape by
            // the context's block and fluid modes.
            if (m_8055_(pos).m_60734_().isSolid()) {
                return new BlockHitResult(from, pos, false);
            }
            int axis = next[0] < next[1] ? (next[0] < next[2] ? 0 : 2) : (next[1] < next[2] ? 1 : 2);
            if (next[axis] > 1.0) {
                return new BlockHitResult(context.getTo(), pos, true);
            }
            cell[axis] += step[axis];
            next[axis] += span[axis];
        }
    }
}
