/*
 * Client settings screen that edits a nameplate style either globally or for the storage block
 * last opened, writing every change through SydevexClientConfig at once and saving to disk only
 * when the screen closes. Each rebuild resolves the local target, builds a scrollable column of
 * widgets at fixed base offsets, and places them by the current scroll amount. The list widgets
 * and the listBaseYs offsets are kept index-aligned, and mouse, scroll and render handling all
 * work from that shared layout. A working copy named draft holds the style being edited and is
 * committed whenever a widget changes it, when the scope switches and when the screen closes.
 */
package com.sydevex.client.config;

import com.sydevex.chest.RenameableStorage;
import com.sydevex.client.SydevexClient;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;
import java.util.function.Function;
import java.util.function.Supplier;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.AbstractSliderButton;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.CycleButton;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.CommonComponents;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.Style;
import net.minecraft.network.chat.TextColor;
import net.minecraft.util.Mth;
import net.minecraft.world.level.block.entity.BlockEntity;

import org.jetbrains.annotations.Nullable;

public class SydevexSettingsScreen extends Screen
{
    /**
     * Top edge of the scrollable viewport, leaving room for the title drawn at y 8.
     */
    private static final int LIST_TOP = 22;
    /**
     * Height kept below the viewport for the scope hint, preview line and Done button, which sit
     * 52, 40 and 28 pixels above the bottom.
     */
    private static final int FOOTER_RESERVE = 58;
    private static final int SCROLLBAR_WIDTH = 6;
    private static final int SCROLLBAR_GAP = 4;

    public enum SettingsScope
    {
        GLOBAL("sydevex.settings.scope.global"),
        LOCAL("sydevex.settings.scope.local");

        private final String langKey;

        SettingsScope(String langKey)
        {
            this.langKey = langKey;
        }

        public Component label()
        {
            return Component.m_237115_(this.langKey);
        }
    }

    private final Screen parent;
    /**
     * Index-aligned with listBaseYs: entry i's on-screen y is listTop plus listBaseYs[i] minus the
     * scroll amount.
     */
    private final List<AbstractWidget> listWidgets = new ArrayList<>();
    private final List<Integer> listBaseYs = new ArrayList<>();

    private SettingsScope scope = SettingsScope.GLOBAL;
    /**
     * Starts as a copy of the global style; the widget callbacks edit only this object before
     * committing it.
     */
    private NameplateStyle draft = SydevexClientConfig.globalStyle().copy();
    @Nullable
    private BlockPos localPos;
    private boolean localAvailable;

    private Button doneButton;
    private int listTop;
    private int listBottom;
    private int contentHeight;
    /**
     * Not reset on rebuild, so the scroll position survives reloadWidgets and resizes; setScroll
     * re-clamps it to the new range.
     */
    private double scrollAmount;
    private boolean draggingScrollbar;

    public SydevexSettingsScreen(Screen parent)
    {
        super(Component.m_237115_("sydevex.settings.title"));
        this.parent = parent;
    }

    /**
     * Runs on every rebuild, including reloadWidgets, so it clears the list bookkeeping first to
     * keep the two lists aligned with the freshly added widgets.
     */
    @Override
    protected void m_7856_()
    {
        this.listWidgets.clear();
        this.listBaseYs.clear();
        this.draggingScrollbar = false;
        this.resolveLocalTarget();
        // The local target may have vanished since the last build, so the screen falls back to
        // global scope and a copy of the global style.
        if (this.scope == SettingsScope.LOCAL && !this.localAvailable)
        {
            this.scope = SettingsScope.GLOBAL;
            this.draft = SydevexClientConfig.globalStyle().copy();
        }

        int cx = this.f_96543_ / 2;
        int columnWidth = 98;
        int leftColX = cx - 100;
        int rightColX = cx + 2;
        // Base offsets within the scrollable content, not screen coordinates; widgets are built at
        // y 0 and placed later by applyScrollPositions.
        int y = 0;
        final int row = 22;

        // Scope cycle: global or local (the storage last opened).
        this.addListWidget(CycleButton.<SettingsScope>m_168894_(SettingsScope::label)
                .m_168961_(SettingsScope.values())
                .m_168948_(this.scope)
                .m_168936_(cx - 100, 0, 200, 20, Component.m_237115_("sydevex.settings.scope"), (button, value) -> {
                    this.switchScope(value);
                }), y);
        y += row;

        // --- Nameplate group ---
        this.addListWidget(CycleButton.m_168916_(this.draft.show)
                .m_168936_(cx - 100, 0, 200, 20, Component.m_237115_("sydevex.settings.nameplate.show"), (button, value) -> {
                    this.draft.show = value;
                    this.applyDraftLive();
                }), y);
        y += row;

        this.addListWidget(new FloatSlider(cx - 100, 0, 200, 20, SydevexClientConfig.MIN_NAMEPLATE_SCALE, SydevexClientConfig.MAX_NAMEPLATE_SCALE, () -> this.draft.scale, this.liveSetter(value -> {
            this.draft.scale = value;
        }), value -> Component.m_237110_("sydevex.settings.nameplate.scale", Math.round(value * 100.0F))), y);
        y += row;

        this.addListWidget(CycleButton.m_168916_(this.draft.bold)
                .m_168936_(cx - 100, 0, 200, 20, Component.m_237115_("sydevex.settings.nameplate.bold"), (button, value) -> {
                    this.draft.bold = value;
                    this.applyDraftLive();
                }), y);
        y += row;

        this.addListWidget(CycleButton.m_168916_(this.draft.italic)
                .m_168936_(cx - 100, 0, 200, 20, Component.m_237115_("sydevex.settings.nameplate.italic"), (button, value) -> {
                    this.draft.italic = value;
                    this.applyDraftLive();
                }), y);
        y += row;

        this.addListWidget(CycleButton.m_168916_(this.draft.seeThroughWalls)
                .m_168936_(cx - 100, 0, 200, 20, Component.m_237115_("sydevex.settings.nameplate.see_through_walls"), (button, value) -> {
                    this.draft.seeThroughWalls = value;
                    this.applyDraftLive();
                }), y);
        y += row;

        this.addListWidget(CycleButton.<NameplateFace>m_168894_(NameplateFace::label)
                .m_168961_(NameplateFace.values())
                .m_168948_(this.draft.face)
                .m_168936_(cx - 100, 0, 200, 20, Component.m_237115_("sydevex.settings.nameplate.face"), (button, value) -> {
                    this.draft.face = value;
                    this.applyDraftLive();
                }), y);
        y += row;

        this.addListWidget(new ColorEditButton(cx - 100, 0, 200, 20, () -> this.draft.color, button -> {
            if (this.f_96541_ != null)
            {
                this.f_96541_.m_91152_(new ColorEditScreen(this, this.draft.color, rgb -> {
                    this.draft.color = rgb;
                    this.applyDraftLive();
                }));
            }
        }), y);
        y += row + 2;

        // Transform block: Offset (left) + Rotation (right) share one row for each of the 3 axes.
        this.addListWidget(offsetSlider(leftColX, 0, columnWidth, "x", () -> this.draft.offsetX, this.liveSetter(value -> {
            this.draft.offsetX = value;
        })), y);
        this.addListWidget(rotationSlider(rightColX, 0, columnWidth, "x", () -> this.draft.rotationX, this.liveSetter(value -> {
            this.draft.rotationX = value;
        })), y);
        y += row;

        this.addListWidget(offsetSlider(leftColX, 0, columnWidth, "y", () -> this.draft.offsetY, this.liveSetter(value -> {
            this.draft.offsetY = value;
        })), y);
        this.addListWidget(rotationSlider(rightColX, 0, columnWidth, "y", () -> this.draft.rotationY, this.liveSetter(value -> {
            this.draft.rotationY = value;
        })), y);
        y += row;

        this.addListWidget(offsetSlider(leftColX, 0, columnWidth, "z", () -> this.draft.offsetZ, this.liveSetter(value -> {
            this.draft.offsetZ = value;
        })), y);
        this.addListWidget(rotationSlider(rightColX, 0, columnWidth, "z", () -> this.draft.rotationZ, this.liveSetter(value -> {
            this.draft.rotationZ = value;
        })), y);
        y += row + 2;

        // In local scope the reset button takes the left half so the clear-local button can share
        // its row.
        int resetW = this.scope == SettingsScope.LOCAL ? columnWidth : 200;
        this.addListWidget(Button.m_253074_(Component.m_237115_("sydevex.settings.nameplate.reset_transform"), button -> {
            this.draft.resetTransform();
            this.applyDraftLive();
            // Rebuilds the widgets so the sliders reread the reset transform values from the
            // draft.
            this.reloadWidgets();
        }).m_252987_(cx - 100, 0, resetW, 20).m_253136_(), y);
        if (this.scope == SettingsScope.LOCAL && this.localAvailable && this.f_96541_ != null && this.f_96541_.f_91073_ != null)
        {
            boolean hasLocal = SydevexClientConfig.hasLocalStyle(this.f_96541_.f_91073_, this.localPos);
            Button clear = Button.m_253074_(Component.m_237115_("sydevex.settings.scope.clear_local"), button -> {
                SydevexClientConfig.clearLocalStyle(this.f_96541_.f_91073_, this.localPos);
                this.draft = SydevexClientConfig.globalStyle().copy();
                this.reloadWidgets();
            }).m_252987_(rightColX, 0, columnWidth, 20).m_253136_();
            // The clear button is only clickable while a local style actually exists at this
            // position.
            clear.f_93623_ = hasLocal;
            this.addListWidget(clear, y);
        }

        // Content height is the last row's offset plus one widget height; with a full local layout
        // y ends at 246, giving 266.
        this.contentHeight = y + 20;
        this.listTop = LIST_TOP;
        // Keeps the viewport at least 20 pixels tall on very short windows.
        this.listBottom = Math.max(this.listTop + 20, this.f_96544_ - FOOTER_RESERVE);
        this.setScroll(this.scrollAmount);

        // Added outside listWidgets, so it is never scrolled or clipped and stays fixed near the
        // bottom.
        this.doneButton = this.m_142416_(Button.m_253074_(CommonComponents.f_130655_, button -> {
            this.m_7379_();
        }).m_252987_(cx - 100, this.f_96544_ - 28, 200, 20).m_253136_());
    }

    /**
     * Registers a widget with the screen and records its base offset at the same index, which
     * applyScrollPositions and mouse handling rely on.
     */
    private <T extends AbstractWidget> T addListWidget(T widget, int baseY)
    {
        this.listWidgets.add(widget);
        this.listBaseYs.add(baseY);
        return this.m_142416_(widget);
    }

    /**
     * Example: height 240 gives a 160-pixel viewport (22 to 182); with content 266 the list can
     * scroll 106 pixels. Zero means everything fits.
     */
    private int maxScroll()
    {
        return Math.max(0, this.contentHeight - (this.listBottom - this.listTop));
    }

    /**
     * Clamps before repositioning, so callers may pass any value, including negative wheel
     * results.
     */
    private void setScroll(double value)
    {
        this.scrollAmount = Mth.m_14008_(value, 0.0, this.maxScroll());
        this.applyScrollPositions();
    }

    private void applyScrollPositions()
    {
        // Truncated to whole pixels, so all widgets shift by the same integer amount.
        final int scroll = (int) this.scrollAmount;
        for (int i = 0; i < this.listWidgets.size(); i++)
        {
            this.listWidgets.get(i).m_253211_(this.listTop + this.listBaseYs.get(i) - scroll);
        }
    }

    private int scrollbarX()
    {
        // Places the bar just right of the 200-pixel widget column, which is centred on the
        // screen.
        return this.f_96543_ / 2 + 100 + SCROLLBAR_GAP;
    }

    private boolean isMouseOverScrollbar(final double mouseX, final double mouseY)
    {
        if (this.maxScroll() <= 0)
        {
            return false;
        }
        final int x = this.scrollbarX();
        return mouseX >= x && mouseX < x + SCROLLBAR_WIDTH
            && mouseY >= this.listTop && mouseY < this.listBottom;
    }

    /**
     * Maps the cursor so the thumb's centre follows it. Example: viewport 22 to 182, thumb 96,
     * track 64; mouseY 102 gives (102 - 22 - 48) / 64 = 0.5, so scroll 53 of 106.
     */
    private void setScrollFromMouse(final double mouseY)
    {
        final int listHeight = this.listBottom - this.listTop;
        final int maxScroll = this.maxScroll();
        if (maxScroll <= 0 || listHeight <= 0)
        {
            return;
        }
        final int thumbHeight = this.scrollbarThumbHeight();
        final double track = listHeight - thumbHeight;
        if (track <= 0.0)
        {
            this.setScroll(0.0);
            return;
        }
        final double relative = (mouseY - this.listTop - thumbHeight / 2.0) / track;
        this.setScroll(relative * maxScroll);
    }

    /**
     * Thumb size is proportional to visible over total content, at least 32 pixels. Example: 160 *
     * 160 / 266 = 96 in integer division.
     */
    private int scrollbarThumbHeight()
    {
        final int listHeight = this.listBottom - this.listTop;
        return Mth.m_14045_(listHeight * listHeight / Math.max(this.contentHeight, 1), 32, listHeight);
    }

    /**
     * Local scope needs a loaded level, a remembered storage position and a block entity there
     * that RenameableStorage accepts; otherwise the flags stay cleared.
     */
    private void resolveLocalTarget()
    {
        this.localAvailable = false;
        this.localPos = null;
        if (this.f_96541_ == null || this.f_96541_.f_91073_ == null)
        {
            return;
        }
        BlockPos pos = SydevexClient.getLastStoragePos();
        if (pos == null)
        {
            return;
        }
        BlockEntity be = this.f_96541_.f_91073_.m_7702_(pos);
        if (be != null && RenameableStorage.isRenameable(be))
        {
            // Styles are keyed by the position resolveStylePos returns, not necessarily the
            // clicked one, stored as an immutable copy.
            this.localPos = RenameableStorage.resolveStylePos(be).m_7949_();
            this.localAvailable = true;
        }
    }

    /**
     * Commits the current draft under the old scope before loading the new one, so switching never
     * drops edits.
     */
    private void switchScope(SettingsScope next)
    {
        if (next == this.scope)
        {
            return;
        }
        this.commitDraft();
        this.scope = next;
        if (this.scope == SettingsScope.LOCAL && this.localAvailable && this.f_96541_ != null && this.f_96541_.f_91073_ != null)
        {
            NameplateStyle local = SydevexClientConfig.getLocalStyle(this.f_96541_.f_91073_, this.localPos);
            // Without a stored local style, editing starts from a copy of the global one.
            this.draft = local != null ? local : SydevexClientConfig.globalStyle().copy();
        }
        else
        {
            // Local was requested but is not usable, so the scope is forced back to global.
            this.scope = SettingsScope.GLOBAL;
            this.draft = SydevexClientConfig.globalStyle().copy();
        }
        this.reloadWidgets();
    }

    /**
     * Clamps the draft first, then writes it to the store chosen by the current scope.
     */
    private void commitDraft()
    {
        this.draft.clamp();
        if (this.scope == SettingsScope.LOCAL && this.localAvailable && this.f_96541_ != null && this.f_96541_.f_91073_ != null)
        {
            // A local style that matches the global visuals is removed rather than stored, so the
            // block follows later global changes.
            if (this.draft.sameVisuals(SydevexClientConfig.globalStyle()))
            {
                SydevexClientConfig.clearLocalStyle(this.f_96541_.f_91073_, this.localPos);
            }
            else
            {
                SydevexClientConfig.setLocalStyle(this.f_96541_.f_91073_, this.localPos, this.draft);
            }
        }
        else
        {
            SydevexClientConfig.setGlobalStyle(this.draft);
        }
    }

    /** Persists the in-progress draft to the live style immediately, so widget changes are
     *  visible on the nameplate without leaving the screen. */
    private void applyDraftLive()
    {
        this.commitDraft();
    }

    /**
     * Wraps a field setter so every slider move also commits the draft.
     */
    private Consumer<Float> liveSetter(Consumer<Float> setter)
    {
        return value -> {
            setter.accept(value);
            this.applyDraftLive();
        };
    }

    /**
     * Re-runs the full screen setup with the current size, rebuilding every widget from the
     * current draft and scope.
     */
    private void reloadWidgets()
    {
        if (this.f_96541_ != null)
        {
            this.m_6575_(this.f_96541_, this.f_96543_, this.f_96544_);
        }
    }

    /**
     * Label shows the value with two decimals under an axis-specific translation key.
     */
    private static FloatSlider offsetSlider(int x, int y, int width, String axis, Supplier<Float> getter, Consumer<Float> setter)
    {
        return new FloatSlider(x, y, width, 20, SydevexClientConfig.MIN_NAMEPLATE_OFFSET, SydevexClientConfig.MAX_NAMEPLATE_OFFSET, getter, setter,
                value -> Component.m_237110_("sydevex.settings.nameplate.offset." + axis, String.format("%.2f", value)));
    }

    /**
     * Label shows the angle rounded to a whole number.
     */
    private static FloatSlider rotationSlider(int x, int y, int width, String axis, Supplier<Float> getter, Consumer<Float> setter)
    {
        return new FloatSlider(x, y, width, 20, SydevexClientConfig.MIN_NAMEPLATE_ROTATION, SydevexClientConfig.MAX_NAMEPLATE_ROTATION, getter, setter,
                value -> Component.m_237110_("sydevex.settings.nameplate.rotation." + axis, Math.round(value)));
    }

    /**
     * Draws everything itself instead of delegating to the superclass, so the list widgets appear
     * only inside the clipped region.
     */
    @Override
    public void m_88315_(GuiGraphics graphics, int mouseX, int mouseY, float partialTick)
    {
        this.m_280273_(graphics);

        graphics.m_280653_(this.f_96547_, this.f_96539_, this.f_96543_ / 2, 8, 0xFFFFFF);

        // Render only the widgets inside the scroll area, clipped to it, so scrolled-away
        // widgets can't bleed over the header or the footer.
        graphics.m_280588_(0, this.listTop, this.f_96543_, this.listBottom);
        for (AbstractWidget widget : this.listWidgets)
        {
            widget.m_88315_(graphics, mouseX, mouseY, partialTick);
        }
        graphics.m_280618_();

        this.renderScrollbar(graphics);

        // The local hint includes the target block's x, y and z.
        Component scopeHint = this.scope == SettingsScope.LOCAL && this.localAvailable
            ? Component.m_237110_("sydevex.settings.scope.local_hint", this.localPos.m_123341_(), this.localPos.m_123342_(), this.localPos.m_123343_())
            : Component.m_237115_("sydevex.settings.scope.global_hint");
        graphics.m_280653_(this.f_96547_, scopeHint, this.f_96543_ / 2, this.f_96544_ - 52, 0xA0A0A0);

        // The sample text is drawn in the draft colour with full alpha forced on.
        graphics.m_280653_(this.f_96547_, this.previewSample(), this.f_96543_ / 2, this.f_96544_ - 40, 0xFF000000 | this.draft.color);

        if (this.doneButton != null)
        {
            this.doneButton.m_88315_(graphics, mouseX, mouseY, partialTick);
        }
    }

    private void renderScrollbar(final GuiGraphics graphics)
    {
        final int maxScroll = this.maxScroll();
        if (maxScroll <= 0)
        {
            return;
        }
        final int x = this.scrollbarX();
        final int listHeight = this.listBottom - this.listTop;
        final int thumbHeight = this.scrollbarThumbHeight();
        // Thumb offset scales with scroll. Example: track 64, scroll 53 of 106 gives thumbY =
        // listTop + 32.
        final int thumbY = this.listTop + (int) ((listHeight - thumbHeight) * this.scrollAmount / maxScroll);
        graphics.m_280509_(x, this.listTop, x + SCROLLBAR_WIDTH, this.listBottom, 0x99000000);
        // Gray thumb first, then a lighter rectangle one pixel smaller on the right and bottom,
        // leaving a darker edge.
        graphics.m_280509_(x, thumbY, x + SCROLLBAR_WIDTH, thumbY + thumbHeight, 0xFF808080);
        graphics.m_280509_(x, thumbY, x + SCROLLBAR_WIDTH - 1, thumbY + thumbHeight - 1, 0xFFC0C0C0);
    }

    @Override
    public boolean m_6050_(double mouseX, double mouseY, double delta)
    {
        // Wheel scrolls the list; outside the list (header/footer) the default handling applies.
        if (this.maxScroll() > 0 && mouseY >= this.listTop && mouseY < this.listBottom)
        {
            // Each wheel step moves 16 pixels; positive delta scrolls toward the top.
            this.setScroll(this.scrollAmount - delta * 16.0);
            return true;
        }
        return super.m_6050_(mouseX, mouseY, delta);
    }

    /**
     * Order matters: scrollbar grabs first, then the fixed Done button, then viewport bounds, then
     * list widgets.
     */
    @Override
    public boolean m_6375_(double mouseX, double mouseY, int button)
    {
        if (button == 0 && this.isMouseOverScrollbar(mouseX, mouseY))
        {
            this.draggingScrollbar = true;
            this.setScrollFromMouse(mouseY);
            return true;
        }
        // The Done button stays clickable even over the reserved footer band.
        if (this.doneButton != null && this.doneButton.m_6375_(mouseX, mouseY, button))
        {
            this.m_7522_(this.doneButton);
            if (button == 0)
            {
                // Marks the screen as dragging so later drag events go to the focused widget,
                // which lets sliders follow the mouse.
                this.m_7897_(true);
            }
            return true;
        }
        // Block any widget that has been scrolled outside the list viewport.
        if (mouseY < this.listTop || mouseY >= this.listBottom)
        {
            return false;
        }
        for (AbstractWidget widget : this.listWidgets)
        {
            if (widget.m_6375_(mouseX, mouseY, button))
            {
                this.m_7522_(widget);
                if (button == 0)
                {
                    this.m_7897_(true);
                }
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean m_7979_(double mouseX, double mouseY, int button, double dragX, double dragY)
    {
        // A drag that started on the scrollbar keeps moving it even after the cursor leaves the
        // bar.
        if (this.draggingScrollbar)
        {
            this.setScrollFromMouse(mouseY);
            return true;
        }
        return super.m_7979_(mouseX, mouseY, button, dragX, dragY);
    }

    @Override
    public boolean m_6348_(double mouseX, double mouseY, int button)
    {
        this.draggingScrollbar = false;
        return super.m_6348_(mouseX, mouseY, button);
    }

    /**
     * Closing commits the draft, saves the config, then returns to the screen that opened this
     * one.
     */
    @Override
    public void m_7379_()
    {
        this.commitDraft();
        SydevexClientConfig.save();
        if (this.f_96541_ != null)
        {
            this.f_96541_.m_91152_(this.parent);
        }
    }

    private Component previewSample()
    {
        Style style = Style.f_131099_
            .m_131136_(this.draft.bold)
            .m_131155_(this.draft.italic)
            .m_131148_(TextColor.m_131266_(this.draft.color));
        return Component.m_237115_("sydevex.settings.preview.sample").m_130948_(style);
    }

    /**
     * Slider whose base value is a 0 to 1 fraction mapped linearly onto the range from min to max.
     */
    private static final class FloatSlider extends AbstractSliderButton
    {
        private final float min;
        private final float max;
        private final Consumer<Float> setter;
        private final Function<Float, Component> messageFactory;

        private FloatSlider(int x, int y, int width, int height, float min, float max,
            Supplier<Float> getter,
            Consumer<Float> setter,
            Function<Float, Component> messageFactory)
        {
            // Starts from the getter's current value and builds the label at once, so it is
            // correct before any drag.
            super(x, y, width, height, Component.m_237119_(), toSliderValue(getter.get(), min, max));
            this.min = min;
            this.max = max;
            this.setter = setter;
            this.messageFactory = messageFactory;
            this.m_5695_();
        }

        @Override
        protected void m_5695_()
        {
            this.m_93666_(this.messageFactory.apply(fromSliderValue(this.f_93577_, this.min, this.max)));
        }

        @Override
        protected void m_5697_()
        {
            this.setter.accept(fromSliderValue(this.f_93577_, this.min, this.max));
            this.m_5695_();
        }

        /**
         * Example: min -2, max 2, value 1 gives (1 + 2) / 4 = 0.75. An empty or inverted range
         * returns 0 to avoid dividing by zero or a negative span.
         */
        private static double toSliderValue(float value, float min, float max)
        {
            if (max <= min) return 0.0D;
            return (value - min) / (max - min);
        }

        /**
         * Inverse of toSliderValue: 0.75 on a -2 to 2 range gives -2 + 0.75 * 4 = 1.
         */
        private static float fromSliderValue(double value, float min, float max)
        {
            return min + (float) value * (max - min);
        }
    }

    /**
     * Button that opens the colour editor and shows the current colour as a swatch at its right
     * end.
     */
    private static final class ColorEditButton extends Button
    {
        private final Supplier<Integer> colorSupplier;

        private ColorEditButton(int x, int y, int width, int height,
            Supplier<Integer> colorSupplier, OnPress onPress)
        {
            super(x, y, width, height, Component.m_237115_("sydevex.settings.nameplate.edit_color"), onPress, f_252438_);
            this.colorSupplier = colorSupplier;
        }

        @Override
        protected void m_87963_(GuiGraphics graphics, int mouseX, int mouseY, float partialTick)
        {
            super.m_87963_(graphics, mouseX, mouseY, partialTick);

            // Alpha bits are dropped here and set to opaque when drawn.
            int color = this.colorSupplier.get() & 0x00FFFFFF;
            // The 14-pixel swatch sits 4 pixels in from the right edge and 3 below the top,
            // centred in a 20-pixel button.
            int swatchX = this.m_252754_() + this.m_5711_() - 18;
            int swatchY = this.m_252907_() + 3;

            graphics.m_280509_(swatchX, swatchY, swatchX + 14, swatchY + 14, 0xFF000000 | color);
            // The next four fills draw a 1-pixel black border over the swatch's top, bottom, left
            // and right edges.
            graphics.m_280509_(swatchX, swatchY, swatchX + 14, swatchY + 1, 0xFF000000);
            graphics.m_280509_(swatchX, swatchY + 13, swatchX + 14, swatchY + 14, 0xFF000000);
            graphics.m_280509_(swatchX, swatchY, swatchX + 1, swatchY + 14, 0xFF000000);
            graphics.m_280509_(swatchX + 13, swatchY, swatchX + 14, swatchY + 14, 0xFF000000);
        }
    }
}
