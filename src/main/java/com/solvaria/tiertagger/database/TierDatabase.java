/*
 * Resolves a player's tier rankings through three layers: an in-memory map, the OfflineCache on
 * disk, and an HTTP GET against a ranking API whose base URL can be set through the tiertagger.api
 * system property. get() never waits on the network: on a miss it starts an async fetch, records
 * it in PENDING_REQUESTS so repeated calls during the fetch start no second request, and returns
 * null until a later call finds the stored result. The response's array of strings is parsed into
 * one TierData per recognised gamemode, each carrying a numeric level for ranking. initialize()
 * loads the disk layer and runs its body once.
 */
package com.solvaria.tiertagger.database;

import com.solvaria.tiertagger.TierTaggerClient;
import com.solvaria.tiertagger.model.GameMode;
import com.solvaria.tiertagger.model.PlayerTierData;
import com.solvaria.tiertagger.model.TierData;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.time.Duration;
import java.util.Optional;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ConcurrentHashMap;

public class TierDatabase {
    private static final String API_BASE = System.getProperty("tiertagger.api", "https://ranking-service.example/api/profile");

    /**
     * One shared client with a 10 second connect limit; each request also sets its own 10 second
     * overall timeout.
     */
    private static final HttpClient HTTP_CLIENT = HttpClient.newBuilder()
        .connectTimeout(Duration.ofSeconds(10))
        .build();

    private static final Gson GSON = new Gson();
    private static final ConcurrentHashMap<String, PlayerTierData> CACHE = new ConcurrentHashMap<>();
    private static final ConcurrentHashMap<String, CompletableFuture<PlayerTierData>> PENDING_REQUESTS = new ConcurrentHashMap<>();

    /**
     * Makes a second initialize() call return at once, so the disk cache is read only once.
     */
    private static volatile boolean initialized = false;

    public static void initialize() {
        if (initialized) return;
        initialized = true;

        OfflineCache.initialize();

        TierTaggerClient.LOGGER.info("=== TierDatabase initialized with per-player API calls ===");
        TierTaggerClient.LOGGER.info("API Base URL: {}", API_BASE);
    }

    /**
     * Clears memory only; the disk cache is kept, so the next get() refills from OfflineCache
     * instead of the network.
     */
    public static void refresh() {
        CACHE.clear();
        TierTaggerClient.LOGGER.info("Cache cleared");
    }

    public static PlayerTierData get(String username) {
        if (username == null) return null;

        // Lowercasing makes "Steve" and "steve" share one entry and one pending request.
        String lowerUsername = username.toLowerCase();

        PlayerTierData cached = CACHE.get(lowerUsername);
        if (cached != null) {
            return cached;
        }

        // A disk hit is copied into memory so later calls skip the OfflineCache lookup.
        PlayerTierData offline = OfflineCache.get(lowerUsername);
        if (offline != null) {
            CACHE.put(lowerUsername, offline);
            return offline;
        }

        if (PENDING_REQUESTS.containsKey(lowerUsername)) {
            return null;
        }

        TierTaggerClient.LOGGER.info("Fetching: {}", username);
        // supplyAsync runs the blocking fetch on the common ForkJoinPool, so this thread returns
        // at once.
        CompletableFuture<PlayerTierData> future = CompletableFuture.supplyAsync(() -> fetchPlayerData(lowerUsername));
        PENDING_REQUESTS.put(lowerUsername, future);

        // The callbacks are attached after the put above, so their remove always follows the
        // insertion even if the fetch has already finished.
        future.thenAccept(data -> {
            PENDING_REQUESTS.remove(lowerUsername);
            // A null result (404, HTTP error, bad body or no tiers) is not cached, so the next
            // get() for that name tries the network again.
            if (data != null) {
                CACHE.put(lowerUsername, data);
                OfflineCache.save(lowerUsername, data);
                TierTaggerClient.LOGGER.info("✓ Cached {} - {} tiers", username, data.getTierCount());
            }
        }).exceptionally(e -> {
            PENDING_REQUESTS.remove(lowerUsername);
            TierTaggerClient.LOGGER.warn("✗ Failed: {}", username);
            return null;
        });

        return null;
    }

    /**
     * Inherits get()'s non-blocking behaviour: empty while a fetch is pending as well as when the
     * player has no data.
     */
    public static Optional<TierData> getTier(String username, GameMode gamemode) {
        PlayerTierData playerData = get(username);
        if (playerData == null) return Optional.empty();
        return playerData.getTier(gamemode);
    }

    public static Optional<TierData> getHighestTier(String username) {
        PlayerTierData playerData = get(username);
        if (playerData == null) return Optional.empty();
        return playerData.getHighestTier();
    }

    public static Optional<PlayerTierData> getPlayerTiers(String username) {
        return Optional.ofNullable(get(username));
    }

    /**
     * Builds base + "/" + username + "/rankings" and returns parsed data only for status 200;
     * every other status or exception is logged and gives null.
     */
    private static PlayerTierData fetchPlayerData(String username) {
        try {
            String url = API_BASE + "/" + username + "/rankings";

            TierTaggerClient.LOGGER.info("→ Fetching from: {}", url);

            HttpRequest request = HttpRequest.newBuilder()
                .uri(URI.create(url))
                .timeout(Duration.ofSeconds(10))
                .GET()
                .build();

            // Blocks the pool thread until the response arrives or the request timeout expires.
            HttpResponse<String> response = HTTP_CLIENT.send(request, HttpResponse.BodyHandlers.ofString());

            TierTaggerClient.LOGGER.info("← Response status: {} for {}", response.statusCode(), username);

            if (response.statusCode() == 200) {
                TierTaggerClient.LOGGER.info("← Response body: {}", response.body());
                return parsePlayerData(username, response.body());
            } else if (response.statusCode() == 404) {
                TierTaggerClient.LOGGER.info("Player {} not found in rankings (404)", username);
                return null;
            } else {
                TierTaggerClient.LOGGER.warn("Failed to fetch tier for {}: HTTP {}", username, response.statusCode());
                return null;
            }

        } catch (Exception e) {
            TierTaggerClient.LOGGER.error("Error fetching tier for {}: {}", username, e.getMessage(), e);
            return null;
        }
    }

    /**
     * Returns null when the body has no "tiers" array or when no entry yields both a tier code and
     * a gamemode; a missing region becomes "UNKNOWN".
     */
    private static PlayerTierData parsePlayerData(String username, String json) {
        try {
            TierTaggerClient.LOGGER.info("Parsing JSON for {}: {}", username, json);
            JsonObject root = JsonParser.parseString(json).getAsJsonObject();

            String region = getStringOrDefault(root, "region", "UNKNOWN");
            TierTaggerClient.LOGGER.info("Region: {}", region);

            PlayerTierData playerData = new PlayerTierData(username, region);

            // "tiers" is expected to be an array of strings, each naming a tier and a gamemode
            if (!root.has("tiers") || !root.get("tiers").isJsonArray()) {
                TierTaggerClient.LOGGER.warn("No tiers array found for {}", username);
                return null;
            }

            JsonArray tiersArray = root.getAsJsonArray("tiers");
            TierTaggerClient.LOGGER.info("Found {} tier entries", tiersArray.size());

            for (JsonElement tierElement : tiersArray) {
                // Objects, arrays and JSON null inside the array are skipped; only primitive
                // values are read as strings.
                if (!tierElement.isJsonPrimitive()) continue;

                String tierString = tierElement.getAsString();
                TierTaggerClient.LOGGER.info("Processing tier string: {}", tierString);

                String tier = extractTier(tierString);
                GameMode gamemode = GameMode.fromTierString(tierString);

                TierTaggerClient.LOGGER.info("  → Extracted tier: {}, gamemode: {}", tier, gamemode);

                // Entries where fromTierString gives NONE or no tier code is found are dropped
                // silently.
                if (tier != null && gamemode != GameMode.NONE) {
                    int level = getTierLevel(tier);
                    // The stored gamemode string is the display name, while the map key is the
                    // enum itself.
                    TierData tierData = new TierData(username, tier, gamemode.getDisplayName(), region, level);
                    playerData.addTier(gamemode, tierData);
                    TierTaggerClient.LOGGER.info("  ✓ Added {} {} (level {})", gamemode.getDisplayName(), tier, level);
                }
            }

            if (playerData.hasTiers()) {
                TierTaggerClient.LOGGER.info("✓ Successfully parsed {} tiers for {}", playerData.getTierCount(), username);
                return playerData;
            } else {
                TierTaggerClient.LOGGER.warn("No valid tiers found for {}", username);
            }

        } catch (Exception e) {
            TierTaggerClient.LOGGER.error("Error parsing tier data for {}: {}", username, e.getMessage(), e);
        }

        return null;
    }

    /**
     * Checks codes in a fixed order and returns the first match, so a string holding both "HT2"
     * and "LT1" yields HT2; for "lt3_sword" the uppercase form "LT3_SWORD" yields LT3.
     */
    private static String extractTier(String tierString) {
        if (tierString == null) return null;

        String upper = tierString.toUpperCase();

        if (upper.contains("HT1")) return "HT1";
        if (upper.contains("HT2")) return "HT2";
        if (upper.contains("HT3")) return "HT3";
        if (upper.contains("HT4")) return "HT4";
        if (upper.contains("HT5")) return "HT5";
        if (upper.contains("LT1")) return "LT1";
        if (upper.contains("LT2")) return "LT2";
        if (upper.contains("LT3")) return "LT3";
        if (upper.contains("LT4")) return "LT4";
        if (upper.contains("LT5")) return "LT5";

        return null;
    }

    private static String extractGamemode(String tierString) {
        if (tierString == null) return "UNKNOWN";

        String lower = tierString.toLowerCase();

        if (lower.contains("sword")) return "Sword";
        if (lower.contains("crystal")) return "Crystal";
        if (lower.contains("axe")) return "Axe";
        if (lower.contains("mace")) return "Mace";
        if (lower.contains("diamond") || lower.contains("pot")) return "Diamond Pot";
        if (lower.contains("neth")) return "Nethpot";
        if (lower.contains("uhc")) return "UHC";
        if (lower.contains("smp")) return "SMP";

        return "UNKNOWN";
    }

    /**
     * Interleaves high and low tiers so levels sort across both: HTn gives 12 - 2n and LTn gives
     * 11 - 2n, so HT1 10, LT1 9, HT2 8, down to LT5 1; anything else gives 0.
     */
    private static int getTierLevel(String tier) {
        return switch (tier.toUpperCase()) {
            case "HT1" -> 10;
            case "HT2" -> 8;
            case "HT3" -> 6;
            case "HT4" -> 4;
            case "HT5" -> 2;
            case "LT1" -> 9;
            case "LT2" -> 7;
            case "LT3" -> 5;
            case "LT4" -> 3;
            case "LT5" -> 1;
            default -> 0;
        };
    }

    /**
     * A key holding an object, array or JSON null is not a primitive, so it falls back to the
     * default.
     */
    private static String getStringOrDefault(JsonObject obj, String key, String defaultValue) {
        if (obj.has(key) && obj.get(key).isJsonPrimitive()) {
            return obj.get(key).getAsString();
        }
        return defaultValue;
    }

    /**
     * Counts only players held in memory, not those still only on disk or pending.
     */
    public static int getPlayerCount() {
        return CACHE.size();
    }

    /**
     * Clearing PENDING_REQUESTS does not cancel fetches already running; their callbacks still
     * store results in memory and on disk.
     */
    public static void shutdown() {
        CACHE.clear();
        PENDING_REQUESTS.clear();
    }
}
