// Stand-in for Minecraft 1.21.1's TextRenderer (net.minecraft.client.font.TextRenderer):
// measures text at a fixed width a character; text drawn in the world is recorded by RenderSystem.
package net.minecraft;

import com.mojang.blaze3d.systems.RenderSystem;
import org.joml.Matrix4f;
import org.joml.Vector3f;

public class class_327 {
    public static final int CHAR_WIDTH = 6;

    /** getWidth(String); formatting codes take no room */
    public int method_1727(String text) {
        return text.replaceAll("§.", "").length() * CHAR_WIDTH;
    }

    /** getWidth(StringVisitable) */
    public int method_27525(class_5348 text) {
        return method_1727(text.getString());
    }

    /** draw(Text, x, y, color, shadow, matrix, vertexConsumers, layerType, backgroundColor, light) */
    public int method_30882(class_2561 text, float x, float y, int color, boolean shadow, Matrix4f matrix,
                            class_4597 vertexConsumers, class_6415 layerType, int backgroundColor, int light) {
        Vector3f at = matrix.transformPosition(x, y, 0, new Vector3f());
        RenderSystem.record(String.format("text \"%s\" #%06X at (%.2f, %.2f, %.2f)",
                text.getString(), color & 0xFFFFFF, at.x, at.y, at.z));
        return (int) x + method_27525(text);
    }

    /** TextLayerType */
    public enum class_6415 {
        /** NORMAL */ field_33993,
        /** SEE_THROUGH */ field_33994,
        /** POLYGON_OFFSET */ field_33995
    }
}
