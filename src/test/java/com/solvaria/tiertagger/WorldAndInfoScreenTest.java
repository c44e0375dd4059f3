/*
 * Checks what the host records for a frame drawn above Tester, a texture quad for the gamemode
 * icon and a colored line of tier text, under various settings. It then drives the per-player tier
 * screen that /etl_info opens through its buttons. Frame tests read tiers from HostSession.CACHE
 * with no service; the screen test uses the shared ranking service.
 */
package com.solvaria.tiertagger;

import static com.solvaria.tiertagger.HostSession.CACHE;
import static com.solvaria.tiertagger.HostSession.NO_SERVICE;
import static com.solvaria.tiertagger.render.GamemodeIconGlyph.getIconGlyph;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The gamemode icon and the tier text drawn above players, and the per-player tier screen. */
class WorldAndInfoScreenTest {
    @TempDir
    Path gameDir;

    /**
     * Each call starts a new session on the same dir and rewrites the config and the cache, so one
     * test can check several configs in turn.
     */
    private String frame(String config) throws Exception {
        HostSession host = HostSession.start(gameDir, NO_SERVICE, config, CACHE);
        host.run("join Tester");
        return host.run("frame");
    }

    @Test
    void theGamemodeIconIsDrawnAboveTheNametag() throws Exception {
        String frame = frame("{\"selectedGamemode\": \"SWORD\"}");
        assertTrue(frame.contains("quad tiertagger:textures/gamemode/sword.png at"));
        assertFalse(frame.contains("missing"));
        // Any one of these three settings removes the icon quad.
        assertFalse(frame("{\"showIcon\": false}").contains("quad"));
        assertFalse(frame("{\"showInNametag\": false}").contains("quad"));
        assertFalse(frame("{\"hideAllTiers\": true}").contains("quad"));
    }

    @Test
    void theTierTextAboveThePlayerFollowsTheSettings() throws Exception {
        // The text reads glyph, [tier], gamemode and region, then the tier's color; with icon and
        // gamemode off, only [LT1] EU remains, in LT1's color.
        assertTrue(frame("{\"selectedGamemode\": \"SWORD\"}").contains("text \"" + getIconGlyph("sword") + " [HT3] Sword EU\" #D6A740"));
        assertTrue(frame("{\"showIcon\": false, \"showGamemode\": false}").contains("text \"[LT1] EU\" #FCFC60"));
        assertFalse(frame("{\"showAboveNametag\": false}").contains("text \""));
        assertFalse(frame("{\"hideAllTiers\": true}").contains("text \""));
        // With showOwnTier off, Steve's Mace LT3 must not be drawn.
        assertFalse(frame("{\"showOwnTier\": false, \"showIcon\": false}").contains("LT3"));
    }

    @Test
    void tierInfoScreenShowsThePlayersTiersAndItsButtonsWork() throws Exception {
        HostSession host = HostSession.start(gameDir, HostSession.service());
        // The ten ticks give the lookup time to finish before the screen is read.
        String full = host.run("/etl_info Alex", "tick 10", "screen");
        assertTrue(full.contains("text \"EGLU TierList - Alex\""));
        assertTrue(full.contains("text \"Region: NA\""));
        assertTrue(full.contains("text \"★ Highest Tier: " + getIconGlyph("nethpot") + " [LT1] Nethpot\""));
        for (String gamemode : new String[] {"Mace", "Nethpot", "Potion", "SMP", "UHC"}) {
            // The gamemode names share one column at x 520.
            assertTrue(full.contains("text \"" + gamemode + "\" at 520,"), gamemode);
        }

        // After these two clicks the compact view is shown, and the button at 325,510 offers the
        // way back to Full View.
        String compact = host.run("click 480 515", "click 375 515", "screen");
        assertTrue(compact.contains("class_4185 [325,510 100x20] \"Full View\""));
        assertTrue(compact.contains("text \"" + getIconGlyph("potion") + " [HT2] Potion\""));

        assertEquals("no screen open\n", host.run("click 585 515", "screen"));
        // A player without usable tiers still gets the screen, with a no-data message.
        assertTrue(host.run("/etl_info Nobody", "tick 10", "screen").contains("text \"No tier data found for this player\""));
    }
}
