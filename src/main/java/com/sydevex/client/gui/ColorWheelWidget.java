/*
 * Provides an HSV color picker built from a hue/saturation disc, a vertical brightness (value) bar
 * and a preview swatch, laid out left to right with 12-pixel gaps. A pointer press picks a drag
 * target with hitTest, later pointer moves feed applyPointer, which updates hue and saturation or
 * value, and the release handler clears the target. publishColor turns HSV into packed RGB and
 * calls the callback only when that RGB changes, while setFromRgb sets the color without calling
 * it. The disc image is built once into a static texture that every instance shares, and the same
 * atan2 angle-to-hue mapping is used to paint it, to place its marker and to read the pointer, so
 * all three agree.
 */
package com.sydevex.client.gui;

import com.mojang.blaze3d.platform.NativeImage;

import java.util.function.IntConsumer;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.narration.NarrationElementOutput;
import net.minecraft.client.renderer.texture.DynamicTexture;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;

public class ColorWheelWidget extends AbstractWidget {
    private static final int WHEEL_SIZE = 96;
    private static final int VALUE_WIDTH = 16;
    private static final int GAP = 12;
    private static final int SWATCH_SIZE = 22;

    /**
     * Shared by all instances and built on the first constructor call; null until then.
     */
    private static ResourceLocation wheelTexture;

    private enum DragTarget {
        NONE,
        WHEEL,
        VALUE
    }

    private final IntConsumer onColorChanged;

    /**
     * HSV is the stored state and rgb is derived from it. Keeping hue separately lets it survive
     * while saturation or value is zero, where RGB alone would lose it.
     */
    private float hue;
    private float saturation;
    private float value;
    private int rgb;

    private DragTarget dragTarget = DragTarget.NONE;

    public ColorWheelWidget(int x, int y, int width, int height, int initialRgb, IntConsumer onColorChanged) {
        super(x, y, width, height, Component.m_237119_());
        this.onColorChanged = onColorChanged;
        setFromRgb(initialRgb);
        ensureWheelTexture();
    }

    /**
     * Ignores alpha. For a near-grey input (saturation ≤ 0.001) the previous hue is kept, so
     * picking 0x808080 does not snap the wheel marker or the bar's top color to red. rgb is
     * recomputed from HSV so the field matches what publishColor would produce.
     */
    public void setFromRgb(int rgb) {
        int color = rgb & 0x00FFFFFF;
        float[] hsv = rgbToHsv(color);
        if (hsv[1] > 0.001f) {
            this.hue = hsv[0];
        }
        this.saturation = hsv[1];
        this.value = hsv[2];
        this.rgb = hsvToRgb(this.hue, this.saturation, this.value);
    }

    public int rgb() {
        return rgb;
    }

    @Override
    protected void m_87963_(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        int wheelX = m_252754_();
        int wheelY = m_252907_();
        // Layout: disc at x, value bar at x + 108, swatch at x + 136, all top-aligned;
        // preferredWidth adds up to the same 158 pixels.
        int valueX = wheelX + WHEEL_SIZE + GAP;
        int swatchX = valueX + VALUE_WIDTH + GAP;
        int swatchY = wheelY;

        if (wheelTexture != null) {
            graphics.m_280411_(wheelTexture, wheelX, wheelY, WHEEL_SIZE, WHEEL_SIZE, 0.0f, 0.0f, WHEEL_SIZE, WHEEL_SIZE, WHEEL_SIZE, WHEEL_SIZE);
        }

        drawValueBar(graphics, valueX, wheelY, VALUE_WIDTH, WHEEL_SIZE);
        drawWheelMarker(graphics, wheelX, wheelY);
        drawValueMarker(graphics, valueX, wheelY, VALUE_WIDTH, WHEEL_SIZE);

        // Forces full alpha so the swatch is always opaque; the four calls after it draw a
        // one-pixel black frame.
        int swatchColor = 0xFF000000 | (rgb & 0x00FFFFFF);
        graphics.m_280509_(swatchX, swatchY, swatchX + SWATCH_SIZE, swatchY + SWATCH_SIZE, swatchColor);
        graphics.m_280509_(swatchX, swatchY, swatchX + SWATCH_SIZE, swatchY + 1, 0xFF000000);
        graphics.m_280509_(swatchX, swatchY + SWATCH_SIZE - 1, swatchX + SWATCH_SIZE, swatchY + SWATCH_SIZE, 0xFF000000);
        graphics.m_280509_(swatchX, swatchY, swatchX + 1, swatchY + SWATCH_SIZE, 0xFF000000);
        graphics.m_280509_(swatchX + SWATCH_SIZE - 1, swatchY, swatchX + SWATCH_SIZE, swatchY + SWATCH_SIZE, 0xFF000000);
    }

    /**
     * Each of the 96 rows gets its own 1-pixel strip. t runs from 0 at the top to 1 at row 95,
     * blending from this hue and saturation at full value down to black.
     */
    private void drawValueBar(GuiGraphics graphics, int x, int y, int width, int height) {
        int topColor = hsvToRgb(hue, saturation, 1.0f);
        for (int row = 0; row < height; row++) {
            float t = (float) row / (height - 1);
            int mixed = lerpRgb(topColor, 0x000000, t);
            graphics.m_280509_(x, y + row, x + width, y + row + 1, 0xFF000000 | (mixed & 0x00FFFFFF));
        }

        graphics.m_280509_(x, y, x + width, y + 1, 0xFF000000);
        graphics.m_280509_(x, y + height - 1, x + width, y + height, 0xFF000000);
        graphics.m_280509_(x, y, x + 1, y + height, 0xFF000000);
        graphics.m_280509_(x + width - 1, y, x + width, y + height, 0xFF000000);
    }

    private void drawWheelMarker(GuiGraphics graphics, int wheelX, int wheelY) {
        // radius 47.5 puts the centre between pixels 47 and 48, so the 96-pixel disc is symmetric.
        // Hue sets the angle and saturation the fraction of radius, e.g. hue 0.25 and saturation 1
        // lands straight below the centre, because screen y grows downward.
        float radius = WHEEL_SIZE * 0.5f - 0.5f;
        float cx = wheelX + radius;
        float cy = wheelY + radius;
        double angle = hue * Math.PI * 2.0;
        float px = cx + (float) Math.cos(angle) * saturation * radius;
        float py = cy + (float) Math.sin(angle) * saturation * radius;

        int x = Math.round(px);
        int y = Math.round(py);
        // A black plus sign drawn first and a smaller white one on top, so the marker stays
        // visible on both light and dark hues.
        graphics.m_280509_(x - 3, y - 1, x + 4, y + 2, 0xFF000000);
        graphics.m_280509_(x - 1, y - 3, x + 2, y + 4, 0xFF000000);
        graphics.m_280509_(x - 2, y, x + 3, y + 1, 0xFFFFFFFF);
        graphics.m_280509_(x, y - 2, x + 1, y + 3, 0xFFFFFFFF);
    }

    private void drawValueMarker(GuiGraphics graphics, int x, int y, int width, int height) {
        // Value 1 maps to the top row and 0 to the bottom, e.g. value 0.5 gives y + round(47.5) =
        // y + 48.
        int markerY = y + Math.round((1.0f - value) * (height - 1));
        graphics.m_280509_(x - 2, markerY - 1, x + width + 2, markerY + 2, 0xFF000000);
        graphics.m_280509_(x - 1, markerY, x + width + 1, markerY + 1, 0xFFFFFFFF);
    }

    @Override
    public void m_5716_(double mouseX, double mouseY) {
        // Chooses the target once from the press point, so a drag that starts on the bar keeps
        // changing value even when the pointer slides over the disc.
        dragTarget = hitTest(mouseX, mouseY);
        applyPointer(mouseX, mouseY);
    }

    @Override
    protected void m_7212_(double mouseX, double mouseY, double dragX, double dragY) {
        // Only re-tests when nothing is held, so a drag that began outside both areas can pick one
        // up once it moves onto it.
        if (dragTarget == DragTarget.NONE) {
            dragTarget = hitTest(mouseX, mouseY);
        }
        applyPointer(mouseX, mouseY);
    }

    @Override
    public void m_7691_(double mouseX, double mouseY) {
        // Clearing the target means later moves do nothing until a new press or drag finds a
        // target again.
        dragTarget = DragTarget.NONE;
    }

    /**
     * The bar is tested first. The disc accepts points up to 2 pixels past its edge (distance ≤
     * 49.5) so presses on the faded rim still count.
     */
    private DragTarget hitTest(double mouseX, double mouseY) {
        int wheelX = m_252754_();
        int wheelY = m_252907_();
        int valueX = wheelX + WHEEL_SIZE + GAP;

        if (mouseX >= valueX && mouseX < valueX + VALUE_WIDTH && mouseY >= wheelY && mouseY < wheelY + WHEEL_SIZE) {
            return DragTarget.VALUE;
        }

        float radius = WHEEL_SIZE * 0.5f - 0.5f;
        float cx = wheelX + radius;
        float cy = wheelY + radius;
        float dx = (float) mouseX - cx;
        float dy = (float) mouseY - cy;
        if (dx * dx + dy * dy <= (radius + 2.0f) * (radius + 2.0f)) {
            return DragTarget.WHEEL;
        }

        return DragTarget.NONE;
    }

    private void applyPointer(double mouseX, double mouseY) {
        int wheelX = m_252754_();
        int wheelY = m_252907_();

        if (dragTarget == DragTarget.WHEEL) {
            float radius = WHEEL_SIZE * 0.5f - 0.5f;
            float cx = wheelX + radius;
            float cy = wheelY + radius;
            float dx = (float) mouseX - cx;
            float dy = (float) mouseY - cy;
            float dist = (float) Math.sqrt(dx * dx + dy * dy);
            // Points beyond the edge clamp to saturation 1, so dragging outside the disc slides
            // along its rim.
            saturation = Mth.m_14036_(dist / radius, 0.0f, 1.0f);
            float angle = (float) Math.atan2(dy, dx);
            // atan2 returns −π..π; dividing by 2π gives −0.5..0.5, and negatives are shifted up by
            // 1 into 0..1, the same mapping ensureWheelTexture uses.
            hue = angle / 6.2831855f;
            if (hue < 0.0f) {
                hue += 1.0f;
            }
            publishColor();
            return;
        }

        if (dragTarget == DragTarget.VALUE) {
            // Maps the pointer to 0 at the top row and 1 at row 95, then inverts, e.g. mouseY =
            // wheelY + 95 gives value 0. Moves above or below the bar clamp to 1 or 0.
            float t = (float) ((mouseY - wheelY) / (WHEEL_SIZE - 1));
            value = 1.0f - Mth.m_14036_(t, 0.0f, 1.0f);
            publishColor();
        }
    }

    private void publishColor() {
        int next = hsvToRgb(hue, saturation, value);
        // Skips the callback when the rounded RGB is the same, e.g. a hue drag while value is 0
        // keeps producing black and never notifies.
        if (next == rgb) {
            return;
        }
        rgb = next;
        onColorChanged.accept(rgb);
    }

    @Override
    protected void m_168797_(NarrationElementOutput output) {
        this.m_168802_(output);
    }

    public static int preferredWidth() {
        return WHEEL_SIZE + GAP + VALUE_WIDTH + GAP + SWATCH_SIZE;
    }

    public static int preferredHeight() {
        return WHEEL_SIZE;
    }

    /**
     * Builds the 96×96 disc at full value only; darkening is shown by the separate bar. Pixels
     * farther than 48 from the centre are fully transparent.
     */
    private static void ensureWheelTexture() {
        if (wheelTexture != null) {
            return;
        }

        NativeImage image = new NativeImage(WHEEL_SIZE, WHEEL_SIZE, false);
        float radius = WHEEL_SIZE * 0.5f - 0.5f;
        float cx = radius;
        float cy = radius;

        for (int y = 0; y < WHEEL_SIZE; y++) {
            for (int x = 0; x < WHEEL_SIZE; x++) {
                float dx = x - cx;
                float dy = y - cy;
                float dist = (float) Math.sqrt(dx * dx + dy * dy);
                if (dist > radius + 0.5f) {
                    image.m_84988_(x, y, 0x00000000);
                    continue;
                }

                float sat = Mth.m_14036_(dist / radius, 0.0f, 1.0f);
                float angle = (float) Math.atan2(dy, dx);
                float hue = angle / 6.2831855f;
                if (hue < 0.0f) {
                    hue += 1.0f;
                }
                int rgb = hsvToRgb(hue, sat, 1.0f);
                int r = (rgb >> 16) & 0xFF;
                int g = (rgb >> 8) & 0xFF;
                int b = rgb & 0xFF;
                // NativeImage pixels are packed as ABGR
                int abgr = 0xFF000000 | (b << 16) | (g << 8) | r;
                // The rim band from distance 46.75 to 48 gets alpha round((48 − dist) · 255),
                // clamped, e.g. dist 47.5 gives alpha 128; inside 47 the clamp keeps it at 255.
                if (dist > radius - 0.75f) {
                    // fade alpha at the rim for a smoother edge
                    float edge = Mth.m_14036_((radius + 0.5f) - dist, 0.0f, 1.0f);
                    int alpha = Math.round(edge * 255.0f);
                    abgr = (alpha << 24) | (b << 16) | (g << 8) | r;
                }
                image.m_84988_(x, y, abgr);
            }
        }

        DynamicTexture texture = new DynamicTexture(image);
        // Registers the image under a name that includes the size, and the returned location is
        // kept in the static field so later constructors return early.
        wheelTexture = Minecraft.m_91087_().m_91097_().m_118490_("sydevex/color_wheel_" + WHEEL_SIZE, texture);
    }

    /**
     * Channel-wise linear blend on 0xRRGGBB values, e.g. 0xFF0000 to black at t 0.5 gives red
     * round(127.5) = 128, i.e. 0x800000.
     */
    private static int lerpRgb(int from, int to, float t) {
        t = Mth.m_14036_(t, 0.0f, 1.0f);
        int fr = (from >> 16) & 0xFF;
        int fg = (from >> 8) & 0xFF;
        int fb = from & 0xFF;
        int tr = (to >> 16) & 0xFF;
        int tg = (to >> 8) & 0xFF;
        int tb = to & 0xFF;
        int r = Math.round(fr + (tr - fr) * t);
        int g = Math.round(fg + (tg - fg) * t);
        int b = Math.round(fb + (tb - fb) * t);
        return (r << 16) | (g << 8) | b;
    }

    private static int hsvToRgb(float h, float s, float v) {
        // Wraps hue into [0, 1), e.g. 1.25 becomes 0.25 and −0.25 becomes 0.75; saturation and
        // value are clamped.
        h -= (float) Math.floor(h);
        s = Mth.m_14036_(s, 0.0f, 1.0f);
        v = Mth.m_14036_(v, 0.0f, 1.0f);

        // Chroma c is the strongest channel's share and x the middle channel's. Each sixth of the
        // hue circle picks which channel gets c, x or 0, and m lifts all three to the value.
        // Example h 0.25, s 1, v 1: c 1, x 0.5, sector 1.5, so r 128, g 255, b 0, i.e. 0x80FF00.
        float c = v * s;
        float x = c * (1.0f - Math.abs((h * 6.0f) % 2.0f - 1.0f));
        float m = v - c;
        float r;
        float g;
        float b;
        float sector = h * 6.0f;
        if (sector < 1.0f) {
            r = c;
            g = x;
            b = 0.0f;
        } else if (sector < 2.0f) {
            r = x;
            g = c;
            b = 0.0f;
        } else if (sector < 3.0f) {
            r = 0.0f;
            g = c;
            b = x;
        } else if (sector < 4.0f) {
            r = 0.0f;
            g = x;
            b = c;
        } else if (sector < 5.0f) {
            r = x;
            g = 0.0f;
            b = c;
        } else {
            r = c;
            g = 0.0f;
            b = x;
        }

        int ri = Math.round((r + m) * 255.0f);
        int gi = Math.round((g + m) * 255.0f);
        int bi = Math.round((b + m) * 255.0f);

        return (ri << 16) | (gi << 8) | bi;
    }

    /**
     * Returns {hue in 0..1, saturation, value = max channel}. Greys keep hue 0 and black gets
     * saturation 0 without dividing by zero.
     */
    private static float[] rgbToHsv(int rgb) {
        float r = ((rgb >> 16) & 0xFF) / 255.0f;
        float g = ((rgb >> 8) & 0xFF) / 255.0f;
        float b = (rgb & 0xFF) / 255.0f;
        float max = Math.max(r, Math.max(g, b));
        float min = Math.min(r, Math.min(g, b));
        float delta = max - min;

        float hue = 0.0f;
        if (delta > 0.00001f) {
            if (max == r) {
                // Java % keeps the sign, so a negative result here is corrected after dividing by
                // 6, e.g. 0xFF00FF gives −1 / 6 + 1 ≈ 0.833.
                hue = ((g - b) / delta) % 6.0f;
            } else if (max == g) {
                hue = ((b - r) / delta) + 2.0f;
            } else {
                hue = ((r - g) / delta) + 4.0f;
            }
            hue /= 6.0f;
            if (hue < 0.0f) {
                hue += 1.0f;
            }
        }

        float sat = max <= 0.00001f ? 0.0f : (delta / max);
        return new float[] {hue, sat, max};
    }
}
