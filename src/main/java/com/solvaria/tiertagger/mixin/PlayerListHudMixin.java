/*
 * Hooks the return of getDisplayName on class_640 and rebuilds the display name of any player who
 * has stored tiers in TierDatabase. modifyDisplayName checks the config gates, then
 * buildNametagText assembles one class_5250 in this order: left tiers, an optional region, a
 * separator, the original name, an optional end region, then the right block. addTierToText and
 * addTierToTextReversed emit one gamemode's icon and tier in opposite orders. Both resolve the
 * tier through getTierForGamemode, which falls back to the player's highest tier. Config is read
 * fresh from TierTaggerClient on every call, and nothing is cached in the mixin.
 */
package com.solvaria.tiertagger.mixin;

import com.solvaria.tiertagger.TierTaggerClient;
import com.solvaria.tiertagger.config.TierTaggerConfig;
import com.solvaria.tiertagger.database.TierDatabase;
import com.solvaria.tiertagger.model.GameMode;
import com.solvaria.tiertagger.model.TierData;
import com.solvaria.tiertagger.render.GamemodeIconGlyph;

import java.util.Optional;
import java.util.stream.Stream;

import net.minecraft.class_2561;
import net.minecraft.class_5250;
import net.minecraft.class_640;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(class_640.class)
public class PlayerListHudMixin {
    
    /**
     * Runs after the target's getDisplayName has computed its value. cancellable = true is what
     * lets cir.setReturnValue replace that value, and any exception leaves the original name in
     * place.
     */
    @Inject(method = "getDisplayName", at = @At("RETURN"), cancellable = true)
    private void modifyDisplayName(CallbackInfoReturnable<class_2561> cir) {
        try {
            TierTaggerConfig config = TierTaggerClient.getConfig();
            
            if (config.isHideAllTiers()) {
                return;
            }
            
            if (!config.isShowInNametag()) {
                return;
            }
            
            // The mixin is merged into class_640 at runtime, so this is the target instance. The
            // cast goes through Object because the compiler sees PlayerListHudMixin as an
            // unrelated type.
            class_640 entry = (class_640) (Object) this;
            String playerName = entry.method_2966().getName();
            // Players with no stored tiers keep their original name, and nothing below is built.
            if (TierDatabase.getPlayerTiers(playerName).isEmpty()) {
                return;
            }
            class_2561 originalName = cir.getReturnValue();
            // A null original name falls back to a class_2561 made from the raw player name.
            class_2561 nameText = originalName != null ? originalName : class_2561.method_43470(playerName);

            class_5250 newName = buildNametagText(playerName, nameText, config);
            
            if (newName != null) {
                cir.setReturnValue(newName);
            }
        } catch (Exception e) {
            // Silently fail
        }
    }
    
    /**
     * displaySide decides which of the left and right blocks exist. A tierCount of -1 means every
     * gamemode in that side's fixed list; otherwise one or two gamemodes are used, the second only
     * when the count is at least 2.
     */
    private class_5250 buildNametagText(String playerName, class_2561 nameText, TierTaggerConfig config) {
        class_5250 result = class_2561.method_43473();
        
        String displaySide = config.getDisplaySide();
        int tierCount = config.getTierDisplayCount();
        boolean differentPerSide = config.isDifferentTiersPerSide();
        String regionPosition = config.getRegionPosition();
        
        // The region is taken from the highest tier entry and is null when absent or UNKNOWN. A
        // null region suppresses every region piece below.
        String region = getPlayerRegion(playerName);
        
        if (displaySide.equals("LEFT") || displaySide.equals("BOTH")) {
            class_5250 leftTiers = class_2561.method_43473();
            
            // With per-side tiers on BOTH, the left side uses SWORD, CRYSTAL, AXE and MACE when
            // tierCount is -1. Otherwise it uses leftGamemode1, plus leftGamemode2 when the count
            // is 2 or more.
            if (differentPerSide && displaySide.equals("BOTH")) {
                if (tierCount == -1) {
                    String[] leftGamemodes = {"SWORD", "CRYSTAL", "AXE", "MACE"};
                    for (String gm : leftGamemodes) {
                        addTierToText(leftTiers, playerName, gm, config, false);
                    }
                } else {
                    addTierToText(leftTiers, playerName, config.getLeftGamemode1(), config, false);
                    if (tierCount >= 2) {
                        addTierToText(leftTiers, playerName, config.getLeftGamemode2(), config, false);
                    }
                }
            } else {
                // Otherwise the left side shows the selected gamemode and, for a count of 2 or -1,
                // the next one in getNextGamemode's cycle. For example, MACE with a count of 2
                // shows MACE then NETHPOT.
                addTierToText(leftTiers, playerName, config.getSelectedGamemode(), config, false);
                
                if (tierCount >= 2 || tierCount == -1) {
                    String nextGamemode = getNextGamemode(config.getSelectedGamemode());
                    addTierToText(leftTiers, playerName, nextGamemode, config, false);
                }
            }
            
            // The region and separator are added only when some left tier produced text, so a
            // player with no matching tiers gets no leading separator.
            if (!leftTiers.getString().isEmpty()) {
                result.method_10852(leftTiers);
                
                if (regionPosition.equals("LEFT") && config.isShowRegion() && region != null) {
                    result.method_10852(class_2561.method_43470("[" + region + "] ")
                        .method_27694(s -> s.method_36139(0xAAAAAA)));
                }
                
                if (config.isShowSeparators()) {
                    result.method_10852(class_2561.method_43470("| ")
                        .method_27694(s -> s.method_36139(0xAAAAAA)));
                }
            }
        }
        
        result.method_10852(nameText);
        
        if (regionPosition.equals("END") && config.isShowRegion() && region != null) {
            result.method_10852(class_2561.method_43470(" [" + region + "]")
                .method_27694(s -> s.method_36139(0xAAAAAA)));
        }
        
        if (displaySide.equals("RIGHT") || displaySide.equals("BOTH")) {
            class_5250 rightTiers = class_2561.method_43473();
            String[] rightGamemodes = {"NETHPOT", "POTION", "SMP", "UHC"};
            
            // hasRightContent only decides whether the leading separator is drawn. It is computed
            // before any tier is added because the separator has to come first in rightTiers.
            boolean hasRightContent = false;
            if (differentPerSide && displaySide.equals("BOTH")) {
                hasRightContent = tierCount == -1
                        ? Stream.of(rightGamemodes).anyMatch(gm -> getTierForGamemode(playerName, gm).isPresent())
                        : getTierForGamemode(playerName, config.getRightGamemode1()).isPresent()
                            || (tierCount >= 2 && getTierForGamemode(playerName, config.getRightGamemode2()).isPresent());
            } else if (!displaySide.equals("BOTH")) {
                // With displaySide RIGHT, content depends only on whether the selected gamemode
                // has a tier.
                hasRightContent = getTierForGamemode(playerName, config.getSelectedGamemode()).isPresent();
            }
            
            if (hasRightContent && config.isShowSeparators()) {
                rightTiers.method_10852(class_2561.method_43470(" | ")
                    .method_27694(s -> s.method_36139(0xAAAAAA)));
            }
            
            if (regionPosition.equals("RIGHT") && config.isShowRegion() && region != null) {
                rightTiers.method_10852(class_2561.method_43470("[" + region + "] ")
                    .method_27694(s -> s.method_36139(0xAAAAAA)));
            }
            
            if (differentPerSide && displaySide.equals("BOTH")) {
                if (tierCount == -1) {
                    // The right side uses the reversed helper, so each tier label comes before its
                    // icon.
                    for (String gm : rightGamemodes) {
                        addTierToTextReversed(rightTiers, playerName, gm, config, false);
                    }
                } else {
                    addTierToTextReversed(rightTiers, playerName, config.getRightGamemode1(), config, false);
                    if (tierCount >= 2) {
                        addTierToTextReversed(rightTiers, playerName, config.getRightGamemode2(), config, false);
                    }
                }
            } else if (!displaySide.equals("BOTH")) {
                addTierToTextReversed(rightTiers, playerName, config.getSelectedGamemode(), config, false);
                
                if (tierCount >= 2 || tierCount == -1) {
                    String nextGamemode = getNextGamemode(config.getSelectedGamemode());
                    addTierToTextReversed(rightTiers, playerName, nextGamemode, config, false);
                }
            }
            
            // An empty right block is not added to result.
            if (!rightTiers.getString().isEmpty()) {
                result.method_10852(rightTiers);
            }
        }
        
        return result;
    }
    
    /**
     * Adds nothing when the player has no tier for this gamemode. The icon is taken from the
     * TierData's own gamemode string, so a HIGHEST fallback shows the icon of whichever mode was
     * highest. A space follows the icon only when a tier follows it, and the tier always gets a
     * trailing space.
     */
    private void addTierToText(class_5250 text, String playerName, String gamemodeStr, TierTaggerConfig config, boolean showRegion) {
        Optional<TierData> tierOpt = getTierForGamemode(playerName, gamemodeStr);
        
        if (tierOpt.isEmpty()) return;
        
        TierData tierData = tierOpt.get();
        
        if (config.isShowIcon()) {
            String icon = getGamemodeIcon(tierData.getGamemode());
            if (!icon.isEmpty()) {
                text.method_10852(class_2561.method_43470(icon)
                    .method_27694(s -> s.method_36139(0xFFFFFF)));
                if (config.isShowTier()) {
                    text.method_10852(class_2561.method_43470(" ")
                        .method_27694(s -> s.method_36139(0xFFFFFF)));
                }
            }
        }
        
        if (config.isShowTier()) {
            text.method_10852(class_2561.method_43470(tierData.getTier())
                .method_27694(s -> s.method_36139(tierData.getColor())));
            text.method_10852(class_2561.method_43470(" ")
                .method_27694(s -> s.method_36139(0xFFFFFF)));
        }
    }
    
    /**
     * Mirrors addTierToText with the tier first and the icon second. Here the icon always gets a
     * trailing space.
     */
    private void addTierToTextReversed(class_5250 text, String playerName, String gamemodeStr, TierTaggerConfig config, boolean showRegion) {
        Optional<TierData> tierOpt = getTierForGamemode(playerName, gamemodeStr);
        
        if (tierOpt.isEmpty()) return;
        
        TierData tierData = tierOpt.get();
        
        if (config.isShowTier()) {
            text.method_10852(class_2561.method_43470(tierData.getTier())
                .method_27694(s -> s.method_36139(tierData.getColor())));
            text.method_10852(class_2561.method_43470(" ")
                .method_27694(s -> s.method_36139(0xFFFFFF)));
        }
        
        if (config.isShowIcon()) {
            String icon = getGamemodeIcon(tierData.getGamemode());
            if (!icon.isEmpty()) {
                text.method_10852(class_2561.method_43470(icon)
                    .method_27694(s -> s.method_36139(0xFFFFFF)));
                text.method_10852(class_2561.method_43470(" ")
                    .method_27694(s -> s.method_36139(0xFFFFFF)));
            }
        }
    }
    
    /**
     * Returns null both when the player has no tiers and when the region is null or UNKNOWN, so
     * callers test for null only.
     */
    private String getPlayerRegion(String playerName) {
        Optional<TierData> tierOpt = TierDatabase.getHighestTier(playerName);
        if (tierOpt.isPresent()) {
            String region = tierOpt.get().getRegion();
            if (region != null && !region.equals("UNKNOWN")) {
                return region;
            }
        }
        return null;
    }
    
    /**
     * Steps through the string ids in a fixed cycle that ends back at HIGHEST, so UHC gives
     * HIGHEST. Any unknown input also gives HIGHEST.
     */
    private String getNextGamemode(String current) {
        return switch (current) {
            case "HIGHEST" -> "SWORD";
            case "SWORD" -> "CRYSTAL";
            case "CRYSTAL" -> "AXE";
            case "AXE" -> "MACE";
            case "MACE" -> "NETHPOT";
            case "NETHPOT" -> "POTION";
            case "POTION" -> "SMP";
            case "SMP" -> "UHC";
            case "UHC" -> "HIGHEST";
            default -> "HIGHEST";
        };
    }
    
    /**
     * Both HIGHEST and any id that GameMode.fromId cannot resolve return the overall highest tier
     * rather than empty, so an unrecognised config value still shows a tier.
     */
    private Optional<TierData> getTierForGamemode(String playerName, String selectedGamemode) {
        if ("HIGHEST".equals(selectedGamemode)) {
            return TierDatabase.getHighestTier(playerName);
        }
        
        // fromId applies its aliases first and then matches ids case-insensitively, so a config
        // value like SWORD resolves to GameMode.SWORD.
        Optional<GameMode> gameModeOpt = GameMode.fromId(selectedGamemode.toLowerCase());
        if (gameModeOpt.isEmpty()) {
            return TierDatabase.getHighestTier(playerName);
        }
        
        return TierDatabase.getTier(playerName, gameModeOpt.get());
    }
    
    private String getGamemodeIcon(String gamemode) {
        return GamemodeIconGlyph.getIconGlyph(gamemode);
    }
}
