// Stand-in for Minecraft 1.21.1's LimbAnimator (net.minecraft.entity.LimbAnimator).
package net.minecraft;

public class class_8080 {
    private float speed;

    /** setSpeed */
    public void method_48567(float speed) {
        this.speed = speed;
    }

    /** updateLimbs */
    public void method_48568(float speed, float multiplier) {
        this.speed += (speed - this.speed) * multiplier;
    }
}
