// Stand-in for Minecraft 1.21.1's MatrixStack (net.minecraft.client.util.math.MatrixStack), on JOML matrices.
package net.minecraft;

import java.util.ArrayDeque;
import java.util.Deque;

import org.joml.Matrix4f;
import org.joml.Quaternionf;

public class class_4587 {
    private final Deque<class_4665> stack = new ArrayDeque<>();

    public class_4587() {
        stack.addLast(new class_4665(new Matrix4f()));
    }

    /** push */
    public void method_22903() {
        stack.addLast(new class_4665(new Matrix4f(stack.getLast().positionMatrix)));
    }

    /** pop */
    public void method_22909() {
        stack.removeLast();
    }

    /** translate(double) */
    public void method_22904(double x, double y, double z) {
        method_46416((float) x, (float) y, (float) z);
    }

    /** translate(float) */
    public void method_46416(float x, float y, float z) {
        stack.getLast().positionMatrix.translate(x, y, z);
    }

    /** scale */
    public void method_22905(float x, float y, float z) {
        stack.getLast().positionMatrix.scale(x, y, z);
    }

    /** multiply */
    public void method_22907(Quaternionf quaternion) {
        stack.getLast().positionMatrix.rotate(quaternion);
    }

    /** peek */
    public class_4665 method_23760() {
        return stack.getLast();
    }

    /** Entry */
    public static final class class_4665 {
        /**
         * Only the position matrix is kept; Minecraft's entry also carries a normal matrix that
         * scale and rotation update.
         */
        private final Matrix4f positionMatrix;

        class_4665(Matrix4f positionMatrix) {
            this.positionMatrix = positionMatrix;
        }

        /** getPositionMatrix */
        public Matrix4f method_23761() {
            return positionMatrix;
        }
    }
}
