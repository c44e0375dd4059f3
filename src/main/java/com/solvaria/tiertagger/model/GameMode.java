/*
 * Defines a fixed set of gamemodes, each with a lowercase id, a display name, an icon string and a
 * class_124 color. NONE is a placeholder kept out of the valid list. fromId and fromTierString map
 * loose strings to a mode through ordered substring checks. next and previous cycle through the
 * non-NONE modes in declaration order.
 */
package com.solvaria.tiertagger.model;

import java.util.Arrays;
import java.util.List;
import java.util.Optional;

import net.minecraft.class_124;
import net.minecraft.class_2561;

public enum GameMode {
    SWORD("sword", "Sword", "\u2694", class_124.field_1075),
    CRYSTAL("crystal", "Crystal", "\uD83D\uDC8E", class_124.field_1076),
    AXE("axe", "Axe", "\uD83E\uDE93", class_124.field_1060),
    MACE("mace", "Mace", "\uD83D\uDD28", class_124.field_1080),
    NETHPOT("nethpot", "Nethpot", "\uD83D\uDD25", class_124.field_1079),
    POTION("potion", "Potion", "\uD83E\uDDEA", class_124.field_1061),
    SMP("smp", "SMP", "\uD83C\uDF0D", class_124.field_1054),
    UHC("uhc", "UHC", "\u2764", class_124.field_1061),
    NONE("none", "None", "\u2022", class_124.field_1068);
    
    private final String id;
    private final String displayName;
    private final String icon;
    private final class_124 color;
    
    GameMode(String id, String displayName, String icon, class_124 color) {
        this.id = id;
        this.displayName = displayName;
        this.icon = icon;
        this.color = color;
    }
    
    public String getId() {
        return id;
    }
    
    public String getDisplayName() {
        return displayName;
    }
    
    public String getIcon() {
        return icon;
    }
    
    public class_124 getColor() {
        return color;
    }
    
    public boolean isNone() {
        return this == NONE;
    }
    
    /**
     * With withIcon, the icon and a space come before the name, but NONE never gets an icon. Only
     * the display-name part is passed color.
     */
    public class_2561 asStyledText(boolean withIcon) {
        if (withIcon && !isNone()) {
            return class_2561.method_43470(icon + " ").method_10852(class_2561.method_43470(displayName).method_27692(color));
        }
        return class_2561.method_43470(displayName).method_27692(color);
    }
    
    /**
     * Null gives empty. The alias checks run before the exact id match and win over it: any id
     * containing vanilla gives CRYSTAL, and pot without neth gives POTION. So "nethpot" reaches
     * the exact match, while "potion" returns from the alias branch.
     */
    public static Optional<GameMode> fromId(String id) {
        if (id == null) return Optional.empty();
        String lowerCaseId = id.toLowerCase();
        
        // Handle common aliases or specific cases failing exact match
        if (lowerCaseId.contains("vanilla")) {
            return Optional.of(CRYSTAL);
        } else if (lowerCaseId.contains("pot") && !lowerCaseId.contains("neth")) {
            return Optional.of(POTION);
        } else if (lowerCaseId.contains("diamond") && lowerCaseId.contains("pot")) {
            return Optional.of(POTION);
        }
        
        return Arrays.stream(values())
            .filter(mode -> mode.id.equalsIgnoreCase(id))
            .findFirst();
    }
    
    /**
     * The first match wins, so order matters. neth is tested before pot, which makes "nethpot"
     * NETHPOT rather than POTION. Null or an unmatched string gives NONE.
     */
    public static GameMode fromTierString(String tierString) {
        if (tierString == null) return NONE;
        String lower = tierString.toLowerCase();
        
        if (lower.contains("neth")) return NETHPOT;
        if (lower.contains("sword")) return SWORD;
        if (lower.contains("crystal") || lower.contains("vanilla") || lower.contains("pvp")) return CRYSTAL;
        if (lower.contains("axe")) return AXE;
        if (lower.contains("mace")) return MACE;
        if (lower.contains("diamond") || lower.contains("pot") || lower.contains("potion")) return POTION;
        if (lower.contains("smp")) return SMP;
        if (lower.contains("uhc")) return UHC;
        
        return NONE;
    }
    
    /**
     * Keeps declaration order without NONE, giving eight modes. next and previous index into this
     * list.
     */
    public static List<GameMode> getValidModes() {
        return Arrays.stream(values())
            .filter(mode -> mode != NONE)
            .toList();
    }
    
    /**
     * Wraps around at the end: UHC at index 7 gives (7+1)%8 = 0, which is SWORD. NONE is not in
     * the list and maps to the first valid mode.
     */
    public GameMode next() {
        List<GameMode> validModes = getValidModes();
        int currentIndex = validModes.indexOf(this);
        if (currentIndex == -1) return validModes.get(0);
        return validModes.get((currentIndex + 1) % validModes.size());
    }
    
    /**
     * Adds the size before the modulo so index 0 wraps to the end: SWORD gives (0-1+8)%8 = 7,
     * which is UHC. NONE maps to the last valid mode.
     */
    public GameMode previous() {
        List<GameMode> validModes = getValidModes();
        int currentIndex = validModes.indexOf(this);
        if (currentIndex == -1) return validModes.get(validModes.size() - 1);
        return validModes.get((currentIndex - 1 + validModes.size()) % validModes.size());
    }
}
