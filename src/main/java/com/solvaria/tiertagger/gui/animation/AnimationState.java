package com.solvaria.tiertagger.gui.animation;

/**
 * Represents a single animation state for any property
 * Handles smooth transitions between values
 */
public class AnimationState {
    private float currentValue;
    private float startValue;
    private float targetValue;
    private long startTime;
    private long duration;
    private boolean animating;

    public AnimationState(float initialValue, long duration) {
        this.currentValue = initialValue;
        this.targetValue = initialValue;
        this.duration = duration;
        this.animating = false;
    }

    /**
     * Set a new target value and start animation
     */
    public void setTarget(float target) {
        // Only a changed target restarts the clock, so calling this every frame with the same
        // value leaves a running animation untouched.
        if (this.targetValue != target) {
            // currentValue only moves inside getValue, so a retarget starts from the last sampled
            // value.
            this.startValue = this.currentValue;
            this.targetValue = target;
            this.startTime = System.currentTimeMillis();
            this.animating = true;
        }
    }

    /**
     * Set value immediately without animation
     */
    public void setImmediate(float value) {
        this.currentValue = value;
        this.targetValue = value;
        this.animating = false;
    }

    /**
     * Get current animated value
     */
    public float getValue() {
        if (!animating) {
            return currentValue;
        }

        // getValue is what advances and finishes the animation; isAnimating stays true until it is
        // called after the duration has passed.
        long elapsed = System.currentTimeMillis() - startTime;
        float progress = Math.min(1.0f, (float) elapsed / duration);

        if (progress >= 1.0f) {
            currentValue = targetValue;
            animating = false;
            return currentValue;
        }

        // Use smooth easing for better animation feel
        float easedProgress = Easing.easeOutCubic(progress);
        currentValue = Easing.lerp(startValue, targetValue, easedProgress);

        return currentValue;
    }

    public boolean isAnimating() {
        return animating;
    }

    public float getTarget() {
        return targetValue;
    }
}
