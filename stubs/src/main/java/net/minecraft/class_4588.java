// Stand-in for Minecraft 1.21.1's VertexConsumer (net.minecraft.client.render.VertexConsumer).
package net.minecraft;

import org.joml.Matrix4f;

public interface class_4588 {
    /** vertex(matrix, x, y, z) */
    class_4588 method_22918(Matrix4f matrix, float x, float y, float z);

    /** texture(u, v) */
    class_4588 method_22913(float u, float v);
}
