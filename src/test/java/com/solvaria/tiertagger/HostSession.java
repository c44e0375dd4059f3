package com.solvaria.tiertagger;

import static org.junit.jupiter.api.Assertions.fail;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.function.Function;

import standin.launch.Launcher;
import standin.launch.RankingService;

/**
 * Drives the stand-in host in-process, as the README's start does: one host a session, with its own game dir.
 */
public final class HostSession {
    /** a local address where nothing answers */
    public static final String NO_SERVICE = "http://127.0.0.1:9/api/profile";
    /** config/tiertagger/cache.json as the mod writes it: Tester (highest LT1 Nethpot, EU) and the own player Steve */
    public static final String CACHE = """
            {"tester": {"region": "EU", "tiers": {
              "SWORD": {"tier": "HT3", "gamemode": "Sword", "level": 6},
              "CRYSTAL": {"tier": "LT2", "gamemode": "Crystal", "level": 7},
              "AXE": {"tier": "HT4", "gamemode": "Axe", "level": 4},
              "NETHPOT": {"tier": "LT1", "gamemode": "Nethpot", "level": 9},
              "POTION": {"tier": "HT2", "gamemode": "Potion", "level": 8}}},
             "steve": {"region": "NA", "tiers": {"MACE": {"tier": "LT3", "gamemode": "Mace", "level": 5}}}}
            """;
    /**
     * One ranking service for the whole JVM, shared by every test that calls service().
     */
    private static RankingService service;

    public final Path gameDir;
    private final Function<String, String> host;

    private HostSession(Path gameDir, Function<String, String> host) {
        this.gameDir = gameDir;
        this.host = host;
    }

    /** the stand-in ranking service's address, started once */
    public static synchronized String service() throws IOException {
        if (service == null) {
            service = RankingService.start();
        }
        return service.baseUrl();
    }

    public static HostSession start(Path gameDir, String api) throws Exception {
        // These properties are JVM-wide, so each start replaces the last session's values, and
        // they are set before Launcher.start. TierTaggerConfigTest shows the config loader finding
        // its dir through fabric.gameDir.
        System.setProperty("fabric.gameDir", gameDir.toString());
        System.setProperty("tiertagger.api", api);
        // Steve is the own player; CACHE's steve entry is what the tests expect for him.
        return new HostSession(gameDir, Launcher.start("Steve"));
    }

    /** starts with config/tiertagger.json and config/tiertagger/cache.json written first (either may be null) */
    public static HostSession start(Path gameDir, String api, String configJson, String cacheJson) throws Exception {
        // Made even when both are null, and made first because Files.writeString does not create
        // missing parent folders.
        Files.createDirectories(gameDir.resolve("config/tiertagger"));
        if (configJson != null) {
            Files.writeString(gameDir.resolve("config/tiertagger.json"), configJson);
        }
        if (cacheJson != null) {
            Files.writeString(gameDir.resolve("config/tiertagger/cache.json"), cacheJson);
        }
        return start(gameDir, api);
    }

    public String run(String... commands) {
        StringBuilder out = new StringBuilder();
        for (String command : commands) {
            // Outputs are joined in order, with nothing added between them.
            out.append(host.apply(command));
        }
        return out.toString();
    }

    /** runs COMMAND, ticking between tries, until its output holds EXPECTED */
    public String awaitOutput(String command, String expected) {
        // At most 50 tries with two ticks after each miss, so about 100 ticks before failing.
        for (int i = 0; i < 50; i++) {
            String out = run(command);
            if (out.contains(expected)) {
                return out;
            }
            run("tick 2");
        }
        // fail throws; the return only satisfies the compiler.
        return fail("\"" + command + "\" never printed \"" + expected + "\"");
    }

    public JsonObject config() throws IOException {
        // Reads the file on disk, so only what the mod has saved shows; throws if the file does
        // not exist.
        return JsonParser.parseString(Files.readString(gameDir.resolve("config/tiertagger.json"))).getAsJsonObject();
    }

    public Path cacheFile() {
        return gameDir.resolve("config/tiertagger/cache.json");
    }
}
