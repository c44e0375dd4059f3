package com.solvaria.tiertagger.gui.animation;

import net.minecraft.class_332;

/**
 * Manages screen opening animations
 * Provides fade and scale effects for menu transitions
 */
public class ScreenAnimator {
    private final AnimationState fadeAnimation;
    private final AnimationState scaleAnimation;
    private long openTime;
    private static final long ANIMATION_DURATION = 250; // 250ms for smooth animation
    private static final float SCALE_START = 0.92f;
    private static final float SCALE_END = 1.0f;

    public ScreenAnimator() {
        // Nothing moves until startOpenAnimation; a second call with the same targets does not
        // restart anything.
        this.fadeAnimation = new AnimationState(0f, ANIMATION_DURATION);
        this.scaleAnimation = new AnimationState(SCALE_START, ANIMATION_DURATION);
        this.openTime = System.currentTimeMillis();
    }

    /**
     * Start opening animation
     */
    public void startOpenAnimation() {
        this.openTime = System.currentTimeMillis();
        this.fadeAnimation.setTarget(1.0f);
        this.scaleAnimation.setTarget(SCALE_END);
    }

    /**
     * Apply opening animation transformations to screen rendering
     */
    public void applyOpenAnimation(class_332 context, int screenWidth, int screenHeight) {
        // Advances the fade animation alongside the scale
        fadeAnimation.getValue();
        float scaleValue = scaleAnimation.getValue();

        // Apply scale transformation centered on screen
        context.method_51448().method_22903();
        // Scaling about the screen centre: at 0.92 on a 400 px wide screen, content spans x 16 to
        // 384.
        context.method_51448().method_46416(screenWidth / 2.0f, screenHeight / 2.0f, 0);
        context.method_51448().method_22905(scaleValue, scaleValue, 1.0f);
        context.method_51448().method_46416(-screenWidth / 2.0f, -screenHeight / 2.0f, 0);
    }

    /**
     * Remove animation transformations
     */
    public void removeOpenAnimation(class_332 context) {
        // Must follow every applyOpenAnimation call, which leaves its transform in place for the
        // screen's own drawing.
        context.method_51448().method_22909();
    }

    /**
     * Render animated background overlay
     */
    public void renderAnimatedBackground(class_332 context, int screenWidth, int screenHeight) {
        float fadeValue = fadeAnimation.getValue();
        // Example: fade 0.5 gives alpha 90; RGB stays black, so only the alpha byte is set.
        int alpha = (int)(fadeValue * 180); // Max 180 alpha (70% opacity)
        int bgColor = (alpha << 24) | 0x000000;

        context.method_25294(0, 0, screenWidth, screenHeight, bgColor);
    }

    /**
     * Get current fade animation value (0.0 to 1.0)
     */
    public float getFadeValue() {
        return fadeAnimation.getValue();
    }

    /**
     * Get current scale animation value
     */
    public float getScaleValue() {
        return scaleAnimation.getValue();
    }

    public boolean isAnimationComplete() {
        // Both flags clear only after getValue has been called past the duration.
        return !fadeAnimation.isAnimating() && !scaleAnimation.isAnimating();
    }
}
