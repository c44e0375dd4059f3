/*
 * Draws a labelled on/off switch widget and flips a boolean when it is pressed. The toggled field
 * holds the only state. Each render points the slide and hover AnimationStates at targets taken
 * from that field and from the hover check, then reads their current values to place the knob,
 * blend the track colour and fade a glow. The method_25306 override flips the value and notifies
 * the ChangeCallback, while setToggled changes it without notifying.
 */
package com.solvaria.tiertagger.gui.components;

import com.solvaria.tiertagger.gui.animation.AnimationState;
import com.solvaria.tiertagger.gui.animation.Easing;

import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_4185;

public class ToggleSwitch extends class_4185 {
    private boolean toggled;
    private final AnimationState slideAnimation;
    private final AnimationState hoverAnimation;
    private final ChangeCallback callback;
    
    // Configuration
    private static final int SWITCH_WIDTH = 40;
    private static final int SWITCH_HEIGHT = 20;
    private static final int KNOB_SIZE = 16;
    
    // Colors
    private static final int COLOR_OFF_BG = 0xFF3A3A3A;
    private static final int COLOR_ON_BG = 0xFFD4AF37; // Gold
    private static final int COLOR_KNOB = 0xFFFFFFFF;
    private static final int COLOR_HOVER_GLOW = 0x40FFD700;
    
    /**
     * Receives the new value after each flip done by method_25306; setToggled never calls it.
     */
    public interface ChangeCallback {
        void onChange(boolean newValue);
    }
    
    public ToggleSwitch(int x, int y, int width, class_2561 label, boolean initialValue, ChangeCallback callback) {
        // Height is always SWITCH_HEIGHT whatever the caller wants. The lambda passed to the base
        // does nothing, because state changes happen in the method_25306 override.
        super(x, y, width, SWITCH_HEIGHT, label, button -> {}, field_40754);
        this.toggled = initialValue;
        this.callback = callback;
        // Starting the slide at the initial value lets the first frame draw the knob already in
        // place instead of sliding in from off.
        this.slideAnimation = new AnimationState(initialValue ? 1.0f : 0.0f, 200L);
        this.hoverAnimation = new AnimationState(0.0f, 150L);
    }
    
    @Override
    public void method_48579(class_332 context, int mouseX, int mouseY, float delta) {
        // Update animations
        slideAnimation.setTarget(toggled ? 1.0f : 0.0f);
        hoverAnimation.setTarget(method_49606() ? 1.0f : 0.0f);
        
        float slideValue = slideAnimation.getValue();
        float hoverValue = hoverAnimation.getValue();
        
        // Draw label - centered vertically
        class_310 client = class_310.method_1551();
        context.method_27535(
            client.field_1772,
            method_25369(),
            method_46426(),
            method_46427() + 5, // Center vertically (20/2 - ~9/2)
            0xFFFFFF
        );
        
        // Calculate switch position (right side)
        int switchX = method_46426() + field_22758 - SWITCH_WIDTH;
        
        // Draw background track with color animation
        int bgColor = lerpColor(COLOR_OFF_BG, COLOR_ON_BG, slideValue);
        
        // Draw background track
        drawRoundedRect(context, switchX, method_46427(), SWITCH_WIDTH, SWITCH_HEIGHT, bgColor);
        
        // Draw hover glow
        if (hoverValue > 0.01f) {
            int glowAlpha = (int)(hoverValue * 64.0f);
            int glowColor = (glowAlpha << 24) | 0xFFD700;
            drawRoundedRect(context, 
                switchX - 2, method_46427() - 2, 
                SWITCH_WIDTH + 4, SWITCH_HEIGHT + 4, 
                glowColor);
        }
        
        // Draw sliding knob
        int knobTravel = SWITCH_WIDTH - KNOB_SIZE - 4; // 4 for padding
        int knobX = switchX + 2 + (int)(knobTravel * slideValue);
        int knobY = method_46427() + 2;
        
        // Draw knob shadow
        context.method_25294(knobX + 1, knobY + 1, knobX + KNOB_SIZE + 1, knobY + KNOB_SIZE + 1, 0x80000000);
        
        // Draw knob
        drawRoundedRect(context, knobX, knobY, KNOB_SIZE, KNOB_SIZE, COLOR_KNOB);
        
        // Draw state text next to switch - centered
        String stateText = toggled ? "ON" : "OFF";
        int stateColor = toggled ? 0xFFD700 : 0x888888;
        context.method_25303(
            client.field_1772,
            stateText,
            switchX + SWITCH_WIDTH + 6,
            method_46427() + 5, // Center vertically
            stateColor
        );
    }
    
    @Override
    public void method_25306() {
        toggled = !toggled;
        if (callback != null) {
            callback.onChange(toggled);
        }
    }
    
    public boolean isToggled() {
        return toggled;
    }
    
    public void setToggled(boolean toggled) {
        // Does not call the callback; the knob slides from its current animated position.
        this.toggled = toggled;
        slideAnimation.setTarget(toggled ? 1.0f : 0.0f);
    }
    
    /**
     * Draw a rectangle out of filled pieces (corners are filled squares)
     */
    private void drawRoundedRect(class_332 context, int x, int y, int width, int height, int color) {
        // The radius is 4 for both the 20-pixel track and the 16-pixel knob. The seven pieces tile
        // the rectangle with no overlap, and the corners are filled too, so a translucent colour
        // is blended once per pixel.
        int radius = Math.min(height / 2, 4);
        
        // Main body
        context.method_25294(x + radius, y, x + width - radius, y + height, color);
        context.method_25294(x, y + radius, x + radius, y + height - radius, color);
        context.method_25294(x + width - radius, y + radius, x + width, y + height - radius, color);
        
        // Corners (simplified)
        context.method_25294(x, y, x + radius, y + radius, color);
        context.method_25294(x + width - radius, y, x + width, y + radius, color);
        context.method_25294(x, y + height - radius, x + radius, y + height, color);
        context.method_25294(x + width - radius, y + height - radius, x + width, y + height, color);
    }
    
    /**
     * Interpolate between two colors
     */
    private int lerpColor(int colorA, int colorB, float t) {
        // The alpha of both inputs is dropped. Each channel is interpolated on its own with
        // Easing.lerp and truncated to int, and the result is forced fully opaque.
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
}
