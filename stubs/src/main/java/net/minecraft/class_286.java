// Stand-in for Minecraft 1.21.1's BufferRenderer (net.minecraft.client.render.BufferRenderer):
// records each quad with the texture bound, and reports a texture missing from assets/ as Minecraft does.
package net.minecraft;

import com.mojang.blaze3d.systems.RenderSystem;

public class class_286 {

    /** drawWithGlobalProgram */
    public static void method_43433(class_9801 buffer) {
        class_2960 texture = RenderSystem.getShaderTexture(0);
        boolean found = texture != null && class_286.class.getClassLoader()
                .getResource("assets/" + texture.method_12836() + "/" + texture.method_12832()) != null;
        if (!found) {
            System.err.println("[Render thread/WARN]: Failed to load texture: " + texture);
        }
        for (int i = 0; i + 3 < buffer.vertices().size(); i += 4) {
            float[] corner = buffer.vertices().get(i);
            RenderSystem.record(String.format("quad %s%s at (%.2f, %.2f, %.2f)",
                    texture, found ? "" : " (missing texture)", corner[0], corner[1], corner[2]));
        }
    }
}
