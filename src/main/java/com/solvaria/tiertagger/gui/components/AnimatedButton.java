/*
 * Draws a clickable widget with its own look: a dark background that lightens on hover, a border
 * and a faint gold wash that fade in on hover, and a brief shrink when clicked. Two AnimationState
 * instances carry the motion. The hover animation moves between 0 and 1 over 150 ms, and the press
 * animation moves the scale between 1 and 0.95 over 100 ms. The click handler only raises
 * wasPressed. Each render call turns that flag and the hover state into new targets, reads the
 * eased values, and clears the flag once the press animation has settled.
 */
package com.solvaria.tiertagger.gui.components;

import com.solvaria.tiertagger.gui.animation.AnimationState;
import com.solvaria.tiertagger.gui.animation.Easing;

import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_327;
import net.minecraft.class_332;
import net.minecraft.class_4185;

/**
 * A button with smooth hover and click animations
 * Features scale transformation and color transitions
 */
public class AnimatedButton extends class_4185 {
    private final AnimationState hoverAnimation;
    private final AnimationState pressAnimation;
    /**
     * Stays true from a click until render sees the press animation stop, which makes the
     * shrink-and-return a single pulse per click.
     */
    private boolean wasPressed = false;

    private static final int COLOR_IDLE = 0xFF202020;
    private static final int COLOR_HOVER = 0xFF2A2A2A;
    private static final int COLOR_GOLD_GLOW = 0xFFD700;

    public AnimatedButton(int x, int y, int width, int height, class_2561 message, class_4185.class_4241 onPress) {
        super(x, y, width, height, message, onPress, field_40754);
        this.hoverAnimation = new AnimationState(0f, 150);
        this.pressAnimation = new AnimationState(1f, 100);
    }

    @Override
    public void method_48579(class_332 context, int mouseX, int mouseY, float delta) {
        boolean isHovered = method_49606();

        // Update hover animation
        hoverAnimation.setTarget(isHovered ? 1.0f : 0f);

        // Update press animation
        if (isHovered && wasPressed) {
            // On the first frame after a click, setTarget starts a 100 ms move from 1.0 toward
            // 0.95. Later frames pass the same target, so the animation is not restarted.
            pressAnimation.setTarget(0.95f);
        } else {
            pressAnimation.setTarget(1.0f);
        }

        float hoverValue = hoverAnimation.getValue();
        float scaleValue = pressAnimation.getValue();

        // Calculate colors
        int bgColor = lerpColor(COLOR_IDLE, COLOR_HOVER, hoverValue);
        // The border blends from a grey to gold, so it reads gold only at full hover.
        int borderColor = lerpColor(0xFF404040, COLOR_GOLD_GLOW, hoverValue);

        // Apply scale transformation
        context.method_51448().method_22903();
        // The scale is applied about the button's centre by translating there, scaling, then
        // translating back, so the shrink stays centred. The pop after the text must stay to undo
        // this transform before other widgets draw.
        float centerX = method_46426() + field_22758 / 2.0f;
        float centerY = method_46427() + field_22759 / 2.0f;
        context.method_51448().method_46416(centerX, centerY, 0);
        context.method_51448().method_22905(scaleValue, scaleValue, 1.0f);
        context.method_51448().method_46416(-centerX, -centerY, 0);

        // Draw background
        context.method_25294(method_46426(), method_46427(), method_46426() + field_22758, method_46427() + field_22759, bgColor);

        // Draw border with glow on hover
        drawBorder(context, method_46426(), method_46427(), field_22758, field_22759, borderColor);

        // Draw gold accent glow when hovered
        if (hoverValue > 0.01f) {
            int glowAlpha = (int)(hoverValue * 40);
            // COLOR_GOLD_GLOW has no alpha byte, so the OR sets alpha directly: at full hover
            // alpha is 40 and the colour is 0x28FFD700.
            int glowColor = (glowAlpha << 24) | COLOR_GOLD_GLOW;
            context.method_25294(method_46426() + 1, method_46427() + 1,
                method_46426() + field_22758 - 1, method_46427() + field_22759 - 1, glowColor);
        }

        // Draw text
        int textColor = field_22763 ? 0xFFFFFF : 0x808080;
        // Hover overrides the enabled or disabled text colour and moves it at most halfway from
        // white toward gold.
        if (hoverValue > 0.01f) {
            textColor = lerpColor(0xFFFFFF, COLOR_GOLD_GLOW, hoverValue * 0.5f);
        }

        // The vertical offset (height - 8) / 2 puts the text 6 px down for a 20 px tall button.
        context.method_27534(
            getTextRenderer(),
            method_25369(),
            method_46426() + field_22758 / 2,
            method_46427() + (field_22759 - 8) / 2,
            textColor
        );

        context.method_51448().method_22909();

        // This check runs after drawing, so the frame that finishes the shrink still draws at
        // 0.95. Clearing the flag here makes the next frame aim back at 1.0.
        if (!pressAnimation.isAnimating()) {
            wasPressed = false;
        }
    }

    @Override
    public void method_25348(double mouseX, double mouseY) {
        wasPressed = true;
        // The flag is raised before the parent handler runs the press action, and the visible
        // shrink begins on the next render.
        super.method_25348(mouseX, mouseY);
    }

    /**
     * Draw border around button
     */
    private void drawBorder(class_332 context, int x, int y, int width, int height, int color) {
        // Top
        context.method_25294(x, y, x + width, y + 1, color);
        // Bottom
        context.method_25294(x, y + height - 1, x + width, y + height, color);
        // Left
        context.method_25294(x, y, x + 1, y + height, color);
        // Right
        context.method_25294(x + width - 1, y, x + width, y + height, color);
    }

    /**
     * Linear interpolation between two colors
     */
    private int lerpColor(int colorA, int colorB, float t) {
        // Each channel is unpacked and blended on its own, and the alpha bytes of both inputs are
        // dropped. For example, 0xFF202020 gives r, g and b of 0x20, and the result always gets
        // alpha 0xFF. The (int) casts truncate fractional channels.
        int aR = (colorA >> 16) & 0xFF;
        int aG = (colorA >> 8) & 0xFF;
        int aB = colorA & 0xFF;

        int bR = (colorB >> 16) & 0xFF;
        int bG = (colorB >> 8) & 0xFF;
        int bB = colorB & 0xFF;

        int r = (int)Easing.lerp(aR, bR, t);
        int g = (int)Easing.lerp(aG, bG, t);
        int b = (int)Easing.lerp(aB, bB, t);

        return 0xFF000000 | (r << 16) | (g << 8) | b;
    }

    private class_327 getTextRenderer() {
        return class_310.method_1551().field_1772;
    }
}
