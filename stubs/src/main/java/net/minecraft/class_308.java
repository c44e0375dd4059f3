// Stand-in for Minecraft 1.21.1's DiffuseLighting (net.minecraft.client.render.DiffuseLighting): no lighting here.
package net.minecraft;

public class class_308 {
    /** setupForEntityInInventory (unmapped in Yarn) */
    public static void method_34742() {
    }

    /** enableGuiDepthLighting */
    public static void method_24211() {
    }
}
