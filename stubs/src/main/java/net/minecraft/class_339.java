// Stand-in for Minecraft 1.21.1's ClickableWidget (net.minecraft.client.gui.widget.ClickableWidget).
package net.minecraft;

public abstract class class_339 implements class_4068, class_364, class_8021, class_6379 {
    /**
     * Fixed at construction here; Minecraft's widget can be moved with setX and setY.
     */
    private final int x;
    private final int y;
    protected int field_22758;
    protected int field_22759;
    public boolean field_22763 = true;
    protected boolean field_22762;
    private class_2561 message;

    public class_339(int x, int y, int width, int height, class_2561 message) {
        this.x = x;
        this.y = y;
        this.field_22758 = width;
        this.field_22759 = height;
        this.message = message;
    }

    @Override
    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
        field_22762 = method_25405(mouseX, mouseY);
        method_48579(context, mouseX, mouseY, delta);
    }

    /** renderWidget */
    protected abstract void method_48579(class_332 context, int mouseX, int mouseY, float delta);

    /** isMouseOver */
    public boolean method_25405(double mouseX, double mouseY) {
        // Activity (field_22763) is not checked here, unlike Minecraft, where an inactive widget
        // never counts as under the mouse.
        return mouseX >= x && mouseY >= y && mouseX < x + field_22758 && mouseY < y + field_22759;
    }

    @Override
    public boolean method_25402(double mouseX, double mouseY, int button) {
        if (field_22763 && button == 0 && method_25405(mouseX, mouseY)) {
            method_25354(class_310.method_1551().method_1483());
            method_25348(mouseX, mouseY);
            return true;
        }
        return false;
    }

    /** onClick */
    public void method_25348(double mouseX, double mouseY) {
    }

    /** playDownSound: the stand-in plays no sound */
    public void method_25354(class_1144 soundManager) {
    }

    /** isHovered */
    public boolean method_49606() {
        return field_22762;
    }

    /** getMessage */
    public class_2561 method_25369() {
        return message;
    }

    /** setMessage */
    public void method_25355(class_2561 message) {
        this.message = message;
    }

    @Override
    public int method_46426() {
        return x;
    }

    @Override
    public int method_46427() {
        return y;
    }

    /** getWidth */
    public int method_25368() {
        return field_22758;
    }

    /** getHeight */
    public int method_25364() {
        return field_22759;
    }
}
