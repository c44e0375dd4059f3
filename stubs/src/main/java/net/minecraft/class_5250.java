// Stand-in for Minecraft 1.21.1's MutableText (net.minecraft.text.MutableText):
// its own string and style, followed by the texts appended to it.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;
import java.util.function.UnaryOperator;

public class class_5250 implements class_2561 {
    private final String text;
    private final List<class_2561> siblings = new ArrayList<>();
    private class_2583 style = class_2583.field_24360;

    class_5250(String text) {
        this.text = text;
    }

    /** append */
    public class_5250 method_10852(class_2561 text) {
        siblings.add(text);
        return this;
    }

    /** styled */
    public class_5250 method_27694(UnaryOperator<class_2583> styleUpdater) {
        style = styleUpdater.apply(style);
        return this;
    }

    /** formatted */
    public class_5250 method_27692(class_124 formatting) {
        return method_27694(s -> s.method_36139(formatting.getColorValue()));
    }

    /** getStyle */
    public class_2583 method_10866() {
        return style;
    }

    /** getSiblings */
    public List<class_2561> method_10855() {
        return siblings;
    }

    /** this text's own string, without its siblings */
    public String ownString() {
        return text;
    }

    @Override
    public String getString() {
        StringBuilder sb = new StringBuilder(text);
        siblings.forEach(sibling -> sb.append(sibling.getString()));
        return sb.toString();
    }
}
