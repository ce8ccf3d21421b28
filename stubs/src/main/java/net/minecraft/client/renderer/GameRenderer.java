// Stand-in for Minecraft 1.20.1's GameRenderer: sets up the camera and frustum of a frame and runs the loaders' world render hooks; draws the open screen into a PNG.
package net.minecraft.client.renderer;

import com.mojang.blaze3d.vertex.PoseStack;

import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Path;
import java.util.List;

import javax.imageio.ImageIO;

import net.fabricmc.fabric.api.client.rendering.v1.WorldRenderContext;
import net.fabricmc.fabric.api.client.rendering.v1.WorldRenderEvents;
import net.minecraft.client.Camera;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.renderer.culling.Frustum;
import net.minecraftforge.client.event.RenderLevelStageEvent;
import net.minecraftforge.common.MinecraftForge;

import org.joml.Matrix4f;

public class GameRenderer {
    /** The game's default field of view, in degrees. */
    public static final float FOV = 70.0F;

    private final Minecraft minecraft;
    private final Camera camera = new Camera();

    public GameRenderer(Minecraft minecraft) {
        this.minecraft = minecraft;
    }

    /**
     * Renders the world from the player's eyes: at the after-translucent stage it fires Fabric's
     * WorldRenderEvents.AFTER_TRANSLUCENT and Forge's RenderLevelStageEvent (whichever loader runs has
     * listeners) and returns the labels the font drew meanwhile; nothing when not in a world.
     */
    public List<Font.Drawn> renderLevel() {
        ClientLevel level = minecraft.f_91073_;
        if (level == null || minecraft.m_91288_() == null) {
            return List.of();
        }
        camera.setup(minecraft.m_91288_());
        float aspect = (float) minecraft.getGuiWidth() / minecraft.getGuiHeight();
        Matrix4f projection = new Matrix4f().perspective((float) Math.toRadians(FOV), aspect, 0.05F, 1024.0F);
        Frustum frustum = new Frustum(projection.rotate(camera.viewRotation()), camera.m_90583_());

        PoseStack poseStack = new PoseStack();
        poseStack.m_252781_(camera.viewRotation());

        minecraft.f_91062_.beginFrame(camera);
        WorldRenderEvents.AFTER_TRANSLUCENT.invoker().afterTranslucent(new Context(level, camera, frustum));
        MinecraftForge.EVENT_BUS.post(new RenderLevelStageEvent(RenderLevelStageEvent.Stage.AFTER_TRANSLUCENT_BLOCKS, poseStack, camera, frustum));
        return minecraft.f_91062_.endFrame();
    }

    /** Draws the open screen (nothing under the pointer) over a plain backdrop, at the GUI's size, and writes it as a PNG. */
    public void saveScreen(Path png) {
        BufferedImage image = new BufferedImage(minecraft.getGuiWidth(), minecraft.getGuiHeight(), BufferedImage.TYPE_INT_ARGB);
        GuiGraphics graphics = new GuiGraphics(image, minecraft.m_91097_());
        graphics.m_280509_(0, 0, image.getWidth(), image.getHeight(), 0xFF6C8A5C);
        if (minecraft.screen != null) {
            minecraft.screen.m_88315_(graphics, -1, -1, 0.0F);
        }
        try {
            ImageIO.write(image, "png", png.toFile());
        } catch (IOException e) {
            throw new UncheckedIOException("Cannot write " + png, e);
        }
    }

    private record Context(ClientLevel world, Camera camera, Frustum frustum) implements WorldRenderContext {
    }
}
