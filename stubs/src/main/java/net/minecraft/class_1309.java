// Stand-in for Minecraft 1.21.1's LivingEntity (net.minecraft.entity.LivingEntity).
package net.minecraft;

public abstract class class_1309 extends class_1297 {
    public float field_6283;
    public float field_6220;
    public float field_6241;
    public float field_6259;
    public float field_6251;
    public float field_6229;
    public boolean field_6252;
    public final class_8080 field_42108 = new class_8080();
    private class_1799 mainHand = class_1799.field_8037;
    private class_1799 offHand = class_1799.field_8037;

    /** getMainHandStack */
    public class_1799 method_6047() {
        return mainHand;
    }

    /** getOffHandStack */
    public class_1799 method_6079() {
        return offHand;
    }

    /** setStackInHand */
    public void method_6122(class_1268 hand, class_1799 stack) {
        // Null hand sets off hand; Minecraft throws.
        if (hand == class_1268.field_5808) {
            mainHand = stack;
        } else {
            offHand = stack;
        }
    }
}
