// Stand-in for Minecraft 1.21.1's Nameable (net.minecraft.util.Nameable).
package net.minecraft;

public interface class_1275 {
    /** getName */
    class_2561 method_5477();

    /** getDisplayName */
    default class_2561 method_5476() {
        return method_5477();
    }
}
