// Stand-in for Minecraft 1.21.1's BufferBuilder (net.minecraft.client.render.BufferBuilder):
// collects transformed vertices with their texture coordinates.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

import org.joml.Matrix4f;
import org.joml.Vector3f;

public class class_287 implements class_4588 {
    private final List<float[]> vertices = new ArrayList<>();

    /**
     * Both arguments are ignored here, whereas Minecraft's builder uses the format to check each
     * vertex's elements.
     */
    class_287(class_293.class_5596 drawMode, class_293 format) {
    }

    @Override
    public class_4588 method_22918(Matrix4f matrix, float x, float y, float z) {
        Vector3f pos = matrix.transformPosition(x, y, z, new Vector3f());
        vertices.add(new float[] {pos.x, pos.y, pos.z, 0, 0});
        return this;
    }

    @Override
    public class_4588 method_22913(float u, float v) {
        float[] last = vertices.get(vertices.size() - 1);
        last[3] = u;
        last[4] = v;
        return this;
    }

    /** end: fails when nothing was written */
    public class_9801 method_60800() {
        if (vertices.isEmpty()) {
            throw new IllegalStateException("BufferBuilder was empty");
        }
        return new class_9801(List.copyOf(vertices));
    }
}
