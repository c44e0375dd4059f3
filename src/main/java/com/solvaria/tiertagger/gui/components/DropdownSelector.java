/*
 * Renders a single-choice selector: a 20 px header shows the current option, and a list of all
 * options slides open below the header or to its right. The mouse-click override handles every
 * interaction. A click on the header toggles isOpen, a click on a row stores its index and passes
 * the option string to onSelect, and any other left click while open closes the list. Each frame,
 * render feeds isOpen into openAnimation, whose eased value sets how much of the list a scissor
 * region reveals. Rendering and hit-testing each compute the list geometry from the same fields,
 * so change them together.
 */
package com.solvaria.tiertagger.gui.components;

import com.solvaria.tiertagger.gui.animation.AnimationState;
import com.solvaria.tiertagger.gui.animation.Easing;

import java.util.List;
import java.util.function.Consumer;

import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_327;
import net.minecraft.class_332;
import net.minecraft.class_4185;

/**
 * A modern dropdown selector with smooth animations
 * Features slide-down expansion and elegant styling
 */
public class DropdownSelector extends class_4185 {
    /**
     * Indexed by selectedIndex. The list must be non-empty and must contain initialIndex, because
     * the constructor calls options.get(initialIndex).
     */
    private final List<String> options;
    private int selectedIndex;
    private boolean isOpen;
    private final AnimationState openAnimation;
    private final AnimationState hoverAnimation;
    private final Consumer<String> onSelect;
    private final class_2561 label;
    /**
     * Chooses the list layout. Render and click handling both read it on every call, so changing
     * it while open moves the list and its hit area together.
     */
    private boolean expandRight = false;

    private static final int ITEM_HEIGHT = 20;
    private static final int COLOR_BG = 0xFF2A2A2A;
    private static final int COLOR_HOVER = 0xFF3A3A3A;
    private static final int COLOR_SELECTED = 0xFF4A4A4A;
    private static final int COLOR_GOLD = 0xFFD700;
    private static final int COLOR_BORDER = 0xFF404040;

    public DropdownSelector(int x, int y, int width, class_2561 label, List<String> options, int initialIndex, Consumer<String> onSelect) {
        // The parent's press action is a no-op because selection happens in the mouse-click
        // override. The height is fixed at ITEM_HEIGHT, so the widget's own bounds cover only the
        // header, not the list.
        super(x, y, width, ITEM_HEIGHT, class_2561.method_43470(options.get(initialIndex)), button -> {}, field_40754);
        this.options = options;
        this.selectedIndex = initialIndex;
        this.onSelect = onSelect;
        this.label = label;
        this.isOpen = false;
        this.openAnimation = new AnimationState(0f, 200);
        this.hoverAnimation = new AnimationState(0f, 150);
    }

    @Override
    public void method_48579(class_332 context, int mouseX, int mouseY, float delta) {
        // Update animations
        openAnimation.setTarget(isOpen ? 1.0f : 0f);
        hoverAnimation.setTarget(method_49606() ? 1.0f : 0f);

        float openValue = openAnimation.getValue();
        float hoverValue = hoverAnimation.getValue();

        // Draw label
        if (label != null) {
            // The label sits 14 px above the widget's top edge, outside its bounds.
            context.method_27535(getTextRenderer(), label, method_46426(), method_46427() - 14, 0xFFFFFF);
        }

        // Draw main button
        int bgColor = lerpColor(COLOR_BG, COLOR_HOVER, hoverValue);
        context.method_25294(method_46426(), method_46427(), method_46426() + field_22758, method_46427() + ITEM_HEIGHT, bgColor);
        drawBorder(context, method_46426(), method_46427(), field_22758, ITEM_HEIGHT, COLOR_BORDER);

        // Draw selected text
        String selectedText = options.get(selectedIndex);
        // Each frame the header text comes from options.get(selectedIndex), not from the message
        // set in the constructor.
        context.method_25303(getTextRenderer(), selectedText, method_46426() + 6, method_46427() + 6, 0xFFFFFF);

        // Draw dropdown arrow
        String arrow = isOpen ? "▲" : "▼";
        int arrowColor = lerpColor(0xAAAAAA, COLOR_GOLD, hoverValue);
        context.method_25303(getTextRenderer(), arrow, method_46426() + field_22758 - 16, method_46427() + 6, arrowColor);

        // Draw dropdown list if open or animating
        if (openValue > 0.01f) {
            // Drawing continues while the list closes until the eased value falls to 0.01, so the
            // list collapses visibly instead of vanishing.
            renderDropdownList(context, mouseX, mouseY, openValue);
        }
    }

    private void renderDropdownList(class_332 context, int mouseX, int mouseY, float openValue) {
        if (expandRight) {
            // Expand to the right
            // Calculate width
            int maxTextWidth = 0;
            for (String option : options) {
                int textWidth = getTextRenderer().method_1727(option);
                if (textWidth > maxTextWidth) {
                    maxTextWidth = textWidth;
                }
            }
            // Add padding: 6px left, 6px right = 12px, plus ~8px safety margin
            int optimalWidth = maxTextWidth + 20;
            // Only the scissor width scales with openValue. For example, a widest option of 60 px
            // gives optimalWidth 80, and at openValue 0.5 the visible strip is 40 px while the
            // background and rows are still laid out 80 px wide.
            int dropdownWidth = (int)(optimalWidth * openValue);
            
            // Expand to the right of the dropdown button
            int dropdownX = method_46426() + field_22758 + 5;
            // The right-hand list starts 5 px past the header's right edge and level with its top,
            // so the first row sits beside the header. Its height is one 20 px row per option and
            // does not animate.
            int dropdownHeight = options.size() * ITEM_HEIGHT;
            
            // The scissor clips all drawing until the method_44380 call that ends this branch, and
            // the two calls must stay paired.
            context.method_44379(dropdownX, method_46427(), dropdownX + dropdownWidth, method_46427() + dropdownHeight);
            
            // Draw full background/border regardless of scissor, scissor cuts it
            context.method_25294(dropdownX, method_46427(), dropdownX + optimalWidth, method_46427() + dropdownHeight, COLOR_BG);
            drawBorder(context, dropdownX, method_46427(), optimalWidth, dropdownHeight, COLOR_BORDER);

            for (int i = 0; i < options.size(); i++) {
                int itemY = method_46427() + (i * ITEM_HEIGHT);
                // Hover is tested against the full, unclipped width, which matches the area
                // accepted by the click handler.
                boolean isHovered = mouseX >= dropdownX && mouseX < dropdownX + optimalWidth &&
                                   mouseY >= itemY && mouseY < itemY + ITEM_HEIGHT;
                
                boolean isSelected = (i == selectedIndex);

                // The selected row keeps its highlight and gold text even when hovered; hover
                // shading applies only to the other rows.
                if (isSelected) {
                     context.method_25294(dropdownX + 1, itemY, dropdownX + optimalWidth - 1, itemY + ITEM_HEIGHT, COLOR_SELECTED);
                } else if (isHovered) {
                    context.method_25294(dropdownX + 1, itemY, dropdownX + optimalWidth - 1, itemY + ITEM_HEIGHT, COLOR_HOVER);
                }

                int textColor = isSelected ? COLOR_GOLD : (isHovered ? 0xFFFFFF : 0xCCCCCC);
                context.method_25303(getTextRenderer(), options.get(i), dropdownX + 6, itemY + 6, textColor);
            }
            context.method_44380();
        } else { // Expand down
            // Down mode reveals rows from the top: with 4 options and openValue 0.5, the clip is
            // 40 px tall and shows two rows.
            int dropdownHeight = (int)(options.size() * ITEM_HEIGHT * openValue);
            int dropdownY = method_46427() + ITEM_HEIGHT;
            
            context.method_44379(method_46426(), dropdownY, method_46426() + field_22758, dropdownY + dropdownHeight);
            
            context.method_25294(method_46426(), dropdownY, method_46426() + field_22758, dropdownY + (options.size() * ITEM_HEIGHT), COLOR_BG);
            drawBorder(context, method_46426(), dropdownY, field_22758, (options.size() * ITEM_HEIGHT), COLOR_BORDER);

            for (int i = 0; i < options.size(); i++) {
                int itemY = dropdownY + (i * ITEM_HEIGHT);
                boolean isHovered = mouseX >= method_46426() && mouseX < method_46426() + field_22758 &&
                                   mouseY >= itemY && mouseY < itemY + ITEM_HEIGHT;

                boolean isSelected = (i == selectedIndex);

                if (isSelected) {
                     context.method_25294(method_46426() + 1, itemY, method_46426() + field_22758 - 1, itemY + ITEM_HEIGHT, COLOR_SELECTED);
                } else if (isHovered) {
                    context.method_25294(method_46426() + 1, itemY, method_46426() + field_22758 - 1, itemY + ITEM_HEIGHT, COLOR_HOVER);
                }

                int textColor = isSelected ? COLOR_GOLD : (isHovered ? 0xFFFFFF : 0xCCCCCC);
                context.method_25303(getTextRenderer(), options.get(i), method_46426() + 6, itemY + 6, textColor);
            }
            context.method_44380();
        }
    }

    @Override
    public boolean method_25402(double mouseX, double mouseY, int button) {
        // Only button 0 is handled; any other button returns false.
        if (button != 0) return false;

        // The header hit area is ITEM_HEIGHT tall. Opening calls method_25354 for feedback, while
        // closing from the header is silent.
        if (mouseX >= method_46426() && mouseX < method_46426() + field_22758 &&
            mouseY >= method_46427() && mouseY < method_46427() + ITEM_HEIGHT) {
            if (isOpen) {
                isOpen = false;
                return true;
            } else {
                isOpen = true;
                method_25354(class_310.method_1551().method_1483());
                return true;
            }
        }

        // While open, hit-testing uses the list's full size even if the open animation is
        // unfinished, so rows can be picked before they are fully revealed.
        if (isOpen) {
            if (expandRight) {
                // The width is recomputed exactly as in renderDropdownList, so the clickable strip
                // matches the drawn one.
                int maxTextWidth = 0;
                for (String option : options) {
                    int textWidth = getTextRenderer().method_1727(option);
                    if (textWidth > maxTextWidth) {
                        maxTextWidth = textWidth;
                    }
                }
                int optimalWidth = maxTextWidth + 20;

                int dropdownX = method_46426() + field_22758 + 5;
                int dropdownHeight = options.size() * ITEM_HEIGHT;

                if (mouseX >= dropdownX && mouseX < dropdownX + optimalWidth &&
                    mouseY >= method_46427() && mouseY < method_46427() + dropdownHeight) {

                    int relativeY = (int)mouseY - method_46427();
                    // Integer division by the 20 px row height gives the row: a click 45 px below
                    // the list top selects index 2.
                    int clickedIndex = relativeY / ITEM_HEIGHT;

                    if (clickedIndex >= 0 && clickedIndex < options.size()) {
                        selectedIndex = clickedIndex;
                        // onSelect may be null and the index is stored either way. The sound plays
                        // only when a row was actually chosen.
                        if (onSelect != null) {
                            onSelect.accept(options.get(selectedIndex));
                        }
                        method_25354(class_310.method_1551().method_1483());
                    }

                    // Any click inside the list rectangle closes the list and is reported as
                    // handled.
                    isOpen = false;
                    return true;
                }

            } else {
                int dropdownY = method_46427() + ITEM_HEIGHT;
                int dropdownHeight = options.size() * ITEM_HEIGHT;

                if (mouseX >= method_46426() && mouseX < method_46426() + field_22758 &&
                    mouseY >= dropdownY && mouseY < dropdownY + dropdownHeight) {

                    int relativeY = (int)mouseY - dropdownY;
                    int clickedIndex = relativeY / ITEM_HEIGHT;

                    if (clickedIndex >= 0 && clickedIndex < options.size()) {
                        selectedIndex = clickedIndex;
                        if (onSelect != null) {
                            onSelect.accept(options.get(selectedIndex));
                        }
                        method_25354(class_310.method_1551().method_1483());
                    }

                    isOpen = false;
                    return true;
                }
            }

            // A left click anywhere else while open closes the list and returns true, so the
            // caller sees that click as handled.
            isOpen = false;
            return true;
        }

        // Reached only when the list is closed and the click missed the header.
        return false;
    }

    /**
     * Out-of-range indices are ignored. A valid index changes the shown option without calling
     * onSelect.
     */
    public void setSelectedIndex(int index) {
        if (index >= 0 && index < options.size()) {
            this.selectedIndex = index;
        }
    }

    public String getSelected() {
        return options.get(selectedIndex);
    }

    public boolean isOpen() {
        return isOpen;
    }

    public void setExpandRight(boolean expandRight) {
        this.expandRight = expandRight;
    }

    /**
     * Draw border around dropdown
     */
    private void drawBorder(class_332 context, int x, int y, int width, int height, int color) {
        context.method_25294(x, y, x + width, y + 1, color);
        context.method_25294(x, y + height - 1, x + width, y + height, color);
        context.method_25294(x, y, x + 1, y + height, color);
        context.method_25294(x + width - 1, y, x + width, y + height, color);
    }

    /**
     * Linear interpolation between two colors
     */
    private int lerpColor(int colorA, int colorB, float t) {
        // Each channel is blended on its own and the input alpha bytes are dropped, so COLOR_GOLD
        // blends the same with or without alpha, and the result is always opaque.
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
