/*
 * Checks lookups against the ranking service from HostSession.service(), which every test shares,
 * and against the offline cache under the game dir. Lookups finish in the background: the first
 * /etl for a name answers that data is still loading. Most tests therefore poll with awaitOutput,
 * which ticks the host between tries until the expected header appears.
 */
package com.solvaria.tiertagger;

import static com.solvaria.tiertagger.HostSession.NO_SERVICE;
import static com.solvaria.tiertagger.render.GamemodeIconGlyph.getIconGlyph;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Tier lookups from the stand-in ranking service (stubs/src/main/resources/standin-rankings.json), and the offline cache. */
class TierLookupTest {
    @TempDir
    Path gameDir;

    @Test
    void lookupListsRegionHighestTierAndEachGamemodesTier() throws Exception {
        HostSession host = HostSession.start(gameDir, HostSession.service());
        // The first request only starts the fetch, so an error with the loading note comes before
        // the data.
        String first = host.run("/etl Alex");
        assertTrue(first.contains("[error] No tier data found for Alex") && first.contains("data is still loading"));

        String alex = host.awaitOutput("/etl Alex", "=== EGLU TierList - Alex ===");
        String nethpot = getIconGlyph("nethpot");
        // Each line holds icon, tier and gamemode, then the tier with its color code in braces;
        // the highest line repeats Nethpot LT1 after the star.
        for (String line : new String[] {"Region: NA", "★ Highest: " + nethpot + " LT1 (Nethpot)  {LT1=#FCFC60}",
                nethpot + " LT1 - Nethpot  {LT1=#FCFC60}", getIconGlyph("potion") + " HT2 - Potion  {HT2=#BABABA}",
                getIconGlyph("mace") + " LT3 - Mace  {LT3=#AB7132}", getIconGlyph("smp") + " HT5 - SMP  {HT5=#B970CC}",
                getIconGlyph("uhc") + " LT4 - UHC  {LT4=#BF7EAA}"}) {
            // The appended newline makes each expected text end a line, so a longer line that
            // merely starts with it does not match.
            assertTrue(alex.contains(line + "\n"), line);
        }

        // /etl without a name looks up the own player Steve.
        String own = host.awaitOutput("/etl", "=== EGLU TierList - Steve ===");
        assertTrue(own.contains(getIconGlyph("sword") + " HT3 - Sword  {HT3=#D6A740}"));
    }

    @Test
    void playersWithoutUsableTiersEndInNoTierData() throws Exception {
        HostSession host = HostSession.start(gameDir, HostSession.service());
        // Each name is looked up, given ten ticks, then looked up again; none yields tier data,
        // and the cache has to stay at zero players.
        for (String name : new String[] {"Nobody", "Jeb", "Dinnerbone"}) {
            host.run("/etl " + name, "tick 10");
            assertTrue(host.run("/etl " + name).startsWith("[error] No tier data found for " + name), name);
        }
        assertTrue(host.run("/etl_cache info").contains("- Cached players: 0"));
    }

    @Test
    void parsingRulesDecideGamemodeHighestTierAndRegion() throws Exception {
        HostSession host = HostSession.start(gameDir, HostSession.service());
        // The first profile prints no region line and has Potion HT1 as its highest tier; the
        // second has SMP HT2 as its highest and a line for each of the eight gamemodes.
        String notch = host.awaitOutput("/etl Notch", "=== EGLU TierList - Notch ===");
        assertFalse(notch.contains("Region:"));
        assertTrue(notch.contains("★ Highest: " + getIconGlyph("potion") + " HT1 (Potion)"));
        assertTrue(notch.contains(getIconGlyph("crystal") + " LT5 - Crystal"));

        String kiwi = host.awaitOutput("/etl Kiwi", "=== EGLU TierList - Kiwi ===");
        assertTrue(kiwi.contains("★ Highest: " + getIconGlyph("smp") + " HT2 (SMP)"));
        for (String gamemode : new String[] {"Sword", "Crystal", "Axe", "Mace", "Nethpot", "Potion", "SMP", "UHC"}) {
            assertTrue(kiwi.contains(" - " + gamemode + "  {"), gamemode);
        }
    }

    @Test
    void theOfflineCacheAnswersAtTheNextStartAndClears() throws Exception {
        // The first session fills the cache; the loop then waits up to 50 × 100 ms = 5 s for the
        // file to hold the lowercase key "alex", because the file can be written after the output
        // appears.
        HostSession.start(gameDir, HostSession.service()).awaitOutput("/etl Alex", "=== EGLU TierList - Alex ===");
        Path cacheFile = gameDir.resolve("config/tiertagger/cache.json");
        for (int i = 0; i < 50 && !(Files.exists(cacheFile) && Files.readString(cacheFile).contains("\"alex\"")); i++) {
            Thread.sleep(100);
        }

        // This start reaches no service, so Alex's data can only come from the cache file, which
        // holds that one player.
        HostSession offline = HostSession.start(gameDir, NO_SERVICE);
        assertTrue(offline.run("/etl Alex").contains("=== EGLU TierList - Alex ==="));
        assertTrue(offline.run("/etl_cache info").contains("- Cached players: 1"));
        assertTrue(offline.run("/etl_cache clear").contains("✓ Offline cache cleared"));
        // Clearing deletes the file itself, not only its entries.
        assertFalse(Files.exists(cacheFile));
        assertTrue(offline.run("/etl_cache info").contains("- Cached players: 0"));
    }

    @Test
    void lookedUpTiersShowInNametagsAndTheTabList() throws Exception {
        HostSession host = HostSession.start(gameDir, HostSession.service());
        host.run("join Alex");
        String shown = getIconGlyph("nethpot") + " LT1 | Alex [NA]";
        // The nametag changes once the fetch lands; the tab list then has to show the same text.
        host.awaitOutput("nametag Alex", shown);
        assertTrue(host.run("tab").contains(shown));
    }
}
