/*
 * Holds the client's display settings as fields with defaults and persists them as pretty-printed
 * JSON in tiertagger.json under the Fabric config directory. load() builds an instance from that
 * file through Gson, and falls back to a fresh default instance that is written straight back out
 * when the file is absent, unreadable, malformed or empty. Setters change memory only, so a caller
 * must call save() to persist a change, while resetToDefaults() restores every field and saves by
 * itself. Gson builds the object with the no-argument constructor before filling fields by name,
 * so a key missing from the file keeps its initializer value.
 */
package com.solvaria.tiertagger.config;

import com.solvaria.tiertagger.TierTaggerClient;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonParseException;

import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;

import net.fabricmc.loader.api.FabricLoader;

public class TierTaggerConfig {
    /**
     * Shared by load and save, so the file is read and written with the same field names and one
     * field per line.
     */
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();
    /**
     * Resolved once when the class loads, so the Fabric loader must be available before this class
     * is first used.
     */
    private static final File CONFIG_FILE = new File(FabricLoader.getInstance().getConfigDir().toFile(), "tiertagger.json");

    private boolean showTier = true;
    private boolean showGamemode = true;
    private boolean showRegion = true;
    private boolean showAboveNametag = true;
    private boolean showInNametag = true;
    private boolean showOwnTier = true;
    private boolean showIcon = true;
    /**
     * Stored as a plain string; nothing in this class checks that it names a known gamemode, so
     * code reading it sees whatever the file or a setter supplied.
     */
    private String selectedGamemode = "HIGHEST";

    /**
     * No range is enforced here, so zero or a negative count from the JSON file passes through
     * unchanged.
     */
    private int tierDisplayCount = 1;
    private String displaySide = "BOTH";
    private boolean differentTiersPerSide = false;
    private boolean hideAllTiers = false;

    private String regionPosition = "END";
    private boolean showSeparators = true;

    /**
     * The four per-side gamemode slots are free strings like selectedGamemode, with no check
     * against known modes.
     */
    private String leftGamemode1 = "HIGHEST";
    private String leftGamemode2 = "SWORD";
    private String rightGamemode1 = "HIGHEST";
    private String rightGamemode2 = "CRYSTAL";

    /**
     * hudScale is a multiplier where 1.0 is the default size; offsets and spacing are plain ints
     * with no bounds applied in this class.
     */
    private double hudScale = 1.0;
    private int hudOffsetX = 0;
    private int hudOffsetY = 0;
    private int tierSpacing = 10;

    /**
     * A read or parse failure is logged and then falls through to the default path, so save()
     * overwrites the broken file with defaults and the bad contents are lost.
     */
    public static TierTaggerConfig load() {
        if (CONFIG_FILE.exists()) {
            try (FileReader reader = new FileReader(CONFIG_FILE)) {
                TierTaggerConfig loaded = GSON.fromJson(reader, TierTaggerConfig.class);
                // Gson returns null when the file has no JSON content at all, so an empty file is
                // treated like a missing one.
                if (loaded != null) return loaded;
            } catch (IOException | JsonParseException e) {
                TierTaggerClient.LOGGER.error("Failed to load config, using defaults", e);
            }
        }
        TierTaggerConfig config = new TierTaggerConfig();
        // Writing the defaults here creates the file on first run or replaces a bad one, so the
        // next load finds a valid file.
        config.save();
        return config;
    }

    /**
     * FileWriter truncates the file and the whole object is rewritten; an IOException is only
     * logged, so callers cannot tell that a save failed.
     */
    public void save() {
        try (FileWriter writer = new FileWriter(CONFIG_FILE)) {
            GSON.toJson(this, writer);
        } catch (IOException e) {
            TierTaggerClient.LOGGER.error("Failed to save config", e);
        }
    }

    /**
     * Repeats every field initializer by hand; a new field needs its default added both at the
     * declaration and here or a reset will leave it unchanged.
     */
    public void resetToDefaults() {
        this.showTier = true;
        this.showGamemode = true;
        this.showRegion = true;
        this.showAboveNametag = true;
        this.showInNametag = true;
        this.showOwnTier = true;
        this.showIcon = true;
        this.selectedGamemode = "HIGHEST";
        this.tierDisplayCount = 1;
        this.displaySide = "BOTH";
        this.differentTiersPerSide = false;
        this.hideAllTiers = false;
        this.regionPosition = "END";
        this.showSeparators = true;
        this.leftGamemode1 = "HIGHEST";
        this.leftGamemode2 = "SWORD";
        this.rightGamemode1 = "HIGHEST";
        this.rightGamemode2 = "CRYSTAL";
        this.hudScale = 1.0;
        this.hudOffsetX = 0;
        this.hudOffsetY = 0;
        this.tierSpacing = 10;
        save();
    }

    /**
     * The accessors below read and write the fields directly, with no validation and no call to
     * save().
     */
    public boolean isShowTier() { return showTier; }
    public void setShowTier(boolean showTier) { this.showTier = showTier; }

    public boolean isShowGamemode() { return showGamemode; }
    public void setShowGamemode(boolean showGamemode) { this.showGamemode = showGamemode; }

    public boolean isShowRegion() { return showRegion; }
    public void setShowRegion(boolean showRegion) { this.showRegion = showRegion; }

    public boolean isShowAboveNametag() { return showAboveNametag; }
    public void setShowAboveNametag(boolean showAboveNametag) { this.showAboveNametag = showAboveNametag; }

    public boolean isShowInNametag() { return showInNametag; }
    public void setShowInNametag(boolean showInNametag) { this.showInNametag = showInNametag; }

    public boolean isShowOwnTier() { return showOwnTier; }
    public void setShowOwnTier(boolean showOwnTier) { this.showOwnTier = showOwnTier; }

    public boolean isShowIcon() { return showIcon; }
    public void setShowIcon(boolean showIcon) { this.showIcon = showIcon; }

    public String getSelectedGamemode() { return selectedGamemode; }
    public void setSelectedGamemode(String selectedGamemode) { this.selectedGamemode = selectedGamemode; }

    public int getTierDisplayCount() { return tierDisplayCount; }
    public void setTierDisplayCount(int tierDisplayCount) { this.tierDisplayCount = tierDisplayCount; }

    public String getDisplaySide() { return displaySide; }
    public void setDisplaySide(String displaySide) { this.displaySide = displaySide; }

    public boolean isDifferentTiersPerSide() { return differentTiersPerSide; }
    public void setDifferentTiersPerSide(boolean differentTiersPerSide) { this.differentTiersPerSide = differentTiersPerSide; }

    public boolean isHideAllTiers() { return hideAllTiers; }
    public void setHideAllTiers(boolean hideAllTiers) { this.hideAllTiers = hideAllTiers; }

    public String getRegionPosition() { return regionPosition; }
    public void setRegionPosition(String regionPosition) { this.regionPosition = regionPosition; }

    public boolean isShowSeparators() { return showSeparators; }
    public void setShowSeparators(boolean showSeparators) { this.showSeparators = showSeparators; }

    public String getLeftGamemode1() { return leftGamemode1; }
    public void setLeftGamemode1(String leftGamemode1) { this.leftGamemode1 = leftGamemode1; }

    public String getLeftGamemode2() { return leftGamemode2; }
    public void setLeftGamemode2(String leftGamemode2) { this.leftGamemode2 = leftGamemode2; }

    public String getRightGamemode1() { return rightGamemode1; }
    public void setRightGamemode1(String rightGamemode1) { this.rightGamemode1 = rightGamemode1; }

    public String getRightGamemode2() { return rightGamemode2; }
    public void setRightGamemode2(String rightGamemode2) { this.rightGamemode2 = rightGamemode2; }

    public double getHudScale() { return hudScale; }
    public void setHudScale(double hudScale) { this.hudScale = hudScale; }

    public int getHudOffsetX() { return hudOffsetX; }
    public void setHudOffsetX(int hudOffsetX) { this.hudOffsetX = hudOffsetX; }

    public int getHudOffsetY() { return hudOffsetY; }
    public void setHudOffsetY(int hudOffsetY) { this.hudOffsetY = hudOffsetY; }

    public int getTierSpacing() { return tierSpacing; }
    public void setTierSpacing(int tierSpacing) { this.tierSpacing = tierSpacing; }
}
