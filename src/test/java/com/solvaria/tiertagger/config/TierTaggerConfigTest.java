/*
 * Checks that TierTaggerConfig writes its file on the first load, keeps saved values through a
 * reload, and returns to the defaults on reset or on an empty or broken file. Both tests share one
 * static temp dir, which is set once as fabric.gameDir before any load.
 */
package com.solvaria.tiertagger.config;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class TierTaggerConfigTest {
    @TempDir
    static Path gameDir;

    @BeforeAll
    static void pointTheLoaderAtTheGameDir() {
        System.setProperty("fabric.gameDir", gameDir.toString());
    }

    @Test
    void loadSaveAndResetRoundTripThroughTheConfigFile() {
        TierTaggerConfig config = TierTaggerConfig.load();
        assertTrue(Files.exists(gameDir.resolve("config/tiertagger.json")));

        config.setDisplaySide("LEFT");
        config.setTierDisplayCount(-1);
        config.setHideAllTiers(true);
        config.setHudScale(1.5);
        config.save();

        TierTaggerConfig loaded = TierTaggerConfig.load();
        assertEquals("LEFT", loaded.getDisplaySide());
        assertEquals(-1, loaded.getTierDisplayCount());
        assertTrue(loaded.isHideAllTiers());
        assertEquals(1.5, loaded.getHudScale());

        loaded.resetToDefaults();
        // Reading the defaults back from a fresh load shows that resetToDefaults also saves.
        TierTaggerConfig reset = TierTaggerConfig.load();
        assertEquals("BOTH", reset.getDisplaySide());
        assertEquals(1, reset.getTierDisplayCount());
        assertFalse(reset.isHideAllTiers());
        assertEquals(1.0, reset.getHudScale());
    }

    @Test
    void anEmptyOrMalformedConfigFileLoadsTheDefaults() throws Exception {
        // Both an empty file and one cut off mid-value have to load as the defaults rather than
        // throw.
        for (String content : new String[] {"", "{\"displaySide\": "}) {
            Files.writeString(gameDir.resolve("config/tiertagger.json"), content);
            assertEquals("BOTH", TierTaggerConfig.load().getDisplaySide(), content);
        }
    }
}
