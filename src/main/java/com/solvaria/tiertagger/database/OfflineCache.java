/*
 * Keeps a disk-backed map from usernames to player tier data in cache.json inside a tiertagger
 * folder of the config directory. initialize() creates that folder and loads every stored player
 * into memory; save() updates the map and rewrites the whole file on a new background thread,
 * while get() reads memory only. serialize and deserialize define the file layout: one object per
 * player holding a region and a tiers object keyed by GameMode enum names.
 */
package com.solvaria.tiertagger.database;

import com.solvaria.tiertagger.TierTaggerClient;
import com.solvaria.tiertagger.model.GameMode;
import com.solvaria.tiertagger.model.PlayerTierData;
import com.solvaria.tiertagger.model.TierData;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.concurrent.ConcurrentHashMap;

import net.fabricmc.loader.api.FabricLoader;

public class OfflineCache {
    private static final Path CACHE_FILE = FabricLoader.getInstance().getConfigDir().resolve("tiertagger/cache.json");
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();
    /**
     * Read by callers on any thread and iterated by the writer threads, which is why a concurrent
     * map is used.
     */
    private static final ConcurrentHashMap<String, PlayerTierData> cache = new ConcurrentHashMap<>();

    public static void initialize() {
        try {
            // Creating the folder here also lets the writes in save() succeed, since they do not
            // create it themselves.
            Files.createDirectories(CACHE_FILE.getParent());
            if (Files.exists(CACHE_FILE)) {
                String json = Files.readString(CACHE_FILE);
                JsonObject root = JsonParser.parseString(json).getAsJsonObject();
                // Keys from the file go in as written; get() lowercases its lookup, so only
                // lowercase keys are reachable.
                for (var e : root.entrySet()) {
                    cache.put(e.getKey(), deserialize(e.getKey(), e.getValue().getAsJsonObject()));
                }
                TierTaggerClient.LOGGER.info("Loaded {} cached players", cache.size());
            }
        } catch (Exception e) {
            TierTaggerClient.LOGGER.error("Failed to load cache", e);
        }
    }

    public static void save(String username, PlayerTierData data) {
        cache.put(username.toLowerCase(), data);
        // Each call starts its own thread; the class lock keeps two writes from interleaving, and
        // each write serializes the map as it stands when the lock is taken, so the last thread to
        // write leaves the newest state.
        new Thread(() -> {
            try {
                synchronized (OfflineCache.class) {
                    JsonObject root = new JsonObject();
                    cache.forEach((k, v) -> root.add(k, serialize(v)));
                    Files.writeString(CACHE_FILE, GSON.toJson(root));
                }
            } catch (Exception e) {
                TierTaggerClient.LOGGER.error("Failed to save cache", e);
            }
        }).start();
    }

    public static PlayerTierData get(String username) {
        return cache.get(username.toLowerCase());
    }

    /**
     * Empties memory and deletes the file; a failed delete is silently ignored.
     */
    public static void clear() {
        cache.clear();
        try {
            Files.deleteIfExists(CACHE_FILE);
        } catch (Exception ignored) {}
    }

    public static int size() {
        return cache.size();
    }

    private static JsonObject serialize(PlayerTierData data) {
        JsonObject obj = new JsonObject();
        obj.addProperty("region", data.getRegion());
        JsonObject tiers = new JsonObject();
        data.getAllTiers().forEach((mode, tier) -> {
            JsonObject t = new JsonObject();
            t.addProperty("tier", tier.getTier());
            t.addProperty("gamemode", tier.getGamemode());
            t.addProperty("level", tier.getTierLevel());
            // Keys use the enum's name(), which deserialize feeds to GameMode.valueOf to recover
            // the mode.
            tiers.add(mode.name(), t);
        });
        obj.add("tiers", tiers);
        return obj;
    }

    private static PlayerTierData deserialize(String username, JsonObject obj) {
        // A player entry without a region makes obj.get return null and throws here, which
        // initialize() catches.
        PlayerTierData data = new PlayerTierData(username, obj.get("region").getAsString());
        JsonObject tiers = obj.getAsJsonObject("tiers");
        // Per-tier failures are swallowed, so an unknown mode name or a missing field drops only
        // that tier, not the player.
        tiers.entrySet().forEach(e -> {
            try {
                GameMode mode = GameMode.valueOf(e.getKey());
                JsonObject t = e.getValue().getAsJsonObject();
                TierData tier = new TierData(
                    username,
                    t.get("tier").getAsString(),
                    t.get("gamemode").getAsString(),
                    data.getRegion(),
                    t.get("level").getAsInt()
                );
                data.addTier(mode, tier);
            } catch (Exception ignored) {}
        });
        return data;
    }
}
