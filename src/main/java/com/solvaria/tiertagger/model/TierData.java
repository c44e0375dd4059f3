/*
 * Immutable record of one tier entry: the tier label, gamemode and region strings, plus a numeric
 * tierLevel. getColor maps the label to an int, and the display-text methods join the visible
 * parts into one string.
 */
package com.solvaria.tiertagger.model;

public class TierData {
    private final String username;
    private final String tier;
    private final String gamemode;
    private final String region;
    private final int tierLevel;

    public TierData(String username, String tier, String gamemode, String region, int tierLevel) {
        this.username = username;
        this.tier = tier;
        this.gamemode = gamemode;
        this.region = region;
        this.tierLevel = tierLevel;
    }

    public String getUsername() {
        return username;
    }

    public String getTier() {
        return tier;
    }

    public String getGamemode() {
        return gamemode;
    }

    public String getRegion() {
        return region;
    }

    public int getTierLevel() {
        return tierLevel;
    }

    public int getColor() {
        return getTierColor(tier);
    }

    /**
     * Joins the bracketed tier, the gamemode and the region with single spaces, skipping each part
     * that is disabled, null, UNRANKED or UNKNOWN. For example, HT3, Sword and NA with every flag
     * on give "[HT3] Sword NA", and with only the region flag on give "NA".
     */
    public String getDisplayText(boolean showTier, boolean showGamemode, boolean showRegion) {
        StringBuilder sb = new StringBuilder();
        
        if (showTier && tier != null && !tier.equals("UNRANKED")) {
            sb.append("[").append(tier).append("]");
        }
        
        if (showGamemode && gamemode != null && !gamemode.equals("UNKNOWN")) {
            if (sb.length() > 0) sb.append(" ");
            sb.append(gamemode);
        }
        
        if (showRegion && region != null && !region.equals("UNKNOWN")) {
            if (sb.length() > 0) sb.append(" ");
            sb.append(region);
        }
        
        return sb.toString();
    }

    public String getDisplayTextWithIcon(boolean showIcon, boolean showTier, boolean showGamemode, boolean showRegion) {
        StringBuilder sb = new StringBuilder();
        
        if (showTier && tier != null && !tier.equals("UNRANKED")) {
            sb.append("[").append(tier).append("]");
        }
        
        if (showGamemode && gamemode != null && !gamemode.equals("UNKNOWN")) {
            if (sb.length() > 0) sb.append(" ");
            sb.append(gamemode);
        }
        
        if (showRegion && region != null && !region.equals("UNKNOWN")) {
            if (sb.length() > 0) sb.append(" ");
            sb.append(region);
        }
        
        return sb.toString();
    }

    /**
     * Matches the HT and LT labels 1 to 5 case-insensitively. Null or any other label gives
     * 0xFFFFFF.
     */
    private static int getTierColor(String tier) {
        if (tier == null) return 0xFFFFFF;
        
        return switch (tier.toUpperCase()) {
            case "HT1" -> 0xFFFF00;
            case "LT1" -> 0xFCFC60;
            case "HT2" -> 0xBABABA;
            case "LT2" -> 0xC7C7C7;
            case "HT3" -> 0xD6A740;
            case "LT3" -> 0xAB7132;
            case "HT4" -> 0xE897D2;
            case "LT4" -> 0xBF7EAA;
            case "HT5" -> 0xB970CC;
            case "LT5" -> 0xBF95CC;
            default -> 0xFFFFFF;
        };
    }
}
