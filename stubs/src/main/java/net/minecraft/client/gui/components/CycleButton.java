// Stand-in for Minecraft 1.20.1's CycleButton: a button showing "label: value" that moves to the next value when clicked.
package net.minecraft.client.gui.components;

import java.util.List;
import java.util.function.Function;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.narration.NarrationElementOutput;
import net.minecraft.network.chat.CommonComponents;
import net.minecraft.network.chat.Component;

/**
 * A button showing its name and current value that steps to the next value on each click, wrapping
 * to the first; unlike Minecraft's CycleButton, it always steps forward, with no Shift to step
 * back and no mouse wheel to cycle.
 */
public class CycleButton<T> extends AbstractWidget {
    private final Component name;
    private final List<T> values;
    private final Function<T, Component> valueStringifier;
    private final OnValueChange<T> onValueChange;
    private T value;

    private CycleButton(int x, int y, int width, int height, Component name, List<T> values, T value,
                        Function<T, Component> valueStringifier, OnValueChange<T> onValueChange) {
        super(x, y, width, height, name);
        this.name = name;
        this.values = values;
        this.value = value;
        this.valueStringifier = valueStringifier;
        this.onValueChange = onValueChange;
        m_93666_(message(value));
    }

    public static <T> Builder<T> m_168894_(Function<T, Component> valueStringifier) {
        return new Builder<>(valueStringifier);
    }

    public static Builder<Boolean> m_168916_(boolean initialValue) {
        return new Builder<Boolean>(on -> on ? CommonComponents.OPTION_ON : CommonComponents.OPTION_OFF)
            .m_168961_(Boolean.TRUE, Boolean.FALSE).m_168948_(initialValue);
    }

    public T getValue() {
        return value;
    }

    @Override
    public void m_5716_(double mouseX, double mouseY) {
        value = values.get((values.indexOf(value) + 1) % values.size());
        m_93666_(message(value));
        onValueChange.onValueChange(this, value);
    }

    private Component message(T value) {
        return Component.m_237110_("options.generic_value", name, valueStringifier.apply(value));
    }

    @Override
    protected void m_87963_(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        renderButtonFace(graphics, m_252754_(), m_252907_(), m_5711_());
        renderMessage(graphics);
    }

    @Override
    protected void m_168797_(NarrationElementOutput output) {
        m_168802_(output);
    }

    public interface OnValueChange<T> {
        void onValueChange(CycleButton<T> button, T value);
    }

    public static class Builder<T> {
        private final Function<T, Component> valueStringifier;
        private List<T> values = List.of();
        private T initialValue;

        public Builder(Function<T, Component> valueStringifier) {
            this.valueStringifier = valueStringifier;
        }

        @SafeVarargs
        public final Builder<T> m_168961_(T... values) {
            this.values = List.of(values);
            return this;
        }

        public Builder<T> m_168948_(T initialValue) {
            this.initialValue = initialValue;
            return this;
        }

        public CycleButton<T> m_168936_(int x, int y, int width, int height, Component name, OnValueChange<T> onValueChange) {
            // An empty value list fails here with IndexOutOfBoundsException, where Minecraft's
            // builder throws an IllegalStateException.
            T value = initialValue != null ? initialValue : values.get(0);
            return new CycleButton<>(x, y, width, height, name, values, value, valueStringifier, onValueChange);
        }
    }
}
