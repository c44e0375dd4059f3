// Stand-in for Minecraft 1.21.1's BuiltBuffer (net.minecraft.client.render.BuiltBuffer): the finished vertices.
package net.minecraft;

import java.util.List;

public class class_9801 implements AutoCloseable {
    private final class_293.class_5596 drawMode;
    private final List<float[]> vertices;

    class_9801(class_293.class_5596 drawMode, List<float[]> vertices) {
        this.drawMode = drawMode;
        this.vertices = vertices;
    }

    public class_293.class_5596 drawMode() {
        return drawMode;
    }

    public List<float[]> vertices() {
        return vertices;
    }

    @Override
    public void close() {
    }
}
