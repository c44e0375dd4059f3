/*
 * A settings screen for the tier tags is built from the shared config and edits that config in
 * place. It has three tabs, a skin preview panel on the right and a row of Reset, Refresh and Done
 * buttons. Each build runs through method_25426, which reads currentTab and the config to decide
 * which controls exist. Controls that change what other controls should appear call method_41843,
 * so the whole layout is built again from the new config values. The config is saved after each
 * change and again when the screen closes.
 */
package com.solvaria.tiertagger.gui;

import com.solvaria.tiertagger.TierTaggerClient;
import com.solvaria.tiertagger.config.TierTaggerConfig;
import com.solvaria.tiertagger.database.TierDatabase;
import com.solvaria.tiertagger.gui.animation.ScreenAnimator;
import com.solvaria.tiertagger.gui.components.AnimatedButton;
import com.solvaria.tiertagger.gui.components.AnimatedTab;
import com.solvaria.tiertagger.gui.components.DropdownSelector;
import com.solvaria.tiertagger.gui.components.SkinPreviewPanel;
import com.solvaria.tiertagger.gui.components.ToggleSwitch;
import com.solvaria.tiertagger.render.GamemodeIconGlyph;

import java.util.Arrays;
import java.util.List;

import net.minecraft.class_2561;
import net.minecraft.class_332;
import net.minecraft.class_364;
import net.minecraft.class_4068;
import net.minecraft.class_437;

/**
 * All widget fields are replaced on every rebuild; only currentTab, the config reference and the
 * animator carry over between builds.
 */
public class TierTaggerConfigScreenAnimated extends class_437 {
    private final class_437 parent;
    private final TierTaggerConfig config;
    private final ScreenAnimator animator;
    /**
     * Survives rebuilds because method_41843 reuses this instance, so the same tab reopens after a
     * setting triggers a rebuild. Values are 0, 1 or 2.
     */
    private int currentTab = 0;
    private AnimatedTab nametagSettingsTab;
    private AnimatedTab gamemodeFilterTab;
    private AnimatedTab advancedTab;
    private SkinPreviewPanel skinPreviewPanel;

    /**
     * The config comes from TierTaggerClient.getConfig() and is the object every callback below
     * mutates, so changes apply before any save.
     */
    public TierTaggerConfigScreenAnimated(class_437 parent) {
        super(class_2561.method_43470("ETL TierTagger Settings"));
        this.parent = parent;
        this.config = TierTaggerClient.getConfig();
        this.animator = new ScreenAnimator();
    }

    /**
     * Calls method_37067 and then runs method_25426 again, so the layout is rebuilt from the
     * current config and currentTab.
     */
    protected void method_41843() {
        this.method_37067();
        this.method_25426();
    }

    @Override
    protected void method_25426() {
        super.method_25426();
        // Restarts the open animation on every build, including rebuilds triggered by a setting
        // change or tab switch.
        animator.startOpenAnimation();

        // Skin preview panel
        int previewPanelWidth = 200;
        // The panel fills the height minus 80, leaving 40 above and 40 below, since it starts at y
        // 40.
        int previewPanelHeight = this.field_22790 - 80;
        // With a width of 854, previewPanelX = 854 - 200 - 150 = 504, so the panel sits 150 pixels
        // in from the right edge.
        int previewPanelX = this.field_22789 - previewPanelWidth - 150;
        int previewPanelY = 40;
        skinPreviewPanel = new SkinPreviewPanel(previewPanelX, previewPanelY, previewPanelWidth, previewPanelHeight);
        skinPreviewPanel.setConfig(config);
        skinPreviewPanel.open();

        // Create centered content area - adjusted for preview panel on right
        int controlsWidth = this.field_22789 - previewPanelWidth - 80;
        // The controls are centred in the width left of the panel, not the full screen. With a
        // width of 854, controlsWidth = 854 - 280 = 574 and centerX = 287.
        int centerX = controlsWidth / 2;
        int startY = 70;
        
        // Tab navigation at the top - centered
        int tabWidth = 140;
        int tabSpacing = 5;
        // Three tabs of 140 plus two gaps of 5 give 430. With centerX 287, tabStartX = 287 - 215 =
        // 72, so the tabs start at 72, 217 and 362.
        int totalTabWidth = (tabWidth * 3) + (tabSpacing * 2);
        int tabStartX = centerX - (totalTabWidth / 2);
        
        nametagSettingsTab = new AnimatedTab(tabStartX, 25, tabWidth, 22, class_2561.method_43470("Nametag Settings"), 
            btn -> switchTab(0));
        // Each tab's active state is taken from currentTab here, so the highlight is correct after
        // a rebuild.
        nametagSettingsTab.setActive(currentTab == 0);
        this.method_37063(nametagSettingsTab);
        
        gamemodeFilterTab = new AnimatedTab(tabStartX + (tabWidth + tabSpacing), 25, tabWidth, 22, class_2561.method_43470("Gamemode Filter"), 
            btn -> switchTab(1));
        gamemodeFilterTab.setActive(currentTab == 1);
        this.method_37063(gamemodeFilterTab);
        
        advancedTab = new AnimatedTab(tabStartX + (tabWidth + tabSpacing) * 2, 25, tabWidth, 22, class_2561.method_43470("Advanced"), 
            btn -> switchTab(2));
        advancedTab.setActive(currentTab == 2);
        this.method_37063(advancedTab);

        // Rebuild the currently selected tab
        if (currentTab == 0) {
            initNametagSettings(centerX, startY);
        } else if (currentTab == 1) {
            initGamemodeFilter(centerX, startY);
        } else if (currentTab == 2) {
            initAdvancedSettings(centerX, startY);
        }

        // Bottom buttons - centered
        int buttonY = this.field_22790 - 45;
        // Buttons sit at buttonCenterX - 155, -50 and +55, each 100 wide, leaving 5-pixel gaps. A
        // width of 854 gives a centre of 432 and buttons at 277, 382 and 487.
        int buttonCenterX = this.field_22789 / 2 + 5;

        this.method_37063(new AnimatedButton(
            buttonCenterX - 155, buttonY, 100, 22,
            class_2561.method_43470("Reset"),
            btn -> {
                // Resets the shared config, but this handler does not save it; the reset values
                // are written when Done or method_25419 runs config.save().
                config.resetToDefaults();
                // Rebuilds so every control shows the default values instead of the stale ones it
                // was built with.
                method_41843();
            }
        ));
        
        this.method_37063(new AnimatedButton(
            buttonCenterX - 50, buttonY, 100, 22,
            class_2561.method_43470("Refresh (R)"),
            btn -> {
                TierDatabase.refresh();
                // The chat message needs both field_22787 and its field_1724 to be present. The
                // refresh itself runs regardless.
                if (this.field_22787 != null && this.field_22787.field_1724 != null) {
                    this.field_22787.field_1724.method_7353(
                        class_2561.method_43470("§6[TierTagger] §aRefreshing..."),
                        false
                    );
                }
            }
        ));
        
        this.method_37063(new AnimatedButton(
            buttonCenterX + 55, buttonY, 100, 22,
            class_2561.method_43470("Done"),
            btn -> {
                // Saves, then hands off to method_25419, which also saves and goes back to the
                // parent screen.
                config.save();
                method_25419();
            }
        ));
    }

    @Override
    public boolean method_25402(double mouseX, double mouseY, int button) {
        // The preview panel gets first claim on a click. Dropdowns come next, and only then
        // super.method_25402.
        if (skinPreviewPanel != null && skinPreviewPanel.mouseClicked(mouseX, mouseY, button)) {
            return true;
        }
        
        // Each DropdownSelector among the children is tried in order, and the first one that
        // handles the click ends the search.
        for (class_364 child : this.method_25396()) {
            if (child instanceof DropdownSelector dropdown) {
                if (dropdown.method_25402(mouseX, mouseY, button)) {
                    return true;
                }
            }
        }
        return super.method_25402(mouseX, mouseY, button);
    }
    
    @Override
    public boolean method_25403(double mouseX, double mouseY, int button, double deltaX, double deltaY) {
        // Drag and release go to the preview panel first as well, so its handling of a held button
        // sees both events before super does.
        if (skinPreviewPanel != null && skinPreviewPanel.mouseDragged(mouseX, mouseY, button, deltaX, deltaY)) {
            return true;
        }
        return super.method_25403(mouseX, mouseY, button, deltaX, deltaY);
    }
    
    @Override
    public boolean method_25406(double mouseX, double mouseY, int button) {
        if (skinPreviewPanel != null && skinPreviewPanel.mouseReleased(mouseX, mouseY, button)) {
            return true;
        }
        return super.method_25406(mouseX, mouseY, button);
    }

    /**
     * The three setActive calls are followed by a rebuild that recreates the tabs and sets their
     * state from currentTab again.
     */
    private void switchTab(int tab) {
        currentTab = tab;
        nametagSettingsTab.setActive(tab == 0);
        gamemodeFilterTab.setActive(tab == 1);
        advancedTab.setActive(tab == 2);
        
        // Rebuild the screen with new tab content
        method_41843();
    }

    /**
     * Controls stack downward from startY + 10. Each dropdown advances y by 70 and each toggle by
     * 30.
     */
    private void initNametagSettings(int centerX, int startY) {
        int y = startY + 10;
        int componentWidth = 250;
        
        // Tier Display Count Dropdown
        List<String> countOptions = Arrays.asList("1 Tier", "2 Tiers", "All Tiers");
        // The config uses -1 for all tiers, which maps to index 2. A count of 1 or 2 maps to index
        // 0 or 1, matching the order of countOptions.
        int countIndex = config.getTierDisplayCount() == -1 ? 2 : config.getTierDisplayCount() - 1;
        DropdownSelector displayCount = new DropdownSelector(
            centerX - componentWidth / 2, y, componentWidth,
            class_2561.method_43470("Display Count"),
            countOptions,
            countIndex,
            (selected) -> {
                // "All Tiers" becomes -1. Otherwise the number before the space is parsed, so "2
                // Tiers" becomes 2.
                int value = selected.equals("All Tiers") ? -1 : Integer.parseInt(selected.split(" ")[0]);
                config.setTierDisplayCount(value);
                config.save();
                // A rebuild is needed because the gamemode tab decides from this count whether the
                // Tier 2 dropdowns exist.
                method_41843();
            }
        );
        displayCount.setExpandRight(true);
        this.method_37063(displayCount);
        y += 70;
        
        // Display Side Dropdown
        List<String> sideOptions = Arrays.asList("LEFT", "RIGHT", "BOTH");
        // The selected index comes from the position of the stored side in sideOptions, so the
        // config string must match one of these entries exactly.
        DropdownSelector displaySide = new DropdownSelector(
            centerX - componentWidth / 2, y, componentWidth,
            class_2561.method_43470("Display Side"),
            sideOptions,
            sideOptions.indexOf(config.getDisplaySide()),
            (selected) -> {
                config.setDisplaySide(selected);
                config.save();
                // Rebuilds because choosing BOTH adds the "Different Tiers Per Side" toggle and
                // any other value removes it.
                method_41843();
            }
        );
        displaySide.setExpandRight(true);
        this.method_37063(displaySide);
        y += 70;

        // Different Tiers Per Side (only visible when BOTH is selected)
        if (config.getDisplaySide().equals("BOTH")) {
            // Its callback rebuilds because the gamemode tab's per-side dropdowns depend on this
            // flag together with display side BOTH.
            this.method_37063(new ToggleSwitch(
                centerX - componentWidth / 2, y, componentWidth,
                class_2561.method_43470("Different Tiers Per Side"),
                config.isDifferentTiersPerSide(),
                (value) -> {
                    config.setDifferentTiersPerSide(value);
                    config.save();
                    method_41843();
                }
            ));
            y += 30;
        }

        // This toggle and the ones after it only save. Nothing in the layout depends on them, so
        // no rebuild is needed.
        this.method_37063(new ToggleSwitch(
            centerX - componentWidth / 2, y, componentWidth,
            class_2561.method_43470("Show Icons"),
            config.isShowIcon(),
            (value) -> {
                config.setShowIcon(value);
                config.save();
            }
        ));
        y += 30;

        this.method_37063(new ToggleSwitch(
            centerX - componentWidth / 2, y, componentWidth,
            class_2561.method_43470("Show Tier Text"),
            config.isShowTier(),
            (value) -> {
                config.setShowTier(value);
                config.save();
            }
        ));
        y += 30;

        this.method_37063(new ToggleSwitch(
            centerX - componentWidth / 2, y, componentWidth,
            class_2561.method_43470("Show in Nametag"),
            config.isShowInNametag(),
            (value) -> {
                config.setShowInNametag(value);
                config.save();
            }
        ));
    }

    /**
     * Dropdowns here step by 35. The per-side dropdowns appear only when display side is BOTH and
     * different tiers per side is on.
     */
    private void initGamemodeFilter(int centerX, int startY) {
        int y = startY + 10;
        int componentWidth = 250;

        // Config values are stored as these upper-case keys. The dropdowns show the display names
        // built from them, in the same order.
        String[] gamemodes = {"HIGHEST", "SWORD", "CRYSTAL", "AXE", "MACE", "NETHPOT", "POTION", "SMP", "UHC"};
        // gamemodeList keeps the index order of gamemodes, which lets the callbacks map a chosen
        // display name back to its key by index.
        List<String> gamemodeList = Arrays.stream(gamemodes)
            .map(this::getGamemodeDisplayName)
            .toList();

        // Current gamemode dropdown
        int currentIndex = Arrays.asList(gamemodes).indexOf(config.getSelectedGamemode());
        DropdownSelector currentGamemode = new DropdownSelector(
            centerX - componentWidth / 2, y, componentWidth,
            class_2561.method_43470("Current Gamemode (H)"),
            gamemodeList,
            currentIndex,
            (selected) -> {
                // Turns the selected display name back into its key. For example, "Highest Tier"
                // is at index 0 and becomes "HIGHEST".
                String gamemode = gamemodes[gamemodeList.indexOf(selected)];
                config.setSelectedGamemode(gamemode);
                config.save();
            }
        );
        currentGamemode.setExpandRight(true);
        this.method_37063(currentGamemode);
        y += 35;

        // Only show left/right gamemode filters if BOTH is selected with different tiers per side
        if (config.getDisplaySide().equals("BOTH") && config.isDifferentTiersPerSide()) {
            // Left side filters
            int leftIndex1 = Arrays.asList(gamemodes).indexOf(config.getLeftGamemode1());
            // The index of the stored left tier-1 key picks the initial selection, in the same way
            // as the current-gamemode dropdown.
            DropdownSelector leftTier1 = new DropdownSelector(
                centerX - componentWidth / 2, y, componentWidth,
                class_2561.method_43470("Left Side - Tier 1"),
                gamemodeList,
                leftIndex1,
                (selected) -> {
                    String gamemode = gamemodes[gamemodeList.indexOf(selected)];
                    config.setLeftGamemode1(gamemode);
                    config.save();
                }
            );
            leftTier1.setExpandRight(true);
            this.method_37063(leftTier1);
            y += 35;

            // The second tier dropdown exists only when the display count is 2 or more, or -1 for
            // all tiers. A count of 1 hides it and does not move y.
            if (config.getTierDisplayCount() >= 2 || config.getTierDisplayCount() == -1) {
                int leftIndex2 = Arrays.asList(gamemodes).indexOf(config.getLeftGamemode2());
                DropdownSelector leftTier2 = new DropdownSelector(
                    centerX - componentWidth / 2, y, componentWidth,
                    class_2561.method_43470("Left Side - Tier 2"),
                    gamemodeList,
                    leftIndex2,
                    (selected) -> {
                        String gamemode = gamemodes[gamemodeList.indexOf(selected)];
                        config.setLeftGamemode2(gamemode);
                        config.save();
                    }
                );
                leftTier2.setExpandRight(true);
                this.method_37063(leftTier2);
                y += 35;
            }

            // Right side filters
            int rightIndex1 = Arrays.asList(gamemodes).indexOf(config.getRightGamemode1());
            // The right-side dropdowns continue below the left ones, so their y depends on whether
            // Left Side - Tier 2 was added.
            DropdownSelector rightTier1 = new DropdownSelector(
                centerX - componentWidth / 2, y, componentWidth,
                class_2561.method_43470("Right Side - Tier 1"),
                gamemodeList,
                rightIndex1,
                (selected) -> {
                    String gamemode = gamemodes[gamemodeList.indexOf(selected)];
                    config.setRightGamemode1(gamemode);
                    config.save();
                }
            );
            rightTier1.setExpandRight(true);
            this.method_37063(rightTier1);
            y += 35;

            if (config.getTierDisplayCount() >= 2 || config.getTierDisplayCount() == -1) {
                int rightIndex2 = Arrays.asList(gamemodes).indexOf(config.getRightGamemode2());
                DropdownSelector rightTier2 = new DropdownSelector(
                    centerX - componentWidth / 2, y, componentWidth,
                    class_2561.method_43470("Right Side - Tier 2"),
                    gamemodeList,
                    rightIndex2,
                    (selected) -> {
                        String gamemode = gamemodes[gamemodeList.indexOf(selected)];
                        config.setRightGamemode2(gamemode);
                        config.save();
                    }
                );
                rightTier2.setExpandRight(true);
                this.method_37063(rightTier2);
            }
        }
    }

    /**
     * No callback on this tab rebuilds the screen, because none of these settings change which
     * controls are shown.
     */
    private void initAdvancedSettings(int centerX, int startY) {
        int y = startY + 10;
        int componentWidth = 250;

        // Separators
        this.method_37063(new ToggleSwitch(
            centerX - componentWidth / 2, y, componentWidth,
            class_2561.method_43470("Separators |"),
            config.isShowSeparators(),
            (value) -> {
                config.setShowSeparators(value);
                config.save();
            }
        ));
        y += 30;

        // Region Position Dropdown
        List<String> regionPos = Arrays.asList("LEFT", "RIGHT", "END");
        // The stored region position must equal one of LEFT, RIGHT or END to be preselected.
        DropdownSelector regionPosition = new DropdownSelector(
            centerX - componentWidth / 2, y, componentWidth,
            class_2561.method_43470("Region Position"),
            regionPos,
            regionPos.indexOf(config.getRegionPosition()),
            (selected) -> {
                config.setRegionPosition(selected);
                config.save();
            }
        );
        regionPosition.setExpandRight(true);
        this.method_37063(regionPosition);
        // The larger step after a dropdown matches the spacing used for dropdowns on the nametag
        // tab.
        y += 70;

        // Show Region
        this.method_37063(new ToggleSwitch(
            centerX - componentWidth / 2, y, componentWidth,
            class_2561.method_43470("Show Region"),
            config.isShowRegion(),
            (value) -> {
                config.setShowRegion(value);
                config.save();
            }
        ));
        y += 30;

        // Show Own Tier
        this.method_37063(new ToggleSwitch(
            centerX - componentWidth / 2, y, componentWidth,
            class_2561.method_43470("Show Own Tier"),
            config.isShowOwnTier(),
            (value) -> {
                config.setShowOwnTier(value);
                config.save();
            }
        ));
    }

    /**
     * Drawing order matters. The background and open transform come first, then the panel and
     * closed widgets, then open dropdowns so their lists cover other controls, then the hint, and
     * finally the transform is removed.
     */
    @Override
    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
        // Render animated background
        animator.renderAnimatedBackground(context, this.field_22789, this.field_22790);

        // Apply opening animation
        animator.applyOpenAnimation(context, this.field_22789, this.field_22790);

        // Title at top - centered
        context.method_27534(
            this.field_22793,
            this.field_22785,
            this.field_22789 / 2,
            8,
            0xFFD700
        );

        // Render skin preview panel first
        if (skinPreviewPanel != null) {
            // The panel is drawn here by hand rather than in the child loop below, and it is drawn
            // before the other children.
            skinPreviewPanel.render(context, mouseX, mouseY, delta);
        }

        // Render everything except open dropdowns
        for (class_364 child : this.method_25396()) {
            // An open dropdown is skipped in this pass so it is not drawn twice or underneath
            // later widgets.
            if (child instanceof DropdownSelector dropdown) {
                // Closed dropdowns render here; open ones are drawn last
                if (!dropdown.isOpen() && child instanceof class_4068 drawable) {
                    drawable.method_25394(context, mouseX, mouseY, delta);
                }
            } else if (child instanceof class_4068 drawable) {
                drawable.method_25394(context, mouseX, mouseY, delta);
            }
        }
        
        // Render open dropdowns on top of everything
        for (class_364 child : this.method_25396()) {
            // The second pass draws only the dropdowns that are open, after everything else, so
            // their lists appear on top.
            if (child instanceof DropdownSelector dropdown && dropdown.isOpen()) {
                dropdown.method_25394(context, mouseX, mouseY, delta);
            }
        }

        // Bottom hint
        int hintY = this.field_22790 - 70;
        // The § codes are Minecraft formatting codes that colour the keys and labels differently
        // in the hint line.
        context.method_27534(
            this.field_22793,
            class_2561.method_43470("§7Keybinds: §eU§7=GUI §eH§7=Cycle §eR§7=Refresh §eY§7=Hide/Show"),
            this.field_22789 / 2,
            hintY,
            0xAAAAAA
        );

        // Remove opening animation transform
        animator.removeOpenAnimation(context);
    }

    /**
     * Each known key gets a white formatting code, the icon glyph for that mode and a readable
     * name. "HIGHEST" gets plain text with no icon.
     */
    private String getGamemodeDisplayName(String gamemode) {
        return switch (gamemode) {
            case "HIGHEST" -> "Highest Tier";
            case "SWORD" -> "§f" + GamemodeIconGlyph.getIconGlyph("sword") + " Sword";
            case "CRYSTAL" -> "§f" + GamemodeIconGlyph.getIconGlyph("crystal") + " Crystal";
            case "AXE" -> "§f" + GamemodeIconGlyph.getIconGlyph("axe") + " Axe";
            case "MACE" -> "§f" + GamemodeIconGlyph.getIconGlyph("mace") + " Mace";
            case "NETHPOT" -> "§f" + GamemodeIconGlyph.getIconGlyph("nethpot") + " Nethpot";
            case "POTION" -> "§f" + GamemodeIconGlyph.getIconGlyph("potion") + " Potion";
            case "SMP" -> "§f" + GamemodeIconGlyph.getIconGlyph("smp") + " SMP";
            case "UHC" -> "§f" + GamemodeIconGlyph.getIconGlyph("uhc") + " UHC";
            // An unknown key is shown as its raw string, and it still maps back correctly through
            // its index in the list.
            default -> gamemode;
        };
    }

    /**
     * Runs for both the Done button and any other close path, so edits are saved however the
     * screen is left.
     */
    @Override
    public void method_25419() {
        config.save();
        if (this.field_22787 != null) {
            // Switching screens requires field_22787. If it is absent, the config is still saved
            // but the screen stays open.
            this.field_22787.method_1507(parent);
        }
    }
}
