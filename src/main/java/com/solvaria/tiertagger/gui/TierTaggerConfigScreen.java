/*
 * Builds a three-tab settings screen that edits the shared TierTaggerConfig taken from
 * TierTaggerClient. currentTab picks which widget set method_25426 adds below the tab row. Every
 * tab click, and some setting changes, clear and rebuild the widgets through method_41843. Each
 * cycling button writes its value to the config and saves at once, and closing saves again before
 * returning to the parent screen. Some widgets appear only when other settings allow them, so
 * rebuilding after a change is what shows or hides them. Rendering adds the title, a gold bar
 * under the active tab and a keybind hint.
 */
package com.solvaria.tiertagger.gui;

import com.solvaria.tiertagger.TierTaggerClient;
import com.solvaria.tiertagger.config.TierTaggerConfig;
import com.solvaria.tiertagger.database.TierDatabase;

import net.minecraft.class_2561;
import net.minecraft.class_332;
import net.minecraft.class_4185;
import net.minecraft.class_437;
import net.minecraft.class_5676;

/**
 * Configuration GUI screen for EGLU TierTagger
 */
public class TierTaggerConfigScreen extends class_437 {
    private final class_437 parent;
    /**
     * Shared config instance. Widgets write to it directly, and each rebuild reads their starting
     * values back from it.
     */
    private final TierTaggerConfig config;
    private int currentTab = 0; // 0 = Nametag Settings, 1 = Gamemode Filter, 2 = Advanced
    
    public TierTaggerConfigScreen(class_437 parent) {
        super(class_2561.method_43470("EGLU TierTagger Settings"));
        this.parent = parent;
        this.config = TierTaggerClient.getConfig();
    }
    
    @Override
    protected void method_41843() {
        // Clearing first stops duplicate widgets when method_25426 runs again after a tab or
        // setting change.
        method_37067();
        method_25426();
    }
    
    @Override
    protected void method_25426() {
        super.method_25426();
        
        // Tabs
        int centerX = this.field_22789 / 2;
        int startY = 60;
        
        // Calculate tab positions for proper centering
        int tabWidth = 140;
        int tabSpacing = 5;
        // Three 140 px tabs plus two 5 px gaps make 430 px, so the first tab starts at
        // centerX-215. method_25394 repeats this maths for the gold bar, so both places must
        // change together.
        int totalTabWidth = (tabWidth * 3) + (tabSpacing * 2);
        int tabStartX = centerX - (totalTabWidth / 2);
        
        // Tab buttons
        this.method_37063(class_4185.method_46430(
                class_2561.method_43470("Nametag Settings"),
                button -> {
                    // Set the tab before rebuilding, so method_25426 builds that tab's widgets.
                    currentTab = 0;
                    method_41843();
                }
        ).method_46434(tabStartX, 20, tabWidth, 20).method_46431());
        
        this.method_37063(class_4185.method_46430(
                class_2561.method_43470("Gamemode Filter"),
                button -> {
                    currentTab = 1;
                    method_41843();
                }
        ).method_46434(tabStartX + tabWidth + tabSpacing, 20, tabWidth, 20).method_46431());
        
        this.method_37063(class_4185.method_46430(
                class_2561.method_43470("Advanced"),
                button -> {
                    currentTab = 2;
                    method_41843();
                }
        ).method_46434(tabStartX + (tabWidth + tabSpacing) * 2, 20, tabWidth, 20).method_46431());
        
        // Build content for current tab
        if (currentTab == 0) {
            initNametagSettings(centerX, startY);
        } else if (currentTab == 1) {
            initGamemodeFilter(centerX, startY);
        } else if (currentTab == 2) {
            initAdvancedSettings(centerX, startY);
        }
        
        // Bottom buttons
        int bottomY = this.field_22790 - 30;
        this.method_37063(class_4185.method_46430(
                class_2561.method_43470("Reset to Defaults"),
                button -> {
                    // Reset, then rebuild, so every widget reads its default value back from the
                    // config.
                    config.resetToDefaults();
                    method_41843();
                }
        ).method_46434(centerX - 155, bottomY, 100, 20).method_46431());
        
        this.method_37063(class_4185.method_46430(
                class_2561.method_43470("Refresh Data (R)"),
                button -> {
                    TierDatabase.refresh();
                    // The chat message is sent only when both field_22787 and its field_1724 are
                    // non-null. The refresh itself runs either way.
                    if (this.field_22787 != null && this.field_22787.field_1724 != null) {
                        this.field_22787.field_1724.method_7353(
                                class_2561.method_43470("§6[TierTagger] §aRefreshing tier data..."), false);
                    }
                }
        ).method_46434(centerX - 50, bottomY, 100, 20).method_46431());
        
        this.method_37063(class_4185.method_46430(
                class_2561.method_43470("Done"),
                button -> {
                    config.save();
                    this.method_25419();
                }
        ).method_46434(centerX + 55, bottomY, 100, 20).method_46431());
    }
    
    private void initNametagSettings(int centerX, int startY) {
        // Widgets are 200 px wide and centred, one row every 25 px below startY.
        int widgetWidth = 200;
        int spacing = 25;
        
        // Display count
        this.method_37063(class_5676.<Integer>method_32606(value -> {
            if (value == -1) return class_2561.method_43470("All Tiers");
            return class_2561.method_43470(value + " Tier" + (value > 1 ? "s" : ""));
        })
        .method_32624(-1, 1, 2)
        .method_32619(config.getTierDisplayCount())
        .method_32617(centerX - (widgetWidth / 2), startY, widgetWidth, 20, 
            class_2561.method_43470("Display Count"), (button, value) -> {
            config.setTierDisplayCount(value);
            config.save();
        }));
        
        // Display side
        this.method_37063(class_5676.<String>method_32606(value -> class_2561.method_43470(value))
                .method_32624("LEFT", "RIGHT", "BOTH")
                .method_32619(config.getDisplaySide())
                .method_32617(centerX - (widgetWidth / 2), startY + spacing, widgetWidth, 20, 
                    class_2561.method_43470("Display Side"), (button, value) -> {
            config.setDisplaySide(value);
            config.save();
            // Rebuild after a side change, because the Tiers Per Side row below exists only for
            // BOTH.
            method_41843();
        }));
        
        // Different tiers per side (only for BOTH mode)
        if (config.getDisplaySide().equals("BOTH")) {
            // Boolean toggle: true is labelled Different and false is labelled Same.
            this.method_37063(class_5676.method_32607(class_2561.method_43470("Different"), class_2561.method_43470("Same"))
                    .method_32619(config.isDifferentTiersPerSide())
                    .method_32617(centerX - (widgetWidth / 2), startY + (spacing * 2), widgetWidth, 20, 
                        class_2561.method_43470("Tiers Per Side"), (button, value) -> {
                config.setDifferentTiersPerSide(value);
                config.save();
            }));
        }
        
        // Show icon
        this.method_37063(class_5676.method_32614().method_32619(config.isShowIcon())
                .method_32617(centerX - (widgetWidth / 2), startY + (spacing * 3), widgetWidth, 20, 
                    class_2561.method_43470("Show Icons"), (button, value) -> {
            config.setShowIcon(value);
            config.save();
        }));
        
        // Show tier
        this.method_37063(class_5676.method_32614().method_32619(config.isShowTier())
                .method_32617(centerX - (widgetWidth / 2), startY + (spacing * 4), widgetWidth, 20, 
                    class_2561.method_43470("Show Tier Text"), (button, value) -> {
            config.setShowTier(value);
            config.save();
        }));
        
        // Show in nametag
        this.method_37063(class_5676.method_32614().method_32619(config.isShowInNametag())
                .method_32617(centerX - (widgetWidth / 2), startY + (spacing * 5), widgetWidth, 20, 
                    class_2561.method_43470("Show in Nametag"), (button, value) -> {
            config.setShowInNametag(value);
            config.save();
        }));
    }
    
    private void initGamemodeFilter(int centerX, int startY) {
        int widgetWidth = 200;
        // Spacing is used only for the first per-side row. The later per-side rows use the literal
        // offsets 55, 85 and 110.
        int spacing = 30;
        
        // Option order for every picker on this tab, with HIGHEST first. Each string is also
        // passed to getGamemodeDisplayName for its label.
        String[] gamemodes = {"HIGHEST", "SWORD", "CRYSTAL", "AXE", "MACE", "NETHPOT", "POTION", "SMP", "UHC"};
        
        // Current gamemode (single)
        this.method_37063(class_5676.<String>method_32606(value -> class_2561.method_43470(getGamemodeDisplayName(value)))
                .method_32624(gamemodes)
                .method_32619(config.getSelectedGamemode())
                .method_32617(centerX - (widgetWidth / 2), startY, widgetWidth, 20, 
                    class_2561.method_43470("Current Gamemode (H)"), (button, value) -> {
            config.setSelectedGamemode(value);
            config.save();
        }));
        
        // Different tiers per side options
        if (config.getDisplaySide().equals("BOTH") && config.isDifferentTiersPerSide()) {
            // Left side
            this.method_37063(class_5676.<String>method_32606(value -> class_2561.method_43470(getGamemodeDisplayName(value)))
                    .method_32624(gamemodes)
                    .method_32619(config.getLeftGamemode1())
                    .method_32617(centerX - (widgetWidth / 2), startY + spacing, widgetWidth, 20, 
                        class_2561.method_43470("Left Side - Tier 1"), (button, value) -> {
                config.setLeftGamemode1(value);
                config.save();
            }));
            
            // The second slot on a side appears when the display count is 2 or -1 (All Tiers).
            // With a count of 1, only the Tier 1 pickers show.
            if (config.getTierDisplayCount() >= 2 || config.getTierDisplayCount() == -1) {
                this.method_37063(class_5676.<String>method_32606(value -> class_2561.method_43470(getGamemodeDisplayName(value)))
                        .method_32624(gamemodes)
                        .method_32619(config.getLeftGamemode2())
                        .method_32617(centerX - (widgetWidth / 2), startY + 55, widgetWidth, 20, 
                            class_2561.method_43470("Left Side - Tier 2"), (button, value) -> {
                    config.setLeftGamemode2(value);
                    config.save();
                }));
            }
            
            // Right side
            this.method_37063(class_5676.<String>method_32606(value -> class_2561.method_43470(getGamemodeDisplayName(value)))
                    .method_32624(gamemodes)
                    .method_32619(config.getRightGamemode1())
                    .method_32617(centerX - (widgetWidth / 2), startY + 85, widgetWidth, 20, 
                        class_2561.method_43470("Right Side - Tier 1"), (button, value) -> {
                config.setRightGamemode1(value);
                config.save();
            }));
            
            if (config.getTierDisplayCount() >= 2 || config.getTierDisplayCount() == -1) {
                this.method_37063(class_5676.<String>method_32606(value -> class_2561.method_43470(getGamemodeDisplayName(value)))
                        .method_32624(gamemodes)
                        .method_32619(config.getRightGamemode2())
                        .method_32617(centerX - (widgetWidth / 2), startY + 110, widgetWidth, 20, 
                            class_2561.method_43470("Right Side - Tier 2"), (button, value) -> {
                    config.setRightGamemode2(value);
                    config.save();
                }));
            }
        }
    }
    
    private void initAdvancedSettings(int centerX, int startY) {
        int widgetWidth = 200;
        int spacing = 25;
        // A running currentY puts each toggle 25 px below the previous one.
        int currentY = startY;
        
        // Show separators
        this.method_37063(class_5676.method_32614().method_32619(config.isShowSeparators())
                .method_32617(centerX - (widgetWidth / 2), currentY, widgetWidth, 20, 
                    class_2561.method_43470("Separators |"), (button, value) -> {
            config.setShowSeparators(value);
            config.save();
        }));
        
        currentY += spacing;
        
        // Region position
        this.method_37063(class_5676.<String>method_32606(value -> class_2561.method_43470(value))
                .method_32624("LEFT", "RIGHT", "END")
                .method_32619(config.getRegionPosition())
                .method_32617(centerX - (widgetWidth / 2), currentY, widgetWidth, 20, 
                    class_2561.method_43470("Region Pos"), (button, value) -> {
            config.setRegionPosition(value);
            config.save();
        }));
        
        currentY += spacing;
        
        // Show region
        this.method_37063(class_5676.method_32614().method_32619(config.isShowRegion())
                .method_32617(centerX - (widgetWidth / 2), currentY, widgetWidth, 20, 
                    class_2561.method_43470("Show Region"), (button, value) -> {
            config.setShowRegion(value);
            config.save();
        }));
        
        currentY += spacing;
        
        // Show own player tier
        this.method_37063(class_5676.method_32614().method_32619(config.isShowOwnTier())
                .method_32617(centerX - (widgetWidth / 2), currentY, widgetWidth, 20, 
                    class_2561.method_43470("Show Own Tier"), (button, value) -> {
            config.setShowOwnTier(value);
            config.save();
        }));
    }
    
    
    @Override
    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
        super.method_25394(context, mouseX, mouseY, delta);
        
        // Title
        context.method_27534(
                this.field_22793,
                this.field_22785,
                this.field_22789 / 2,
                6,
                0xFFD700
        );
        
        // Tab indicator
        int tabWidth = 140;
        int tabSpacing = 5;
        int totalTabWidth = (tabWidth * 3) + (tabSpacing * 2);
        int tabStartX = (this.field_22789 / 2) - (totalTabWidth / 2);
        // Recomputes the tab layout from method_25426 so the 2 px gold bar at y 38-40 lines up
        // under the active tab. On a 480 px wide screen, tab 1 starts at 240-215+145 = 170.
        int tabX = tabStartX + (currentTab * (tabWidth + tabSpacing));
        context.method_25294(tabX, 38, tabX + tabWidth, 40, 0xFFFFD700);
        
        // Keybind hint at bottom (between content and buttons)
        int hintY = this.field_22790 - 50;
        context.method_27534(
                this.field_22793,
                class_2561.method_43470("§7Keybinds: §eU§7=GUI §eH§7=Cycle §eR§7=Refresh §eY§7=Hide/Show"),
                this.field_22789 / 2,
                hintY,
                0xAAAAAA
        );
    }
    
    private String getGamemodeDisplayName(String gamemode) {
        // Turns config gamemode strings into labels with a symbol. Unknown strings come back
        // unchanged, so a value missing from the list still gets a label.
        return switch (gamemode) {
            case "HIGHEST" -> "Highest Tier";
            case "SWORD" -> "⚔ Sword";
            case "CRYSTAL" -> "💎 Crystal";
            case "AXE" -> "🪓 Axe";
            case "MACE" -> "🔨 Mace";
            case "NETHPOT" -> "🔥 Nethpot";
            case "POTION" -> "🧪 Potion";
            case "SMP" -> "🌍 SMP";
            case "UHC" -> "❤ UHC";
            default -> gamemode;
        };
    }
    
    @Override
    public void method_25419() {
        // Saves on every call, so leaving by any route other than Done still keeps the changes.
        config.save();
        if (this.field_22787 != null) {
            this.field_22787.method_1507(parent);
        }
    }
}
