// Stand-in for Minecraft 1.21.1's ItemStack (net.minecraft.item.ItemStack).
package net.minecraft;

public class class_1799 {
    /** EMPTY */
    public static final class_1799 field_8037 = new class_1799();

    /** copy */
    public class_1799 method_7972() {
        return this == field_8037 ? field_8037 : new class_1799();
    }
}
