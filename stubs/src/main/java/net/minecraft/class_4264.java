// Stand-in for Minecraft 1.21.1's PressableWidget (net.minecraft.client.gui.widget.PressableWidget).
package net.minecraft;

public abstract class class_4264 extends class_339 {

    public class_4264(int x, int y, int width, int height, class_2561 message) {
        super(x, y, width, height, message);
    }

    /** onPress */
    public abstract void method_25306();

    @Override
    public void method_25348(double mouseX, double mouseY) {
        method_25306();
    }

    /**
     * Draws a flat grey box where Minecraft draws the button's sprite texture.
     */
    @Override
    protected void method_48579(class_332 context, int mouseX, int mouseY, float delta) {
        context.method_25294(method_46426(), method_46427(), method_46426() + field_22758, method_46427() + field_22759, 0xFF6F6F6F);
        context.method_27534(class_310.method_1551().field_1772, method_25369(),
                method_46426() + field_22758 / 2, method_46427() + (field_22759 - 8) / 2, field_22763 ? 0xFFFFFF : 0xA0A0A0);
    }
}
