// Stand-in for Minecraft 1.21.1's VertexConsumerProvider (net.minecraft.client.render.VertexConsumerProvider).
package net.minecraft;

public interface class_4597 {

    /** Immediate */
    class class_4598 implements class_4597 {
        /** draw: nothing is buffered by the stand-in */
        public void method_22993() {
        }
    }
}
