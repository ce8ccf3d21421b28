// Stand-in for Minecraft 1.20.1's GuiGraphics: paints screens into a BufferedImage (fills, text, textures from the class path or the TextureManager).
package net.minecraft.client.gui;

import com.mojang.blaze3d.platform.NativeImage;

import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.util.HashMap;
import java.util.Map;

import javax.imageio.ImageIO;

import net.minecraft.client.renderer.texture.DynamicTexture;
import net.minecraft.client.renderer.texture.TextureManager;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;

public class GuiGraphics {
    private static final Map<ResourceLocation, BufferedImage> RESOURCES = new HashMap<>();

    private final Graphics2D graphics;
    private final TextureManager textures;
    private float[] tint = {1.0F, 1.0F, 1.0F, 1.0F};
    private int offsetX;
    private int offsetY;

    public GuiGraphics(BufferedImage target, TextureManager textures) {
        this.graphics = target.createGraphics();
        this.textures = textures;
    }

    /** Moves what is drawn next by (dx, dy), as the game's pose translation does. */
    public void translate(int dx, int dy) {
        offsetX += dx;
        offsetY += dy;
        graphics.translate(dx, dy);
    }

    public void m_280509_(int x1, int y1, int x2, int y2, int argb) {
        graphics.setColor(new java.awt.Color(argb, true));
        graphics.fillRect(Math.min(x1, x2), Math.min(y1, y2), Math.abs(x2 - x1), Math.abs(y2 - y1));
    }

    public void m_280653_(Font font, Component text, int centerX, int y, int color) {
        m_280430_(font, text, centerX - font.m_92852_(text) / 2, y, color);
    }

    public int m_280430_(Font font, Component text, int x, int y, int color) {
        return m_280614_(font, text, x, y, color, true);
    }

    public int m_280614_(Font font, Component text, int x, int y, int color, boolean shadow) {
        font.paint(graphics, text, x, y, color, shadow);
        return x + font.m_92852_(text) + (shadow ? 1 : 0);
    }

    /** Draws the region (u, v, uWidth, vHeight) of a texture of size (textureWidth, textureHeight) stretched over (x, y, width, height), tinted. */
    public void m_280411_(ResourceLocation texture, int x, int y, int width, int height, float u, float v, int uWidth, int vHeight, int textureWidth, int textureHeight) {
        BufferedImage source = texture(texture);
        BufferedImage region = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
        for (int j = 0; j < height; j++) {
            for (int i = 0; i < width; i++) {
                double su = (u + (i + 0.5) * uWidth / width) / textureWidth;
                double sv = (v + (j + 0.5) * vHeight / height) / textureHeight;
                int px = Math.min(source.getWidth() - 1, Math.max(0, (int) Math.floor(su * source.getWidth())));
                int py = Math.min(source.getHeight() - 1, Math.max(0, (int) Math.floor(sv * source.getHeight())));
                region.setRGB(i, j, tinted(source.getRGB(px, py)));
            }
        }
        graphics.drawImage(region, x, y, null);
    }

    /** Multiplies what blit draws by this colour until it is set back to white. */
    public void m_280246_(float red, float green, float blue, float alpha) {
        tint = new float[] {red, green, blue, alpha};
    }

    /** Clips drawing to the rectangle (x1, y1)-(x2, y2) of the screen. */
    public void m_280588_(int x1, int y1, int x2, int y2) {
        // This replaces any earlier clip instead of nesting, whereas the game's scissor stack
        // intersects the new rectangle with the enclosing one.
        graphics.setClip(x1 - offsetX, y1 - offsetY, x2 - x1, y2 - y1);
    }

    public void m_280618_() {
        // This drops all clipping at once, whereas the game pops only the innermost scissor and
        // restores the enclosing one.
        graphics.setClip(null);
    }

    private int tinted(int argb) {
        int a = Math.round(((argb >>> 24) & 0xFF) * tint[3]);
        int r = Math.round(((argb >> 16) & 0xFF) * tint[0]);
        int g = Math.round(((argb >> 8) & 0xFF) * tint[1]);
        int b = Math.round((argb & 0xFF) * tint[2]);
        return a << 24 | r << 16 | g << 8 | b;
    }

    private BufferedImage texture(ResourceLocation location) {
        DynamicTexture dynamic = textures.getTexture(location);
        if (dynamic != null) {
            NativeImage pixels = dynamic.getPixels();
            BufferedImage image = new BufferedImage(pixels.getWidth(), pixels.getHeight(), BufferedImage.TYPE_INT_ARGB);
            for (int y = 0; y < pixels.getHeight(); y++) {
                for (int x = 0; x < pixels.getWidth(); x++) {
                    int abgr = pixels.getPixelRGBA(x, y);
                    image.setRGB(x, y, (abgr & 0xFF00FF00) | (abgr & 0xFF) << 16 | (abgr >> 16) & 0xFF);
                }
            }
            return image;
        }
        return RESOURCES.computeIfAbsent(location, GuiGraphics::read);
    }

    /** Reads assets/<namespace>/<path> from the class path; a missing one is the game's magenta and black checkerboard. */
    private static BufferedImage read(ResourceLocation location) {
        String name = "assets/" + location.getNamespace() + "/" + location.getPath();
        try (InputStream in = GuiGraphics.class.getClassLoader().getResourceAsStream(name)) {
            if (in != null) {
                return ImageIO.read(in);
            }
        } catch (IOException e) {
            throw new UncheckedIOException("Cannot read " + name, e);
        }
        BufferedImage missing = new BufferedImage(16, 16, BufferedImage.TYPE_INT_ARGB);
        for (int y = 0; y < 16; y++) {
            for (int x = 0; x < 16; x++) {
                missing.setRGB(x, y, (x < 8) == (y < 8) ? 0xFFF800F8 : 0xFF000000);
            }
        }
        return missing;
    }
}
