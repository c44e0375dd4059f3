// Stand-in for Minecraft 1.21.1's InputUtil (net.minecraft.client.util.InputUtil).
package net.minecraft;

public class class_3675 {

    /** Type */
    public enum class_307 {
        /** KEYSYM */ field_1668
    }
}
