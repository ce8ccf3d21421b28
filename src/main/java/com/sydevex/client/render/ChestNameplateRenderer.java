/*
 * Draws floating name labels for renamed storage blocks around the player. render walks the block
 * entities in the 3x3 chunks around the player's chunk, and renderNameplate filters each one
 * (renameable and its own rename target, not the RIGHT half of a double chest, non-blank name,
 * style shown, within range, inside the frustum, facing the camera, optionally unoccluded) before
 * drawing it. Label positions come from faceAnchor plus face-local offsets mapped through
 * faceBasis. orientToFace applies the same basis to the pose stack, so the culling maths and the
 * drawn text agree. All labels share one static buffer, flushed once per render call, and depth
 * testing and culling are off for the whole pass.
 */
package com.sydevex.client.render;

import com.sydevex.chest.RenameableStorage;
import com.sydevex.client.chest.ClientStorageNames;
import com.sydevex.client.config.SydevexClientConfig;
import com.sydevex.client.config.NameplateStyle;
import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.vertex.BufferBuilder;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;

import net.minecraft.client.Camera;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.culling.Frustum;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.Style;
import net.minecraft.network.chat.TextColor;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.ChestBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.ChestBlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.ChestType;
import net.minecraft.world.level.chunk.LevelChunk;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

import org.jetbrains.annotations.Nullable;
import org.joml.Matrix3f;
import org.joml.Matrix4f;
import org.joml.Vector3f;

public final class ChestNameplateRenderer {
    /**
     * A squared distance: labels whose text position is more than 20 blocks from the camera are
     * skipped.
     */
    private static final double MAX_DISTANCE_SQR = 400.0D;
    /**
     * A radius of 1 covers 9 chunks centred on the player's chunk, not the camera's.
     */
    private static final int CHUNK_RADIUS = 1;
    private static final float FACE_OFFSET = 0.5625F;
    /**
     * Multiplied by style.scale, so at scale 1 one font unit spans 0.02 blocks.
     */
    private static final float BASE_TEXT_SCALE = 0.02F;

    /**
     * Shared by every call; the buffer source built on it is flushed at the end of each render, so
     * no label data outlives a frame.
     */
    private static final BufferBuilder BUILDER = new BufferBuilder(1024);

    private ChestNameplateRenderer() {}

    /**
     * With no view pose stack, the method builds its own from camera pitch and yaw. A null frustum
     * disables frustum culling.
     */
    public static void render(
            ClientLevel level,
            Camera camera,
            @Nullable Frustum frustum,
            @Nullable PoseStack viewPoseStack
    ) {
        if (!SydevexClientConfig.anyNameplatesEnabled()) return;
        Minecraft minecraft = Minecraft.m_91087_();
        if (level == null || minecraft.f_91074_ == null || camera == null) return;

        Vec3 cameraPos = camera.m_90583_();
        Font font = minecraft.f_91062_;

        BlockPos playerPos = minecraft.f_91074_.m_20183_();
        // An arithmetic shift floors toward negative infinity, so block x=37 gives chunk 2 and
        // x=-1 gives chunk -1.
        int playerChunkX = playerPos.m_123341_() >> 4;
        int playerChunkZ = playerPos.m_123343_() >> 4;

        PoseStack poseStack = viewPoseStack != null ? viewPoseStack : new PoseStack();
        boolean ownedStack = viewPoseStack == null;
        if (ownedStack) {
            // Pitch is applied before yaw+180 so that camera-relative translations made later land
            // in view space.
            poseStack.m_252781_(Axis.f_252529_.m_252977_(camera.m_90589_()));
            poseStack.m_252781_(Axis.f_252436_.m_252977_(camera.m_90590_() + 180.0F));
        }

        MultiBufferSource.BufferSource buffer = MultiBufferSource.m_109898_(BUILDER);
        // The 0.25 passed to m_92141_ is scaled to 0–255 and placed in the alpha byte of an
        // otherwise black colour; a result of 0.25 gives 63, i.e. 0x3F000000.
        int background = (int) (minecraft.f_91066_.m_92141_(0.25F) * 255.0F) << 24;

        // Both states stay off until after the flush at the end, so labels draw over blocks and
        // are visible from behind. They are restored in reverse order.
        RenderSystem.disableDepthTest();
        RenderSystem.disableCull();

        for (int chunkX = playerChunkX - CHUNK_RADIUS; chunkX <= playerChunkX + CHUNK_RADIUS; chunkX++) {
            for (int chunkZ = playerChunkZ - CHUNK_RADIUS; chunkZ <= playerChunkZ + CHUNK_RADIUS; chunkZ++) {
                // Only chunks for which m_7232_ is true are fetched through m_6325_.
                if (!level.m_7232_(chunkX, chunkZ)) continue;
                LevelChunk chunk = level.m_6325_(chunkX, chunkZ);
                for (BlockEntity blockEntity : chunk.m_62954_().values()) {
                    renderNameplate(level, blockEntity, font, poseStack, buffer, cameraPos, frustum, background);
                }
            }
        }

        buffer.m_109911_();
        RenderSystem.enableCull();
        RenderSystem.enableDepthTest();
    }

    private static void renderNameplate(
            ClientLevel level,
            BlockEntity blockEntity,
            Font font,
            PoseStack poseStack,
            MultiBufferSource buffer,
            Vec3 cameraPos,
            Frustum frustum,
            int background
    ) {
        if (!RenameableStorage.isRenameable(blockEntity)) return;
        // Only the canonical rename target draws, so multi-block storage gets a single label.
        if (RenameableStorage.resolveRenameTarget(blockEntity) != blockEntity) return;

        BlockState state = blockEntity.m_58900_();
        // The RIGHT half of a double chest is skipped; the pair's label comes from the other half,
        // which faceAnchor centres across both blocks.
        if (blockEntity instanceof ChestBlockEntity
                && state.m_61138_(ChestBlock.f_51479_)
                && state.m_61143_(ChestBlock.f_51479_) == ChestType.RIGHT) {
            return;
        }

        Component rawName = resolveName(blockEntity, state);
        if (rawName == null || rawName.getString().isBlank()) return;

        NameplateStyle style = SydevexClientConfig.resolveStyle(level, blockEntity.m_58899_());
        if (!style.show) return;

        Component customName = styleNameplate(rawName, style);
        // Forces full alpha: a style colour of 0x55FF55 becomes 0xFF55FF55.
        int color = 0xFF000000 | style.color;
        float textScale = BASE_TEXT_SCALE * style.scale;

        // The style's face is relative to the block's own facing and is converted here to a world
        // direction.
        Direction facing = style.face.toWorld(resolveFacing(state));
        Vec3 anchor = faceAnchor(level, blockEntity, state, facing);
        
        // Apply face-local coordinates on top of anchor (Minecraft literal coordinates: +right, +up, +towards face)
        Vec3 textPos = anchor.m_82549_(faceLocalToWorld(facing, style.offsetX, style.offsetY, style.offsetZ));

        if (textPos.m_82557_(cameraPos) > MAX_DISTANCE_SQR) return;

        // The grown point box is joined to the block box, so offsets that move the text outside
        // the block still keep it from being frustum-culled.
        AABB bounds = nameplateBounds(blockEntity, state).m_82367_(new AABB(textPos, textPos).m_82400_(0.25D));
        if (frustum != null && !frustum.m_113029_(bounds)) return;

        // Directional visibility check — skip labels on the back side of text.
        if (!isFacingCamera(facing, style, textPos, cameraPos)) return;

        // Occlusion — skip text blocked by solid blocks when see-through is off.
        if (!style.seeThroughWalls && isOccludedByBlocks(level, cameraPos, textPos)) return;

        // Push and pop bracket every transform, so each label starts from the shared view pose.
        poseStack.m_85836_();
        // The translation is relative to the camera because the pose stack is in camera-relative
        // space.
        poseStack.m_85837_(anchor.f_82479_ - cameraPos.f_82479_, anchor.f_82480_ - cameraPos.f_82480_, anchor.f_82481_ - cameraPos.f_82481_);
        // The face basis goes on before the offsets, so offsetX, offsetY and offsetZ move along
        // right, up and outward, as in faceLocalToWorld.
        orientToFace(poseStack, facing);
        poseStack.m_252880_(style.offsetX, style.offsetY, style.offsetZ);
        
        // Apply rotations AFTER offsets
        poseStack.m_252781_(Axis.f_252529_.m_252977_(style.rotationX));
        poseStack.m_252781_(Axis.f_252436_.m_252977_(style.rotationY));
        poseStack.m_252781_(Axis.f_252403_.m_252977_(style.rotationZ));

        // The negative Y flips the font's downward-growing y axis so that text reads upright.
        poseStack.m_85841_(textScale, -textScale, textScale);

        // Centres the text on the anchor: a width of 40 gives x = -20.
        float x = (-font.m_92852_(customName)) / 2.0F;
        Matrix4f matrix = poseStack.m_85850_().m_252922_();

        // The see-through pass keeps the RGB at alpha 0x20, so 0xFF55FF55 becomes 0x2055FF55; it
        // draws faintly through geometry with the background, and the normal pass then draws full
        // colour without a background.
        int seeThrough = 0x20000000 | (color & 0xFFFFFF);
        font.m_272077_(customName, x, 0.0F, seeThrough, false, matrix, buffer, Font.DisplayMode.SEE_THROUGH, background, 15728880);
        font.m_272077_(customName, x, 0.0F, color, false, matrix, buffer, Font.DisplayMode.NORMAL, 0, 15728880);
        poseStack.m_85849_();
    }

    /**
     * Returns {@code true} if the text face is oriented toward the camera
     * (positive dot product between the text normal and the direction to camera).
     * Uses the 3D normal vector so it works correctly at any pitch angle.
     */
    private static boolean isFacingCamera(
            Direction facing,
            NameplateStyle style,
            Vec3 textPos,
            Vec3 cameraPos
    ) {
        // Local +Z is the text's outward normal; it goes through the style rotations and face
        // basis exactly as the text does. The test is strict, so labels seen exactly edge-on are
        // hidden.
        Vector3f normal = new Vector3f(0.0F, 0.0F, 1.0F);
        normal.rotateZ((float) Math.toRadians(style.rotationZ));
        normal.rotateY((float) Math.toRadians(style.rotationY));
        normal.rotateX((float) Math.toRadians(style.rotationX));
        applyFaceOrientation(normal, facing);

        Vec3 toCamera = cameraPos.m_82546_(textPos);
        return normal.dot((float) toCamera.f_82479_, (float) toCamera.f_82480_, (float) toCamera.f_82481_) > 0;
    }

    /**
     * For facing EAST the basis is right=(0,0,-1), up=(0,1,0), outward=(1,0,0), so a local
     * (0,0,0.1) moves the point 0.1 blocks east.
     */
    private static Vec3 faceLocalToWorld(Direction facing, float x, float y, float z) {
        // By default (facing=NORTH), 'x' is Right, 'y' is Up, and 'z' is Forward.
        Vector3f local = new Vector3f(x, y, z);
        applyFaceOrientation(local, facing);
        return new Vec3(local.x, local.y, local.z);
    }

    /**
     * Writes an orthonormal right/up/outward triple into the caller's vectors. For UP, up becomes
     * outward×right = (0,0,-1); for DOWN it becomes (0,0,1).
     */
    private static void faceBasis(Direction facing, Vector3f right, Vector3f up, Vector3f outward) {
        outward.set(facing.m_122429_(), facing.m_122430_(), facing.m_122431_());

        if (facing.m_122434_().m_122478_()) {
            // Vertical faces (up/down)
            // Default to making local X the screen-right.
            // facing = UP (0, 1, 0) -> right(1, 0, 0)
            // facing = DOWN (0, -1, 0) -> right(1, 0, 0)
            right.set(1, 0, 0);
            up.set(outward).cross(right);
        } else {
            // Horizontal faces
            up.set(0, 1, 0);
            // right = up.cross(outward)
            // NORTH (-z): (0, 1, 0) x (0, 0, -1) = (-1, 0, 0) = WEST
            // SOUTH (+z): (0, 1, 0) x (0, 0, 1) = (1, 0, 0) = EAST
            right.set(up).cross(outward);
        }
        
        // Safety fallback
        if (right.lengthSquared() < 1e-6F || up.lengthSquared() < 1e-6F) {
            right.set(1, 0, 0);
            up.set(outward).cross(right);
        }

        right.normalize();
        up.normalize();
        outward.normalize();
    }

    private static void applyFaceOrientation(Vector3f local, Direction facing) {
        Vector3f right = new Vector3f();
        Vector3f up = new Vector3f();
        Vector3f outward = new Vector3f();
        faceBasis(facing, right, up, outward);
        // The components are copied first because set overwrites local while all three old values
        // are still needed.
        float x = local.x;
        float y = local.y;
        float z = local.z;
        local.set(
                right.x * x + up.x * y + outward.x * z,
                right.y * x + up.y * y + outward.y * z,
                right.z * x + up.z * y + outward.z * z);
    }

    /**
     * Shoots a ray from camera to text position; returns {@code true} if a solid
     * block sits between them (label should be hidden when {@code seeThroughWalls}
     * is {@code false}).
     */
    private static boolean isOccludedByBlocks(ClientLevel level, Vec3 cameraPos, Vec3 textPos) {
        // ClipContext needs an entity, so the camera entity is preferred, then the player. With
        // neither available the label counts as unoccluded.
        Entity viewer = Minecraft.m_91087_().m_91288_();
        if (viewer == null) viewer = Minecraft.m_91087_().f_91074_;
        if (viewer == null) return false;
        BlockHitResult hit = level.m_45547_(new ClipContext(
                cameraPos, textPos, ClipContext.Block.VISUAL, ClipContext.Fluid.NONE, viewer));
        // Any block hit along the ray hides the label; VISUAL shapes are used and fluids never
        // block.
        return hit.m_6662_() != HitResult.Type.MISS;
    }

    private static Component styleNameplate(Component name, NameplateStyle nameplateStyle) {
        Style style = Style.f_131099_
                .m_131136_(nameplateStyle.bold)
                .m_131155_(nameplateStyle.italic)
                .m_131148_(TextColor.m_131266_(nameplateStyle.color));
        // Rebuilds a plain literal from getString, so any formatting already on the name is
        // dropped and only the config's bold, italic and colour apply.
        return Component.m_237113_(name.getString()).m_130948_(style);
    }

    /**
     * Lookup order: the entity's own cached name, then the partner's cache (connected-storage
     * partner, else double-chest partner), then the canonical target's cache, then the entity's
     * own custom name. Blank counts as missing at each step, and the partner and target steps need
     * a non-null level.
     */
    private static Component resolveName(BlockEntity blockEntity, BlockState state) {
        Level level = blockEntity.m_58904_();
        Component cached = ClientStorageNames.get(blockEntity);
        if (cached != null && !cached.getString().isBlank()) return cached;

        if (level != null) {
            BlockPos partnerPos = RenameableStorage.connectedStoragePartnerPos(blockEntity);
            if (partnerPos == null) {
                partnerPos = RenameableStorage.doubleChestPartnerPos(level, blockEntity.m_58899_());
            }

            if (partnerPos != null) {
                Component partnerCached = ClientStorageNames.get(level, partnerPos);
                if (partnerCached != null && !partnerCached.getString().isBlank()) {
                    return partnerCached;
                }
            }

            BlockEntity canonical = RenameableStorage.resolveRenameTarget(blockEntity);
            if (canonical != null && canonical != blockEntity) {
                Component mainCached = ClientStorageNames.get(canonical);
                if (mainCached != null && !mainCached.getString().isBlank()) {
                    return mainCached;
                }
            }
        }

        Component customName = RenameableStorage.getCustomName(blockEntity);
        if (customName != null && !customName.getString().isBlank()) return customName;
        return null;
    }

    private static AABB nameplateBounds(BlockEntity blockEntity, BlockState state) {
        BlockPos pos = blockEntity.m_58899_();
        // A one-block box at pos; for non-SINGLE chests it is joined with the connected half, then
        // grown by 0.25 on every side.
        AABB box = new AABB(pos);
        if (blockEntity instanceof ChestBlockEntity
                && state.m_61138_(ChestBlock.f_51479_)
                && state.m_61143_(ChestBlock.f_51479_) != ChestType.SINGLE
                && state.m_60734_() instanceof ChestBlock) {
            Direction connected = ChestBlock.m_51584_(state);
            box = box.m_82367_(new AABB(pos.m_121945_(connected)));
        }
        return box.m_82400_(0.25D);
    }

    /**
     * Starts at the block centre. For a double chest it moves half a block toward the partner, so
     * with the partner east of x=10 it goes from 10.5 to 11.0, the centre of the pair.
     * Sophisticated storage moves the same way using a neighbour offset.
     */
    private static Vec3 faceAnchor(ClientLevel level, BlockEntity blockEntity, BlockState state, Direction facing) {
        BlockPos pos = blockEntity.m_58899_();
        double x = pos.m_123341_() + 0.5D;
        double y = pos.m_123342_() + 0.5D;
        double z = pos.m_123343_() + 0.5D;

        Direction connected = null;
        if (blockEntity instanceof ChestBlockEntity
                && state.m_61138_(ChestBlock.f_51479_)
                && state.m_61143_(ChestBlock.f_51479_) != ChestType.SINGLE
                && state.m_60734_() instanceof ChestBlock) {
            connected = ChestBlock.m_51584_(state);
            x += connected.m_122429_() * 0.5D;
            z += connected.m_122431_() * 0.5D;
        }
        else if (RenameableStorage.isSophisticatedStorage(blockEntity)) {
            BlockPos shift = sophisticatedPartnerOffset(level, blockEntity);
            if (shift != null) {
                connected = Direction.m_122378_(shift.m_123341_(), 0, shift.m_123343_());
                x += shift.m_123341_() * 0.5D;
                z += shift.m_123343_() * 0.5D;
            }
        }

        if (facing.m_122434_().m_122479_()) {
            y += 0.0625D;
        }

        // The anchor is pushed out by halfExtent plus 1/16: 0.5625 for one block, or 1.0625 when
        // the face lies along the pair's long axis. Facing east on a single block at x=10 gives
        // 11.0625.
        float halfExtent = 0.5F;
        if (connected != null && facing.m_122434_() == connected.m_122434_()) {
            halfExtent = 1.0F;
        }
        float out = halfExtent + 0.0625F;
        x += facing.m_122429_() * out;
        y += facing.m_122430_() * out;
        z += facing.m_122431_() * out;
        return new Vec3(x, y, z);
    }

    /**
     * Checks the four horizontal neighbours for a sophisticated storage block whose rename target
     * is main, and returns the unit offset of the first match in iteration order, or null if none
     * matches.
     */
    private static BlockPos sophisticatedPartnerOffset(ClientLevel level, BlockEntity main) {
        BlockPos mainPos = main.m_58899_();
        for (Direction direction : Direction.Plane.HORIZONTAL) {
            BlockPos neighborPos = mainPos.m_121945_(direction);
            BlockEntity other = level.m_7702_(neighborPos);
            if (other != null && other != main
                    && RenameableStorage.isSophisticatedStorage(other)
                    && RenameableStorage.resolveRenameTarget(other) == main) {
                return new BlockPos(direction.m_122429_(), 0, direction.m_122431_());
            }
        }
        return null;
    }

    /**
     * Uses f_61374_ first, then f_61372_, and falls back to NORTH when the state has neither
     * property.
     */
    private static Direction resolveFacing(BlockState state) {
        if (state.m_61138_(BlockStateProperties.f_61374_)) {
            return state.m_61143_(BlockStateProperties.f_61374_);
        }
        if (state.m_61138_(BlockStateProperties.f_61372_)) {
            return state.m_61143_(BlockStateProperties.f_61372_);
        }
        return Direction.NORTH;
    }

    private static void orientToFace(PoseStack poseStack, Direction facing) {
        Vector3f right = new Vector3f();
        Vector3f up = new Vector3f();
        Vector3f outward = new Vector3f();
        faceBasis(facing, right, up, outward);

        // JOML's 16-float constructor is column-major, so each argument row here is a column;
        // local x, y and z map to right, up and outward, the same mapping as in
        // applyFaceOrientation.
        Matrix4f basis = new Matrix4f(
                right.x, right.y, right.z, 0.0F,
                up.x, up.y, up.z, 0.0F,
                outward.x, outward.y, outward.z, 0.0F,
                0.0F, 0.0F, 0.0F, 1.0F
        );
        poseStack.m_85850_().m_252922_().mul(basis);
        // The normal matrix gets the same rotation so that lighting normals follow the re-oriented
        // text.
        poseStack.m_85850_().m_252943_().mul(new Matrix3f(basis));
    }
}
