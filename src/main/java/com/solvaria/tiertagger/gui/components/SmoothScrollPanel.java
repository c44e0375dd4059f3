/*
 * Scrolls a clipped rectangular region with an eased offset. Callers draw content between
 * `beginScroll`, which clips to the panel and shifts drawing up by the current offset, and
 * `endScroll`, which undoes both and then draws the scrollbar. `setContentHeight` sets how far
 * scrolling can go; until it is called the maximum is 0 and the wheel cannot move the content.
 */
package com.solvaria.tiertagger.gui.components;

import com.solvaria.tiertagger.gui.animation.AnimationState;

import net.minecraft.class_332;

public class SmoothScrollPanel {
    private final int x, y;
    private final int width, height;
    private final AnimationState scrollAnimation;

    private float targetScroll;
    private float maxScroll;
    private boolean showScrollbar;

    private static final int SCROLLBAR_WIDTH = 4;
    private static final int COLOR_SCROLLBAR = 0x80FFFFFF;
    private static final int COLOR_SCROLLBAR_HOVER = 0xFFFFD700;

    public SmoothScrollPanel(int x, int y, int width, int height) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
        this.scrollAnimation = new AnimationState(0.0f, 250);
        this.targetScroll = 0.0f;
        this.maxScroll = 0.0f;
        this.showScrollbar = false;
    }

    public void beginScroll(class_332 context) {
        // Clipping keeps shifted content from drawing outside the panel.
        context.method_44379(x, y, x + width, y + height);

        float currentScroll = scrollAnimation.getValue();
        context.method_51448().method_22903();
        context.method_51448().method_46416(0, -currentScroll, 0);
    }

    public void endScroll(class_332 context, int mouseX, int mouseY) {
        // Undone in reverse order of `beginScroll`, so the scrollbar drawn afterwards is neither
        // shifted nor clipped.
        context.method_51448().method_22909();
        context.method_44380();

        // Draw scrollbar if needed
        if (showScrollbar && maxScroll > 0) {
            renderScrollbar(context, mouseX, mouseY);
        }
    }

    public boolean mouseScrolled(double mouseX, double mouseY, double horizontalAmount, double verticalAmount) {
        if (mouseX >= x && mouseX < x + width && mouseY >= y && mouseY < y + height) {
            // Each wheel step moves 20 px. A positive vertical amount lowers the target: at 0, an
            // amount of -1 gives 20, clamped to [0, maxScroll].
            float scrollAmount = (float) verticalAmount * 20.0f;
            targetScroll = Math.max(0, Math.min(maxScroll, targetScroll - scrollAmount));
            scrollAnimation.setTarget(targetScroll);
            return true;
        }
        return false;
    }

    public void setContentHeight(int contentHeight) {
        // Content 300 px tall in a 200 px panel gives maxScroll 100; shorter content gives 0 and
        // hides the scrollbar.
        this.maxScroll = Math.max(0, contentHeight - height);
        this.showScrollbar = maxScroll > 0;

        // Clamp current scroll
        if (targetScroll > maxScroll) {
            targetScroll = maxScroll;
            scrollAnimation.setTarget(targetScroll);
        }
    }

    public float getScrollOffset() {
        return scrollAnimation.getValue();
    }

    public void resetScroll() {
        targetScroll = 0.0f;
        // Jumps straight to 0 without easing.
        scrollAnimation.setImmediate(0.0f);
    }

    private void renderScrollbar(class_332 context, int mouseX, int mouseY) {
        float currentScroll = scrollAnimation.getValue();
        // `endScroll` calls this only when `maxScroll > 0`, so the division is safe.
        float scrollPercentage = currentScroll / maxScroll;

        // Calculate scrollbar height and position
        float scrollbarHeight = Math.max(20, height * (height / (height + maxScroll)));
        float scrollbarY = y + (height - scrollbarHeight) * scrollPercentage;

        int scrollbarX = x + width - SCROLLBAR_WIDTH - 2;

        // Check if hovering
        boolean isHovering = mouseX >= scrollbarX && mouseX < scrollbarX + SCROLLBAR_WIDTH &&
                            mouseY >= scrollbarY && mouseY < scrollbarY + scrollbarHeight;

        int scrollbarColor = isHovering ? COLOR_SCROLLBAR_HOVER : COLOR_SCROLLBAR;

        // Draw scrollbar track
        context.method_25294(scrollbarX, y, scrollbarX + SCROLLBAR_WIDTH, y + height, 0x40000000);

        // Draw scrollbar thumb
        context.method_25294(scrollbarX, (int)scrollbarY, scrollbarX + SCROLLBAR_WIDTH,
                        (int)(scrollbarY + scrollbarHeight), scrollbarColor);
    }

    /**
     * Check if a component at the given Y position is visible
     */
    public boolean isVisible(int itemY, int itemHeight) {
        float currentScroll = scrollAnimation.getValue();
        // `itemY` is in content coordinates, before the scroll shift. An item counts as visible if
        // any part overlaps [scroll, scroll + height).
        return (itemY + itemHeight > currentScroll) && (itemY < currentScroll + height);
    }

    public int getX() { return x; }
    public int getY() { return y; }
    public int getWidth() { return width; }
    public int getHeight() { return height; }
}
