// Stand-in for Minecraft 1.21.1's Style (net.minecraft.text.Style): here only a text colour.
package net.minecraft;

public final class class_2583 {
    /** EMPTY */
    public static final class_2583 field_24360 = new class_2583(null);

    private final Integer color;

    private class_2583(Integer color) {
        this.color = color;
    }

    /** withColor(int rgb) */
    public class_2583 method_36139(int rgbColor) {
        return new class_2583(rgbColor & 0xFFFFFF);
    }

    /** the RGB colour, or null when the text keeps its parent's colour */
    public Integer color() {
        return color;
    }
}
