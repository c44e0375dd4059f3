/*
 * Holds one player's tiers keyed by GameMode, together with the username and region. It tracks the
 * entry with the largest tierLevel as entries are added.
 */
package com.solvaria.tiertagger.model;

import java.util.HashMap;
import java.util.Map;
import java.util.Optional;

public class PlayerTierData {
    private final String username;
    private final String region;
    private final Map<GameMode, TierData> tiers;
    private TierData highestTier;
    
    public PlayerTierData(String username, String region) {
        this.username = username;
        this.region = region;
        this.tiers = new HashMap<>();
    }
    
    /**
     * highestTier changes only on a strictly greater tierLevel, so on a tie the first-added entry
     * stays. Adding the same gamemode again replaces its map entry.
     */
    public void addTier(GameMode gamemode, TierData tierData) {
        tiers.put(gamemode, tierData);
        if (highestTier == null || tierData.getTierLevel() > highestTier.getTierLevel()) {
            highestTier = tierData;
        }
    }
    
    public Optional<TierData> getTier(GameMode gamemode) {
        return Optional.ofNullable(tiers.get(gamemode));
    }
    
    public Optional<TierData> getHighestTier() {
        return Optional.ofNullable(highestTier);
    }
    
    /**
     * Returns a shallow copy, so callers can change the map without affecting this object, but the
     * TierData instances are shared.
     */
    public Map<GameMode, TierData> getAllTiers() {
        return new HashMap<>(tiers);
    }
    
    public String getUsername() {
        return username;
    }
    
    public String getRegion() {
        return region;
    }
    
    public boolean hasTiers() {
        return !tiers.isEmpty();
    }
    
    public int getTierCount() {
        return tiers.size();
    }
}
