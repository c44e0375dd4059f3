/*
 * Runs the mod's features through a fresh HostSession on a temporary game dir: keys Y, U, H and R,
 * the mod menu entry and the cache command. Each test checks the host's printed output and the
 * config file the mod writes. Tests that need tiers seed the offline cache with HostSession.CACHE
 * and point lookups at NO_SERVICE, so Tester's tiers can only come from that cache. Every
 * assertion matches exact printed text, so any change to messages, widget bounds or labels has to
 * be made here as well.
 */
package com.solvaria.tiertagger;

import static com.solvaria.tiertagger.HostSession.CACHE;
import static com.solvaria.tiertagger.HostSession.NO_SERVICE;
import static com.solvaria.tiertagger.render.GamemodeIconGlyph.getIconGlyph;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.gson.JsonObject;

import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The keys, commands and start of the mod, through the stand-in host. */
class HostJobsTest {
    /**
     * Header the host prints for the open settings screen. The key U test and the mod menu test
     * both compare against it, which proves they open the same screen.
     */
    private static final String SETTINGS = "screen: ETL TierTagger Settings (TierTaggerConfigScreenAnimated)";

    /**
     * JUnit hands each test method a new empty directory, so every test starts with no config or
     * cache file.
     */
    @TempDir
    Path gameDir;

    @Test
    void startWritesTheDefaultConfigAndLoadsTheSavedOneNextTime() throws Exception {
        // The first start finds no config file, so it has to write the defaults that the next four
        // asserts read back.
        HostSession first = HostSession.start(gameDir, NO_SERVICE);
        JsonObject config = first.config();
        assertEquals("HIGHEST", config.get("selectedGamemode").getAsString());
        assertEquals("BOTH", config.get("displaySide").getAsString());
        assertEquals(1, config.get("tierDisplayCount").getAsInt());
        assertFalse(config.get("hideAllTiers").getAsBoolean());
        // This press flips hideAllTiers to true and saves it.
        first.run("key Y");

        // The second start on the same dir has to load that saved true, so its Y press flips the
        // value back and prints Visible; if it reloaded the defaults, the press would print Hidden
        // instead.
        HostSession second = HostSession.start(gameDir, NO_SERVICE);
        assertTrue(second.run("key Y").contains("Tiers: Visible"));
    }

    @Test
    void keyUOpensTheSettingsScreenWithItsTabsAndNametagControls() throws Exception {
        String screen = HostSession.start(gameDir, NO_SERVICE).run("key U", "screen");
        assertTrue(screen.contains(SETTINGS));
        // Each entry gives the widget class, its bounds as x,y width x height, and its label; the
        // three tabs stand 145 pixels apart (125, 270, 415).
        for (String widget : List.of("AnimatedTab [125,25 140x22] \"Nametag Settings\"", "AnimatedTab [270,25 140x22] \"Gamemode Filter\"",
                "AnimatedTab [415,25 140x22] \"Advanced\"", "DropdownSelector [215,80 250x20] \"1 Tier\"",
                "DropdownSelector [215,150 250x20] \"BOTH\"", "ToggleSwitch [215,250 250x20] \"Show Icons\"",
                "ToggleSwitch [215,280 250x20] \"Show Tier Text\"", "ToggleSwitch [215,310 250x20] \"Show in Nametag\"")) {
            assertTrue(screen.contains(widget), widget);
        }
    }

    @Test
    void keyHCyclesTheShownGamemodeAndSavesIt() throws Exception {
        HostSession host = HostSession.start(gameDir, NO_SERVICE);
        // From the default HIGHEST, one press moves the choice to SWORD and saves it; a second
        // press moves it to CRYSTAL.
        assertTrue(host.run("key H").contains("[action bar] [TierTagger] Showing: " + getIconGlyph("sword") + " Sword"));
        assertEquals("SWORD", host.config().get("selectedGamemode").getAsString());
        assertTrue(host.run("key H").contains("Showing: " + getIconGlyph("crystal") + " Crystal"));

        String last = "";
        // Seven more presses make nine in all, and those nine must bring the choice back to
        // HIGHEST in the file as well.
        for (int i = 0; i < 7; i++) {
            last = host.run("key H");
        }
        assertTrue(last.contains("Showing: Highest Tier"));
        assertEquals("HIGHEST", host.config().get("selectedGamemode").getAsString());
    }

    @Test
    void keyRDropsTheTierDataAndTheOfflineCacheServesItNext() throws Exception {
        // NO_SERVICE answers nothing, so after R drops the data, the LT1 Nethpot in the nametag
        // can only come from the cache.
        HostSession host = HostSession.start(gameDir, NO_SERVICE, null, CACHE);
        host.run("join Tester");
        assertTrue(host.run("key R").contains("[action bar] [TierTagger] Refreshing tier data..."));
        assertEquals(getIconGlyph("nethpot") + " LT1 | Tester [EU]", host.run("nametag Tester").strip());
    }

    @Test
    void keyYHidesAndShowsTiersInNametagsAndTabList() throws Exception {
        HostSession host = HostSession.start(gameDir, NO_SERVICE, null, CACHE);
        host.run("join Tester");
        // Hiding has to strip the tier from the nametag and from every tab list entry, leaving
        // only the bare names Steve and Tester.
        assertTrue(host.run("key Y").contains("[action bar] [TierTagger] Tiers: Hidden"));
        assertTrue(host.config().get("hideAllTiers").getAsBoolean());
        assertEquals("Tester\n", host.run("nametag Tester"));
        assertEquals("Steve\nTester\n", host.run("tab"));

        assertTrue(host.run("key Y").contains("Tiers: Visible"));
        assertEquals(getIconGlyph("nethpot") + " LT1 | Tester [EU]", host.run("nametag Tester").strip());
    }

    @Test
    void modMenuOpensTheSameSettingsScreen() throws Exception {
        assertTrue(HostSession.start(gameDir, NO_SERVICE).run("modmenu", "screen").contains(SETTINGS));
    }

    @Test
    void cacheInfoCountsTheCachedPlayersAndAMistypedCommandIsAnError() throws Exception {
        HostSession host = HostSession.start(gameDir, NO_SERVICE, null, CACHE);
        // CACHE holds two players; the bare command and an unknown subcommand both come back as
        // the host's error lines.
        assertTrue(host.run("/etl_cache info").contains("- Cached players: 2"));
        assertTrue(host.run("/etl_cache").startsWith("[error] Unknown or incomplete command"));
        assertTrue(host.run("/etl_cache list").startsWith("[error] Incorrect argument"));
    }
}
