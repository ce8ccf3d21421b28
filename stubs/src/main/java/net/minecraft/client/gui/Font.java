// Stand-in for Minecraft 1.20.1's Font: measures text at a fixed advance, paints it into screen images, and records labels drawn in the world.
package net.minecraft.client.gui;

import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Camera;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.Style;
import net.minecraft.world.phys.Vec3;

import org.joml.Matrix4f;
import org.joml.Quaternionf;
import org.joml.Vector3f;

public class Font {
    /** Every glyph advances 6 pixels (7 in bold), as most of the game's default font does. */
    public static final int ADVANCE = 6;
    private static final java.awt.Font PLAIN = new java.awt.Font("DejaVu Sans Mono", java.awt.Font.PLAIN, 9);

    private Camera frameCamera;
    private final List<Drawn> drawn = new ArrayList<>();

    public int m_92852_(Component text) {
        return text.getString().length() * (text.getStyle().isBold() ? ADVANCE + 1 : ADVANCE);
    }

    /** Draws a label into the world: recorded with its position in the world while a frame is being rendered. */
    public int m_272077_(Component text, float x, float y, int color, boolean dropShadow, Matrix4f pose, MultiBufferSource buffer,
                         DisplayMode displayMode, int backgroundColor, int packedLight) {
        if (frameCamera != null) {
            Vector3f view = pose.transformPosition(x, y, 0.0F, new Vector3f());
            Vector3f relative = new Quaternionf(frameCamera.viewRotation()).conjugate().transform(view);
            Vec3 eye = frameCamera.m_90583_();
            drawn.add(new Drawn(text, color, displayMode, new Vec3(eye.f_82479_ + relative.x, eye.f_82480_ + relative.y, eye.f_82481_ + relative.z)));
        }
        return (int) x + m_92852_(text);
    }

    /** Starts recording the labels of a frame seen by this camera. */
    public void beginFrame(Camera camera) {
        frameCamera = camera;
        drawn.clear();
    }

    /** Stops recording and returns the labels drawn since {@link #beginFrame}. */
    public List<Drawn> endFrame() {
        frameCamera = null;
        return List.copyOf(drawn);
    }

    /**
     * Paints text with its top left corner at (x, y): the style's colour over {@code argb}'s, an alpha of 0 taken as opaque
     * (as the game does), bold drawn twice a pixel apart, and a shadow a pixel down and right at a quarter brightness.
     */
    void paint(Graphics2D graphics, Component text, int x, int y, int argb, boolean shadow) {
        Style style = text.getStyle();
        int color = style.getColor() != null ? (argb & 0xFF000000) | style.getColor().getValue() : argb;
        if ((color & 0xFC000000) == 0) {
            color |= 0xFF000000;
        }
        if (shadow) {
            int dark = (color & 0xFF000000) | ((color & 0xFCFCFC) >> 2);
            paintGlyphs(graphics, text.getString(), x + 1, y + 1, dark, style);
        }
        paintGlyphs(graphics, text.getString(), x, y, color, style);
    }

    private static void paintGlyphs(Graphics2D graphics, String text, int x, int y, int argb, Style style) {
        graphics.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_OFF);
        graphics.setFont(style.isItalic() ? PLAIN.deriveFont(java.awt.Font.ITALIC) : PLAIN);
        graphics.setColor(new java.awt.Color(argb, true));
        int advance = style.isBold() ? ADVANCE + 1 : ADVANCE;
        for (int i = 0; i < text.length(); i++) {
            String glyph = text.substring(i, i + 1);
            graphics.drawString(glyph, x + i * advance, y + 7);
            if (style.isBold()) {
                graphics.drawString(glyph, x + i * advance + 1, y + 7);
            }
        }
    }

    public enum DisplayMode {
        NORMAL,
        SEE_THROUGH,
        POLYGON_OFFSET
    }

    /** One label drawn in the world: its text, colour, display mode and world position. */
    public record Drawn(Component text, int color, DisplayMode mode, Vec3 position) {
    }
}
