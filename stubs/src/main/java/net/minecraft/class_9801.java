// Stand-in for Minecraft 1.21.1's BuiltBuffer (net.minecraft.client.render.BuiltBuffer): the finished vertices.
package net.minecraft;

import java.util.List;

public class class_9801 implements AutoCloseable {
    private final List<float[]> vertices;

    class_9801(List<float[]> vertices) {
        this.vertices = vertices;
    }

    public List<float[]> vertices() {
        return vertices;
    }

    @Override
    public void close() {
    }
}
