// Stand-in for Minecraft 1.21.1's Camera (net.minecraft.client.render.Camera).
package net.minecraft;

import org.joml.Quaternionf;

public class class_4184 {
    private final class_243 pos;
    private final Quaternionf rotation;

    public class_4184(class_243 pos, Quaternionf rotation) {
        this.pos = pos;
        this.rotation = rotation;
    }

    /** getPos */
    public class_243 method_19326() {
        return pos;
    }

    /** getRotation */
    public Quaternionf method_23767() {
        return rotation;
    }
}
