// Stand-in for Minecraft 1.21.1's VertexFormat (net.minecraft.client.render.VertexFormat).
package net.minecraft;

public class class_293 {

    /** DrawMode */
    public enum class_5596 {
        /** QUADS */ field_27382
    }
}
