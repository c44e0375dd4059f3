// Stand-in for Minecraft 1.21.1's Entity (net.minecraft.entity.Entity): position, size and rotation.
package net.minecraft;

public abstract class class_1297 implements class_1275 {
    private class_243 pos = new class_243(0, 0, 0);
    private float yaw;
    private float pitch;
    public float field_5982;
    public float field_6004;

    /** getPos */
    public final class_243 method_19538() {
        return pos;
    }

    /** setPosition */
    public void method_5814(double x, double y, double z) {
        pos = new class_243(x, y, z);
    }

    /** getHeight: a standing player's */
    public final float method_17682() {
        return 1.8f;
    }

    /** getYaw */
    public float method_36454() {
        return yaw;
    }

    /** getPitch */
    public float method_36455() {
        return pitch;
    }

    /** setYaw */
    public void method_36456(float yaw) {
        this.yaw = yaw;
    }

    /** setPitch */
    public void method_36457(float pitch) {
        this.pitch = pitch;
    }
}
