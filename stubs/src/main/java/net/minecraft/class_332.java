// Stand-in for Minecraft 1.21.1's DrawContext (net.minecraft.client.gui.DrawContext):
// records each text drawn with its position and colour; fills and scissors draw nothing.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public class class_332 {
    public record DrawnText(String text, int x, int y, int color) {}

    private final class_4587 matrices = new class_4587();
    private final List<DrawnText> drawn = new ArrayList<>();

    public List<DrawnText> drawnTexts() {
        return drawn;
    }

    /** fill */
    public void method_25294(int x1, int y1, int x2, int y2, int color) {
    }

    /** drawCenteredTextWithShadow(Text) */
    public void method_27534(class_327 textRenderer, class_2561 text, int centerX, int y, int color) {
        method_25300(textRenderer, text.getString(), centerX, y, color);
    }

    /** drawCenteredTextWithShadow(String) */
    public void method_25300(class_327 textRenderer, String text, int centerX, int y, int color) {
        method_25303(textRenderer, text, centerX - textRenderer.method_1727(text) / 2, y, color);
    }

    /** drawTextWithShadow(Text) */
    public int method_27535(class_327 textRenderer, class_2561 text, int x, int y, int color) {
        return method_25303(textRenderer, text.getString(), x, y, color);
    }

    /** drawTextWithShadow(String) */
    public int method_25303(class_327 textRenderer, String text, int x, int y, int color) {
        // Only text, position and RGB are kept: there is no shadow pass and no alpha, and text
        // outside an enabled scissor area is still recorded, though Minecraft would clip it.
        drawn.add(new DrawnText(text, x, y, color & 0xFFFFFF));
        return x + textRenderer.method_1727(text);
    }

    /** drawTooltip */
    public void method_51434(class_327 textRenderer, List<class_2561> text, int x, int y) {
        for (int i = 0; i < text.size(); i++) {
            method_27535(textRenderer, text.get(i), x + 12, y - 12 + i * 10, 0xFFFFFF);
        }
    }

    /** getMatrices */
    public class_4587 method_51448() {
        return matrices;
    }

    /** enableScissor */
    public void method_44379(int x1, int y1, int x2, int y2) {
    }

    /** disableScissor */
    public void method_44380() {
    }
}
