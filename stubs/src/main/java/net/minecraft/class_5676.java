// Stand-in for Minecraft 1.21.1's CyclingButtonWidget (net.minecraft.client.gui.widget.CyclingButtonWidget):
// each press moves to the next value and reports it.
package net.minecraft;

import java.util.List;
import java.util.function.Function;

/**
 * Scrolling over the button does not cycle it in this stub, as Minecraft's cycling button does.
 */
public class class_5676<T> extends class_4264 {
    private final class_2561 optionText;
    private final List<T> values;
    private final Function<T, class_2561> valueToText;
    private final class_5678<T> callback;
    private int index;

    private class_5676(int x, int y, int width, int height, class_2561 optionText, List<T> values, int index,
                       Function<T, class_2561> valueToText, class_5678<T> callback) {
        super(x, y, width, height, compose(optionText, valueToText.apply(values.get(index))));
        this.optionText = optionText;
        this.values = values;
        this.index = index;
        this.valueToText = valueToText;
        this.callback = callback;
    }

    private static class_2561 compose(class_2561 optionText, class_2561 valueText) {
        return class_2561.method_43473().method_10852(optionText).method_10852(class_2561.method_43470(": ")).method_10852(valueText);
    }

    /** builder */
    public static <T> class_5677<T> method_32606(Function<T, class_2561> valueToText) {
        return new class_5677<>(valueToText);
    }

    /** onOffBuilder(on, off) */
    public static class_5677<Boolean> method_32607(class_2561 on, class_2561 off) {
        return new class_5677<Boolean>(value -> value ? on : off).method_32624(true, false);
    }

    /** onOffBuilder() */
    public static class_5677<Boolean> method_32614() {
        // Literal texts here; Minecraft uses translatable option texts that read ON and OFF in
        // English.
        return method_32607(class_2561.method_43470("ON"), class_2561.method_43470("OFF"));
    }

    @Override
    public void method_25306() {
        // Always steps forward; Minecraft steps back when Shift is held.
        index = (index + 1) % values.size();
        T value = values.get(index);
        method_25355(compose(optionText, valueToText.apply(value)));
        callback.onValueChange(this, value);
    }

    /** Builder */
    public static class class_5677<T> {
        private final Function<T, class_2561> valueToText;
        private List<T> values = List.of();
        private T initial;

        class_5677(Function<T, class_2561> valueToText) {
            this.valueToText = valueToText;
        }

        /** values */
        @SafeVarargs
        public final class_5677<T> method_32624(T... values) {
            this.values = List.of(values);
            return this;
        }

        /** initially */
        public class_5677<T> method_32619(T value) {
            this.initial = value;
            return this;
        }

        /** build */
        public class_5676<T> method_32617(int x, int y, int width, int height, class_2561 optionText, class_5678<T> callback) {
            int index = Math.max(0, values.indexOf(initial));
            return new class_5676<>(x, y, width, height, optionText, values, index, valueToText, callback);
        }
    }

    /** UpdateCallback */
    public interface class_5678<T> {
        void onValueChange(class_5676<T> button, T value);
    }
}
