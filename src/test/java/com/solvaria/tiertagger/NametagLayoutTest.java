/*
 * Checks the nametag string the mod builds for Tester from a config file written fresh before each
 * start, along with HostSession.CACHE. With an empty config the highest tier (LT1 Nethpot) stands
 * left of the name, a | separator follows, and [EU] comes after the name. Each test changes one or
 * a few keys and compares the stripped text exactly.
 */
package com.solvaria.tiertagger;

import static com.solvaria.tiertagger.HostSession.CACHE;
import static com.solvaria.tiertagger.HostSession.NO_SERVICE;
import static com.solvaria.tiertagger.render.GamemodeIconGlyph.getIconGlyph;
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** How the nametag mixin lays out tiers, region and separators; Tester's highest tier is LT1 Nethpot, region EU. */
class NametagLayoutTest {
    /**
     * Short glyph names keep the expected strings readable; each holds the icon string for one
     * gamemode.
     */
    private static final String S = getIconGlyph("sword");
    private static final String C = getIconGlyph("crystal");
    private static final String A = getIconGlyph("axe");
    private static final String N = getIconGlyph("nethpot");
    private static final String P = getIconGlyph("potion");
    private static final String M = getIconGlyph("mace");

    @TempDir
    Path gameDir;

    /**
     * Joining Tester gives the session a player whose nametag and tab entry can be queried.
     */
    private HostSession start(String config) throws Exception {
        HostSession host = HostSession.start(gameDir, NO_SERVICE, config, CACHE);
        host.run("join Tester");
        return host;
    }

    /**
     * strip() removes the surrounding whitespace the host prints, such as the trailing newline.
     */
    private String nametag(String config) throws Exception {
        return start(config).run("nametag Tester").strip();
    }

    @Test
    void displaySideDecidesWhereTheTiersStand() throws Exception {
        assertEquals(N + " LT1 | Tester [EU]", nametag("{}"));
        assertEquals(N + " LT1 | Tester [EU]", nametag("{\"displaySide\": \"LEFT\"}"));
        assertEquals("Tester [EU] | LT1 " + N, nametag("{\"displaySide\": \"RIGHT\"}"));
        // With differentTiersPerSide and one tier per side, both sides show the highest tier, so
        // LT1 appears twice.
        assertEquals(N + " LT1 | Tester [EU] | LT1 " + N, nametag("{\"differentTiersPerSide\": true}"));
    }

    @Test
    void displayCountShowsOneTwoOrAllTiers() throws Exception {
        assertEquals(N + " LT1 " + S + " HT3 | Tester [EU]", nametag("{\"tierDisplayCount\": 2}"));
        // A count of -1 yields the same two tiers here as a count of 2.
        assertEquals(N + " LT1 " + S + " HT3 | Tester [EU]", nametag("{\"tierDisplayCount\": -1}"));
        // Split across the sides, all five of Tester's tiers appear: Sword, Crystal and Axe on the
        // left, Nethpot and Potion on the right, where the tier text stands before the icon.
        assertEquals(S + " HT3 " + C + " LT2 " + A + " HT4 | Tester [EU] | LT1 " + N + " HT2 " + P,
                nametag("{\"tierDisplayCount\": -1, \"differentTiersPerSide\": true}"));
        // The named per-side gamemodes set both choice and order: left shows Sword then Axe, right
        // shows Potion then Nethpot.
        assertEquals(S + " HT3 " + A + " HT4 | Tester [EU] | HT2 " + P + " LT1 " + N,
                nametag("{\"tierDisplayCount\": 2, \"differentTiersPerSide\": true, \"leftGamemode1\": \"SWORD\","
                        + " \"leftGamemode2\": \"AXE\", \"rightGamemode1\": \"POTION\", \"rightGamemode2\": \"NETHPOT\"}"));
    }

    @Test
    void regionStandsWhereRegionPositionSays() throws Exception {
        // regionPosition moves [EU] to the tier side of the separator: after the tiers on the
        // left, before them on the right.
        assertEquals(N + " LT1 [EU] | Tester", nametag("{\"regionPosition\": \"LEFT\"}"));
        assertEquals("Tester | [EU] LT1 " + N, nametag("{\"regionPosition\": \"RIGHT\", \"displaySide\": \"RIGHT\"}"));
        assertEquals(N + " LT1 | Tester", nametag("{\"showRegion\": false}"));
    }

    @Test
    void iconsTierTextAndSeparatorsCanBeTurnedOff() throws Exception {
        assertEquals("LT1 | Tester [EU]", nametag("{\"showIcon\": false}"));
        // Without tier text, the space after the icon goes too, so the glyph touches the
        // separator; with both icon and text off, the separator disappears as well.
        assertEquals(N + "| Tester [EU]", nametag("{\"showTier\": false}"));
        assertEquals("Tester [EU]", nametag("{\"showIcon\": false, \"showTier\": false}"));
        assertEquals(N + " LT1 Tester [EU]", nametag("{\"showSeparators\": false}"));
    }

    @Test
    void theShownGamemodePicksTheTier() throws Exception {
        assertEquals(S + " HT3 | Tester [EU]", nametag("{\"selectedGamemode\": \"SWORD\"}"));
        // Tester has no Mace tier, so the tier part and its separator are dropped.
        assertEquals("Tester [EU]", nametag("{\"selectedGamemode\": \"MACE\"}"));
    }

    @Test
    void theOwnTierIsShownOrHidden() throws Exception {
        // The own player Steve has Mace LT3 in NA in the cache; with showOwnTier off, both the
        // tier and the region go.
        assertEquals(M + " LT3 | Steve [NA]", start("{}").run("nametag Steve").strip());
        assertEquals("Steve", start("{\"showOwnTier\": false}").run("nametag Steve").strip());
    }

    @Test
    void theTabListShowsTheSameLayoutForEachEntry() throws Exception {
        // Each tab entry reads name, region, separator, tier and icon, with a trailing space
        // before the newline; Steve is listed before Tester.
        assertEquals("Steve [NA] | LT3 " + M + " \nTester [EU] | LT1 " + N + " \n", start("{\"displaySide\": \"RIGHT\"}").run("tab"));
    }
}
