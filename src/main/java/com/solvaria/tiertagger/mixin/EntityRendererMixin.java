/*
 * Rewrites the value that getDisplayName returns on class_1657, so every caller of it gets the
 * player name decorated with tier data from TierDatabase, arranged as TierTaggerConfig says. The
 * injected method checks the config switches and the own-player case, then hands off to
 * buildNametagText. That method appends, in order, left tiers, a left region and separator, the
 * name, an end region, then a right separator, a right region and right tiers. Each tier fragment
 * comes from addTierToText or addTierToTextReversed, which look up data through
 * getTierForGamemode. Any exception is logged and the original name stays in place.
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

import net.minecraft.class_1657;
import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_5250;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Mixin to modify player nametag display
 */
@Mixin(class_1657.class)
public class EntityRendererMixin {
    
    /**
     * Injecting at RETURN with cancellable lets setReturnValue swap the result; every early return
     * leaves the original name untouched.
     */
    @Inject(method = "getDisplayName", at = @At("RETURN"), cancellable = true)
    private void modifyNametagDisplayName(CallbackInfoReturnable<class_2561> cir) {
        try {
            class_1657 player = (class_1657) (Object) this;
            TierTaggerConfig config = TierTaggerClient.getConfig();
            
            // Check if tiers are hidden for all players
            if (config.isHideAllTiers()) {
                return;
            }
            
            // Check if nametag display is enabled
            if (!config.isShowInNametag()) {
                return;
            }
            
            // This name is the key for every database lookup below and is also compared with the
            // local player's name to detect self.
            String playerName = player.method_7334().getName();
            class_310 client = class_310.method_1551();
            
            // Check if it's our own player and config says to hide
            if (!config.isShowOwnTier() && client.field_1724 != null && 
                playerName.equals(client.field_1724.method_5477().getString())) {
                return;
            }
            
            class_2561 originalName = cir.getReturnValue();
            // A null original name is replaced by plain text built from the player name.
            class_2561 nameText = (originalName != null) ? originalName : class_2561.method_43470(playerName);
            
            // Build the enhanced nametag with tier and region display
            class_5250 newName = buildNametagText(playerName, nameText, config);
            if (newName != null) {
                cir.setReturnValue(newName);
            }
        } catch (Exception e) {
            TierTaggerClient.LOGGER.error("Error modifying nametag", e);
        }
    }
    
    private class_5250 buildNametagText(String playerName, class_2561 nameText, TierTaggerConfig config) {
        // Starts empty; text is appended in place, so the order of the blocks below is the order
        // on screen.
        class_5250 result = class_2561.method_43473();
        
        String displaySide = config.getDisplaySide(); // LEFT, RIGHT, or BOTH
        int tierCount = config.getTierDisplayCount(); // 1, 2, or -1 (ALL)
        boolean differentPerSide = config.isDifferentTiersPerSide();
        String regionPosition = config.getRegionPosition(); // LEFT, RIGHT, or END
        
        // Get player region
        String region = getPlayerRegion(playerName);
        
        // LEFT SIDE (only if enabled)
        if (displaySide.equals("LEFT") || displaySide.equals("BOTH")) {
            // Build left side tiers
            class_5250 leftTiers = class_2561.method_43473();
            
            // Per-side gamemodes apply only when displaySide is BOTH; LEFT alone always uses the
            // selected gamemode plus the one after it.
            if (differentPerSide && displaySide.equals("BOTH")) {
                // Different tiers on left side
                if (tierCount == -1) {
                    // Fixed left-side gamemodes
                    String[] leftGamemodes = {"SWORD", "CRYSTAL", "AXE", "MACE"};
                    for (String gm : leftGamemodes) {
                        addTierToText(leftTiers, playerName, gm, config, false);
                    }
                } else {
                    // Left side configured slot 1 and 2
                    addTierToText(leftTiers, playerName, config.getLeftGamemode1(), config, false);
                    if (tierCount >= 2) {
                        addTierToText(leftTiers, playerName, config.getLeftGamemode2(), config, false);
                    }
                }
            } else {
                // Same tiers config
                addTierToText(leftTiers, playerName, config.getSelectedGamemode(), config, false);
                // Example: with SWORD selected, a count of 2 gives SWORD then CRYSTAL. A count of
                // -1 also gives just those two, not every mode.
                if (tierCount >= 2 || tierCount == -1) {
                    String nextGamemode = getNextGamemode(config.getSelectedGamemode());
                    addTierToText(leftTiers, playerName, nextGamemode, config, false);
                }
            }
            
            // Add left tiers if any
            if (!leftTiers.getString().isEmpty()) {
                result.method_10852(leftTiers);
                
                // Add region on left if configured
                if (regionPosition.equals("LEFT") && config.isShowRegion() && region != null) {
                    result.method_10852(class_2561.method_43470("[" + region + "] ")
                        .method_27694(style -> style.method_36139(0xAAAAAA)));
                }
                
                // Add separator if enabled
                if (config.isShowSeparators()) {
                    result.method_10852(class_2561.method_43470("| ")
                        .method_27694(style -> style.method_36139(0xAAAAAA)));
                }
            }
        }
        
        // Add player name (always visible)
        result.method_10852(nameText);
        
        // Region at END if configured
        if (regionPosition.equals("END") && config.isShowRegion() && region != null) {
            result.method_10852(class_2561.method_43470(" [" + region + "]")
                .method_27694(style -> style.method_36139(0xAAAAAA)));
        }
        
        // RIGHT SIDE (only if enabled)
        if (displaySide.equals("RIGHT") || displaySide.equals("BOTH")) {
            class_5250 rightTiers = class_2561.method_43473();
            // The same fixed list drives both the content check and the builder below, so the
            // separator matches what gets drawn.
            String[] rightGamemodes = {"NETHPOT", "POTION", "SMP", "UHC"};
            
            // Check if we have tiers to display
            boolean hasRightContent = false;
            // With BOTH but differentPerSide off, no branch here or in the builder runs, so the
            // right side can hold only a region. In the single-side case the check looks only at
            // the selected gamemode, not the next one.
            if (differentPerSide && displaySide.equals("BOTH")) {
                hasRightContent = tierCount == -1
                        ? Stream.of(rightGamemodes).anyMatch(gm -> getTierForGamemode(playerName, gm).isPresent())
                        : getTierForGamemode(playerName, config.getRightGamemode1()).isPresent()
                            || (tierCount >= 2 && getTierForGamemode(playerName, config.getRightGamemode2()).isPresent());
            } else if (!displaySide.equals("BOTH")) {
                hasRightContent = getTierForGamemode(playerName, config.getSelectedGamemode()).isPresent();
            }
            
            // Add separator before right tiers if shown
            if (hasRightContent && config.isShowSeparators()) {
                rightTiers.method_10852(class_2561.method_43470(" | ")
                    .method_27694(style -> style.method_36139(0xAAAAAA)));
            }
            
            // Add region on right if configured
            if (regionPosition.equals("RIGHT") && config.isShowRegion() && region != null) {
                rightTiers.method_10852(class_2561.method_43470("[" + region + "] ")
                    .method_27694(style -> style.method_36139(0xAAAAAA)));
            }
            
            // Build right side tiers
            if (differentPerSide && displaySide.equals("BOTH")) {
                if (tierCount == -1) {
                    // Fixed right-side gamemodes
                    for (String gm : rightGamemodes) {
                        addTierToTextReversed(rightTiers, playerName, gm, config, false);
                    }
                } else {
                    // Right side configured slot 1 and 2
                    addTierToTextReversed(rightTiers, playerName, config.getRightGamemode1(), config, false);
                    if (tierCount >= 2) {
                        addTierToTextReversed(rightTiers, playerName, config.getRightGamemode2(), config, false);
                    }
                }
            } else if (!displaySide.equals("BOTH")) {
                // Same tiers config - selected gamemode, then the next one
                addTierToTextReversed(rightTiers, playerName, config.getSelectedGamemode(), config, false);
                if (tierCount >= 2 || tierCount == -1) {
                    String nextGamemode = getNextGamemode(config.getSelectedGamemode());
                    addTierToTextReversed(rightTiers, playerName, nextGamemode, config, false);
                }
            }
            
            // Add right tiers if any
            if (!rightTiers.getString().isEmpty()) {
                result.method_10852(rightTiers);
            }
        }
        
        return result;
    }
    
    /**
     * Appends nothing when the player has no entry for the mode. Otherwise it writes the icon, a
     * space only if a tier follows, then the tier in its own colour and a trailing space, giving
     * for example "icon tier " per mode.
     */
    private void addTierToText(class_5250 text, String playerName, String gamemodeStr, 
                               TierTaggerConfig config, boolean showRegion) {
        Optional<TierData> tierOpt = getTierForGamemode(playerName, gamemodeStr);
        
        if (tierOpt.isEmpty()) {
            return;
        }
        
        TierData tierData = tierOpt.get();
        
        // Add icon if enabled
        if (config.isShowIcon()) {
            // The icon comes from the entry's own gamemode, not from gamemodeStr, so a HIGHEST
            // lookup shows the icon of the mode that entry belongs to. An empty glyph adds
            // nothing, not even the space.
            String icon = GamemodeIconGlyph.getIconGlyph(tierData.getGamemode());
            if (!icon.isEmpty()) {
                text.method_10852(class_2561.method_43470(icon)
                    .method_27694(style -> style.method_36139(0xFFFFFF)));
                
                // Add space after icon only if tier is shown
                if (config.isShowTier()) {
                    text.method_10852(class_2561.method_43470(" ")
                        .method_27694(style -> style.method_36139(0xFFFFFF)));
                }
            }
        }
        
        // Add tier if enabled
        if (config.isShowTier()) {
            text.method_10852(class_2561.method_43470(tierData.getTier())
                .method_27694(style -> style.method_36139(tierData.getColor())));
            
            // Add space after tier
            text.method_10852(class_2561.method_43470(" ")
                .method_27694(style -> style.method_36139(0xFFFFFF)));
        }
    }
    
    /**
     * Mirror of addTierToText for the right side: the tier comes first and the icon second. Here a
     * space follows the icon every time, so each fragment ends in a space.
     */
    private void addTierToTextReversed(class_5250 text, String playerName, String gamemodeStr, 
                                      TierTaggerConfig config, boolean showRegion) {
        Optional<TierData> tierOpt = getTierForGamemode(playerName, gamemodeStr);
        
        if (tierOpt.isEmpty()) {
            return;
        }
        
        TierData tierData = tierOpt.get();
        
        // Add tier first if enabled
        if (config.isShowTier()) {
            text.method_10852(class_2561.method_43470(tierData.getTier())
                .method_27694(style -> style.method_36139(tierData.getColor())));
            
            // Add space after tier
            text.method_10852(class_2561.method_43470(" ")
                .method_27694(style -> style.method_36139(0xFFFFFF)));
        }
        
        // Add icon if enabled
        if (config.isShowIcon()) {
            String icon = GamemodeIconGlyph.getIconGlyph(tierData.getGamemode());
            if (!icon.isEmpty()) {
                text.method_10852(class_2561.method_43470(icon)
                    .method_27694(style -> style.method_36139(0xFFFFFF)));
                
                // Add space after icon
                text.method_10852(class_2561.method_43470(" ")
                    .method_27694(style -> style.method_36139(0xFFFFFF)));
            }
        }
    }
    
    /**
     * The region is read only from the highest-tier entry. A null region and "UNKNOWN" both become
     * null, and every region branch treats null as "don't show".
     */
    private String getPlayerRegion(String playerName) {
        // Get region from the highest tier entry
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
     * Moves one step through a fixed cycle; UHC wraps round to HIGHEST, and any unknown string
     * also maps to HIGHEST. Example: UHC selected with a count of 2 shows UHC and then the highest
     * entry, which may be that same UHC tier again.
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
     * HIGHEST and ids that GameMode.fromId does not recognise both fall back to the player's
     * highest tier. The id is lowercased before lookup, so the config's upper-case names match.
     */
    private Optional<TierData> getTierForGamemode(String playerName, String selectedGamemode) {
        if ("HIGHEST".equals(selectedGamemode)) {
            return TierDatabase.getHighestTier(playerName);
        }
        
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
