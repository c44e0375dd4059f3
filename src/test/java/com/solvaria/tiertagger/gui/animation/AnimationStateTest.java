/*
 * After about 100 ms of a 10-second animation, 200 reads in a row must leave the eased value
 * between 0 and 0.9, so reads alone never advance it.
 */
package com.solvaria.tiertagger.gui.animation;

import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class AnimationStateTest {
    @Test
    void theValueEasesOverTheDurationHoweverOftenItIsRead() throws Exception {
        AnimationState state = new AnimationState(0f, 10_000);
        state.setTarget(1f);
        Thread.sleep(100);
        float value = 0f;
        for (int frame = 0; frame < 200; frame++) {
            value = state.getValue();
        }
        assertTrue(value > 0f && value < 0.9f, "eased value " + value);
        assertTrue(state.isAnimating());
    }
}
