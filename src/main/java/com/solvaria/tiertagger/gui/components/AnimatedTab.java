/*
 * Draws a selectable tab whose look follows two 0-to-1 animations. Selection, over 200 ms,
 * lightens the background and text and grows a gold underline up to 3 px. Hover, over 150 ms,
 * pulls the background up to 30% toward 0xFF404040 and adds a faint gold wash. Owning code calls
 * setActive to switch tabs. Render only reads that flag and the eased values, so a tab changes
 * appearance gradually after the call.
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
 * A tab widget with smooth selection animation
 * Features an animated underline and color transitions
 */
public class AnimatedTab extends class_4185 {
    private final AnimationState activeAnimation;
    private final AnimationState hoverAnimation;
    /**
     * Render reads this flag to suppress hover on the selected tab and to gate the glow. The eased
     * activeAnimation value, not this flag, drives the colours and the underline.
     */
    private boolean isActive = false;

    private static final int COLOR_INACTIVE = 0xFF2A2A2A;
    private static final int COLOR_ACTIVE = 0xFF3A3A3A;
    private static final int COLOR_GOLD = 0xFFD700;
    private static final int COLOR_TEXT_INACTIVE = 0xAAAAAA;
    private static final int COLOR_TEXT_ACTIVE = 0xFFFFFF;

    public AnimatedTab(int x, int y, int width, int height, class_2561 message, class_4185.class_4241 onPress) {
        super(x, y, width, height, message, onPress, field_40754);
        this.activeAnimation = new AnimationState(0f, 200);
        this.hoverAnimation = new AnimationState(0f, 150);
    }

    /**
     * Set whether this tab is currently active
     */
    public void setActive(boolean active) {
        this.isActive = active;
        activeAnimation.setTarget(active ? 1.0f : 0f);
    }

    public boolean isActive() {
        return isActive;
    }

    @Override
    public void method_48579(class_332 context, int mouseX, int mouseY, float delta) {
        // Update animations
        hoverAnimation.setTarget(method_49606() && !isActive ? 1.0f : 0f);

        float activeValue = activeAnimation.getValue();
        float hoverValue = hoverAnimation.getValue();

        // Calculate background color
        int bgColor = lerpColor(COLOR_INACTIVE, COLOR_ACTIVE, activeValue);
        int textColor = lerpColor(COLOR_TEXT_INACTIVE, COLOR_TEXT_ACTIVE, activeValue);

        // Apply hover effect
        if (hoverValue > 0.01f) {
            // At full hover the blend is 30%, so each channel moves about three tenths of the way
            // from the current background toward 0x40.
            bgColor = lerpColor(bgColor, 0xFF404040, hoverValue * 0.3f);
        }

        // Draw tab background
        context.method_25294(method_46426(), method_46427(), method_46426() + field_22758, method_46427() + field_22759, bgColor);

        // Draw animated underline for active state
        if (activeValue > 0.01f) {
            // The (int) cast makes the underline grow in whole pixels: activeValue 0.5 gives 1 px,
            // 0.7 gives 2 px, and only 1.0 gives 3 px. Below about 0.34 the rectangle has zero
            // height.
            int underlineHeight = (int)(3 * activeValue);
            int underlineY = method_46427() + field_22759 - underlineHeight;

            context.method_25294(method_46426(), underlineY, method_46426() + field_22758, method_46427() + field_22759, 0xFF000000 | COLOR_GOLD);
        }

        // Draw subtle hover glow
        if (hoverValue > 0.01f && !isActive) {
            int glowAlpha = (int)(hoverValue * 30);
            // COLOR_GOLD has no alpha byte, so the OR sets alpha directly: at full hover alpha is
            // 30 and the colour is 0x1EFFD700.
            int glowColor = (glowAlpha << 24) | COLOR_GOLD;
            context.method_25294(method_46426(), method_46427(), method_46426() + field_22758, method_46427() + field_22759, glowColor);
        }

        // Draw text
        context.method_27534(
            getTextRenderer(),
            method_25369(),
            method_46426() + field_22758 / 2,
            method_46427() + (field_22759 - 8) / 2,
            textColor
        );
    }

    /**
     * Linear interpolation between two colors
     */
    private int lerpColor(int colorA, int colorB, float t) {
        // Each channel is blended on its own and the alpha bytes of both inputs are dropped, so
        // the result is always opaque. The (int) casts truncate fractional channels.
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
