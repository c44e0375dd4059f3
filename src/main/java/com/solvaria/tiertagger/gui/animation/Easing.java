package com.solvaria.tiertagger.gui.animation;

/**
 * Easing functions for the GUI animations
 */
public class Easing {

    /**
     * Cubic ease-out: starts fast, slows down towards the end
     */
    public static float easeOutCubic(float t) {
        float inverse = 1.0f - t;
        return 1.0f - inverse * inverse * inverse;
    }

    /**
     * Linear interpolation from start to end by t
     */
    public static float lerp(float start, float end, float t) {
        return start + (end - start) * t;
    }
}
