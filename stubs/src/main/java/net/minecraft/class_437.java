// Stand-in for Minecraft 1.21.1's Screen (net.minecraft.client.gui.screen.Screen).
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public abstract class class_437 implements class_4069, class_4068 {
    protected final class_2561 field_22785;
    protected class_310 field_22787;
    public int field_22789;
    public int field_22790;
    protected class_327 field_22793;
    private final List<class_364> children = new ArrayList<>();
    private final List<class_4068> drawables = new ArrayList<>();

    protected class_437(class_2561 title) {
        this.field_22785 = title;
    }

    /** init(client, width, height): called when the screen is set */
    public final void method_25423(class_310 client, int width, int height) {
        this.field_22787 = client;
        this.field_22793 = client.field_1772;
        this.field_22789 = width;
        this.field_22790 = height;
        method_37067();
        method_25426();
    }

    /** getTitle */
    public class_2561 method_25440() {
        return field_22785;
    }

    /** init */
    protected void method_25426() {
    }

    /** clearAndInit */
    protected void method_41843() {
        method_37067();
        method_25426();
    }

    /** clearChildren */
    protected void method_37067() {
        children.clear();
        drawables.clear();
    }

    /** addDrawableChild */
    protected <T extends class_364 & class_4068 & class_6379> T method_37063(T drawableElement) {
        // Nothing goes into a selectables list, unlike Minecraft, where narration and keyboard
        // focus use it.
        drawables.add(drawableElement);
        children.add(drawableElement);
        return drawableElement;
    }

    @Override
    public List<? extends class_364> method_25396() {
        return children;
    }

    /** close */
    public void method_25419() {
        field_22787.method_1507(null);
    }

    /** renderBackground: the blurred, darkened background covers what was drawn before it */
    public void method_25420(class_332 context, int mouseX, int mouseY, float delta) {
        context.drawnTexts().clear();
        context.method_25294(0, 0, field_22789, field_22790, 0xC0101010);
    }

    /** render: the background, then the drawable children */
    @Override
    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
        method_25420(context, mouseX, mouseY, delta);
        for (class_4068 drawable : List.copyOf(drawables)) {
            drawable.method_25394(context, mouseX, mouseY, delta);
        }
    }
}
