// Stand-in for Minecraft 1.21.1's EntityRenderDispatcher (net.minecraft.client.render.entity.EntityRenderDispatcher):
// keeps its rotation; shadows and the entity models themselves are not drawn.
package net.minecraft;

import org.joml.Quaternionf;

public class class_898 {
    private Quaternionf rotation = new Quaternionf();

    /** getRotation */
    public Quaternionf method_24197() {
        return rotation;
    }

    /** setRotation */
    public void method_24196(Quaternionf rotation) {
        this.rotation = rotation;
    }

    /** setRenderShadows */
    public void method_3948(boolean renderShadows) {
    }

    /** render */
    public <E extends class_1297> void method_3954(E entity, double x, double y, double z, float yaw, float tickDelta,
                                                   class_4587 matrices, class_4597 vertexConsumers, int light) {
    }
}
