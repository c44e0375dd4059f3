// Stand-in for Minecraft 1.21.1's Formatting (net.minecraft.util.Formatting): the colours the mod uses.
package net.minecraft;

public enum class_124 {
    /** AQUA */ field_1075(0x55FFFF),
    /** LIGHT_PURPLE */ field_1076(0xFF55FF),
    /** GREEN */ field_1060(0x55FF55),
    /** GRAY */ field_1080(0xAAAAAA),
    /** DARK_RED */ field_1079(0xAA0000),
    /** RED */ field_1061(0xFF5555),
    /** YELLOW */ field_1054(0xFFFF55),
    /** WHITE */ field_1068(0xFFFFFF);

    private final int colorValue;

    class_124(int colorValue) {
        this.colorValue = colorValue;
    }

    public int getColorValue() {
        return colorValue;
    }
}
