// Stand-in for Minecraft 1.21.1's VertexFormats (net.minecraft.client.render.VertexFormats).
package net.minecraft;

public class class_290 {
    /** POSITION_TEXTURE */
    public static final class_293 field_1585 = new class_293();
}
