/*
 * Shows one player's tiers in a popup that returns to the screen it was opened from. The
 * constructor and the Refresh button load the player's record from TierDatabase. While that record
 * is still null, rendering retries the lookup every frame and shows a placeholder message. Once
 * data exists, renderPlayerTiers draws the region, the highest tier, a separator and a scrolled
 * window of per-mode rows, and renderTierLine draws each row in compact or full layout.
 * scrollOffset and maxVisible are shared between the render path and the scroll handler, and each
 * frame recomputes maxVisible from the screen height.
 */
package com.solvaria.tiertagger.gui;

import com.solvaria.tiertagger.database.TierDatabase;
import com.solvaria.tiertagger.model.GameMode;
import com.solvaria.tiertagger.model.PlayerTierData;
import com.solvaria.tiertagger.model.TierData;
import com.solvaria.tiertagger.render.GamemodeIconGlyph;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import net.minecraft.class_2561;
import net.minecraft.class_332;
import net.minecraft.class_4185;
import net.minecraft.class_437;

/**
 * Popup screen showing detailed tier information for a player
 */
public class PlayerTierInfoScreen extends class_437 {
    /**
     * Kept so method_25419 can switch back to it when this popup closes.
     */
    private final class_437 parent;
    private final String playerName;
    /**
     * Null until the database has a record for playerName. It is not final because Refresh and the
     * render loop both reload it.
     */
    private PlayerTierData playerData;
    /**
     * Toggled by the first bottom button. It picks the row pitch (18 or 25 px) and the layout
     * renderTierLine uses.
     */
    private boolean compactView = false;
    /**
     * Index of the first tier row drawn. Only method_25401 changes it, and it clamps the value to
     * 0..maxScroll.
     */
    private int scrollOffset = 0;
    /**
     * Number of rows that fit on screen. The starting 10 applies only until the first frame with
     * data overwrites it in renderPlayerTiers.
     */
    private int maxVisible = 10;
    
    /**
     * A lookup miss leaves playerData null rather than failing, and method_25394 keeps retrying
     * later.
     */
    public PlayerTierInfoScreen(class_437 parent, String playerName) {
        super(class_2561.method_43470("Tier Info: " + playerName));
        this.parent = parent;
        this.playerName = playerName;
        
        // Get player data
        this.playerData = TierDatabase.getPlayerTiers(playerName).orElse(null);
    }
    
    @Override
    protected void method_41843() {
        // Clearing the widgets before re-running method_25426 stops the buttons from being added
        // twice, and lets the toggle label pick up the new compactView value.
        method_37067();
        method_25426();
    }
    
    @Override
    protected void method_25426() {
        super.method_25426();
        
        int centerX = this.field_22789 / 2;
        // Buttons sit 30 px above the bottom edge. The three 100 px buttons at centerX-155, -50
        // and +55 leave 5 px gaps and span 310 px in all.
        int bottomY = this.field_22790 - 30;
        
        // Bottom buttons
        this.method_37063(class_4185.method_46430(
                class_2561.method_43470(compactView ? "Full View" : "Compact View"),
                button -> {
                    // Flip the mode, then rebuild so this button's label switches between Full
                    // View and Compact View.
                    compactView = !compactView;
                    method_41843();
                }
        ).method_46434(centerX - 155, bottomY, 100, 20).method_46431());
        
        this.method_37063(class_4185.method_46430(
                class_2561.method_43470("Refresh"),
                button -> {
                    TierDatabase.refresh();
                    // If the fresh lookup still misses, playerData goes back to null and the
                    // render loop keeps retrying each frame.
                    this.playerData = TierDatabase.getPlayerTiers(playerName).orElse(null);
                    method_41843();
                }
        ).method_46434(centerX - 50, bottomY, 100, 20).method_46431());
        
        // Closing goes through the overridden method_25419, so the popup switches back to parent.
        this.method_37063(class_4185.method_46430(
                class_2561.method_43470("Close"),
                button -> this.method_25419()
        ).method_46434(centerX + 55, bottomY, 100, 20).method_46431());
    }
    
    @Override
    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
        super.method_25394(context, mouseX, mouseY, delta);
        
        // Title
        context.method_27534(
                this.field_22793,
                class_2561.method_43470("§6§lEGLU TierList - " + playerName),
                this.field_22789 / 2,
                10,
                0xFFD700
        );
        
        // Retry each frame while nothing is loaded, so data that arrives after the screen opened
        // shows up without pressing Refresh.
        if (playerData == null) {
            playerData = TierDatabase.getPlayerTiers(playerName).orElse(null);
        }
        // Still missing after the retry: two centred lines are drawn 15 px apart at mid-height.
        if (playerData == null) {
            // No data
            context.method_27534(
                    this.field_22793,
                    class_2561.method_43470("§cNo tier data found for this player"),
                    this.field_22789 / 2,
                    this.field_22790 / 2,
                    0xFF5555
            );
            
            context.method_27534(
                    this.field_22793,
                    class_2561.method_43470("§7Player may be unranked or data is loading..."),
                    this.field_22789 / 2,
                    this.field_22790 / 2 + 15,
                    0xAAAAAA
            );
        } else {
            // Show tier data
            renderPlayerTiers(context, mouseX, mouseY);
        }
    }
    
    private void renderPlayerTiers(class_332 context, int mouseX, int mouseY) {
        // Layout cursor: each section below draws at startY and then moves it down.
        int startY = 35;
        int centerX = this.field_22789 / 2;
        int lineHeight = compactView ? 18 : 25;
        
        // Show region if available
        if (playerData.getRegion() != null && !playerData.getRegion().equals("UNKNOWN")) {
            context.method_27534(
                    this.field_22793,
                    class_2561.method_43470("§7Region: §f" + playerData.getRegion()),
                    centerX,
                    startY,
                    0xAAAAAA
            );
            startY += 20;
        }
        
        // Show highest tier
        Optional<TierData> highestOpt = TierDatabase.getHighestTier(playerName);
        if (highestOpt.isPresent()) {
            TierData highest = highestOpt.get();
            
            String icon = GamemodeIconGlyph.getIconGlyph(highest.getGamemode());
            int color = highest.getColor();
            
            // The bracket gets its own style, so only [tier] takes the tier's RGB colour. The
            // surrounding text keeps its section-sign colours.
            class_2561 highestText = class_2561.method_43470("§6★ Highest Tier: §f" + icon + " §r")
                    .method_10852(class_2561.method_43470("[" + highest.getTier() + "]")
                            .method_27694(style -> style.method_36139(color)))
                    .method_10852(class_2561.method_43470(" §7" + highest.getGamemode()));
            
            context.method_27534(
                    this.field_22793,
                    highestText,
                    centerX,
                    startY,
                    0xFFD700
            );
            startY += 25;
        }
        
        // Separator
        context.method_25294(centerX - 150, startY, centerX + 150, startY + 1, 0xFF555555);
        startY += 10;
        
        // Show all tiers
        List<TierData> tierList = new ArrayList<>();
        
        // Collects one entry per GameMode that has a tier, in enum order. Modes without data are
        // skipped, so row indices stay dense.
        for (GameMode mode : GameMode.values()) {
            Optional<TierData> tierOpt = TierDatabase.getTier(playerName, mode);
            tierOpt.ifPresent(tierList::add);
        }
        
        if (tierList.isEmpty()) {
            context.method_27534(
                    this.field_22793,
                    class_2561.method_43470("§7No tiers found"),
                    centerX,
                    startY + 20,
                    0xAAAAAA
            );
        } else {
            // Show tiers with scrolling if needed
            maxVisible = (this.field_22790 - startY - 60) / lineHeight;
            // endIndex is exclusive and capped at the list size, so the last page may be short.
            int endIndex = Math.min(tierList.size(), scrollOffset + maxVisible);
            
            for (int i = scrollOffset; i < endIndex; i++) {
                TierData tier = tierList.get(i);
                // Rows are placed relative to the window, so the first visible row always sits at
                // startY.
                int y = startY + (i - scrollOffset) * lineHeight;
                
                renderTierLine(context, tier, centerX, y, mouseX, mouseY);
            }
            
            // Show scroll indicators
            if (tierList.size() > maxVisible) {
                context.method_27534(
                        this.field_22793,
                        class_2561.method_43470("§7(" + (scrollOffset + 1) + "-" + endIndex + " of " + tierList.size() + ")"),
                        centerX,
                        this.field_22790 - 55,
                        0xAAAAAA
                );
            }
        }
    }
    
    private void renderTierLine(class_332 context, TierData tier, int centerX, int y, int mouseX, int mouseY) {
        String icon = GamemodeIconGlyph.getIconGlyph(tier.getGamemode());
        int color = tier.getColor();
        
        // Compact mode draws one centred text line. Full mode draws three columns at fixed offsets
        // and adds a hover tooltip.
        if (compactView) {
            // Compact: just icon + tier + gamemode
            class_2561 line = class_2561.method_43470("§f" + icon + " ")
                    .method_10852(class_2561.method_43470("[" + tier.getTier() + "]")
                            .method_27694(style -> style.method_36139(color)))
                    .method_10852(class_2561.method_43470(" §7" + tier.getGamemode()));
            
            context.method_27534(this.field_22793, line, centerX, y, 0xFFFFFF);
        } else {
            // Full: icon + tier + gamemode with spacing
            int iconX = centerX - 120;
            int tierX = centerX - 40;
            int gamemodeX = centerX + 40;
            
            context.method_25303(this.field_22793, icon, iconX, y, 0xFFFFFF);
            
            context.method_27535(
                    this.field_22793,
                    class_2561.method_43470("[" + tier.getTier() + "]")
                            .method_27694(style -> style.method_36139(color)),
                    tierX,
                    y,
                    color
            );
            
            context.method_25303(
                    this.field_22793,
                    tier.getGamemode(),
                    gamemodeX,
                    y,
                    0xAAAAAA
            );
            
            // Show hover info
            if (mouseX >= iconX && mouseX <= centerX + 120 && mouseY >= y && mouseY <= y + 12) {
                List<class_2561> tooltip = new ArrayList<>();
                tooltip.add(class_2561.method_43470("§6" + tier.getGamemode()));
                tooltip.add(class_2561.method_43470("§fTier: §r")
                        .method_10852(class_2561.method_43470(tier.getTier())
                                .method_27694(style -> style.method_36139(color))));
                // Same null/UNKNOWN rule as the region line in the header.
                if (tier.getRegion() != null && !tier.getRegion().equals("UNKNOWN")) {
                    tooltip.add(class_2561.method_43470("§7Region: " + tier.getRegion()));
                }
                context.method_51434(this.field_22793, tooltip, mouseX, mouseY);
            }
        }
    }
    
    @Override
    public boolean method_25401(double mouseX, double mouseY, double horizontalAmount, double verticalAmount) {
        // With data present, the wheel counts as handled. Without data, the default handling runs.
        if (playerData != null) {
            int totalTiers = playerData.getTierCount();
            // The upper bound uses playerData's tier count and the maxVisible from the last frame.
            // The floor at 0 keeps the result non-negative when everything fits.
            int maxScroll = Math.max(0, totalTiers - maxVisible);
            
            // A positive amount lowers the offset. The int cast truncates, so an amount of 0.5
            // moves nothing.
            scrollOffset -= (int) verticalAmount;
            scrollOffset = Math.max(0, Math.min(scrollOffset, maxScroll));
            return true;
        }
        return super.method_25401(mouseX, mouseY, horizontalAmount, verticalAmount);
    }
    
    @Override
    public void method_25419() {
        // Switch back to parent. Nothing happens if field_22787 is null.
        if (this.field_22787 != null) {
            this.field_22787.method_1507(parent);
        }
    }
}
