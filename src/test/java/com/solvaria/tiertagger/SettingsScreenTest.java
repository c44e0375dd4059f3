/*
 * Drives the settings screen by clicking screen coordinates and reads the results from the printed
 * screen and the saved config. All the steps share one session, so each change stays in force for
 * the steps after it until the reset click restores the defaults.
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

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The animated settings screen, used by clicks; the changes show in the next nametag. */
class SettingsScreenTest {
    @TempDir
    Path gameDir;

    @Test
    void settingsChangeByClicksAndShowInTheNextNametag() throws Exception {
        HostSession host = HostSession.start(gameDir, NO_SERVICE, null, CACHE);
        host.run("join Tester", "key U", "tick 6");
        String mace = getIconGlyph("mace");
        // The preview shows the own player Steve with Mace LT3 on both sides of the name.
        assertTrue(host.run("screen").contains("text \"" + mace + " LT3 | Steve [NA] | " + mace + " LT3\""), "nametag preview");

        // x 340 falls inside the Gamemode Filter tab (270..410) and hides the nametag toggles; x
        // 200 falls inside the first tab (125..265) and brings them back.
        String filterTab = host.run("click 340 36", "screen");
        assertTrue(filterTab.contains("DropdownSelector [215,80 250x20] \"Highest Tier\""));
        assertFalse(filterTab.contains("Show Icons"));
        assertTrue(host.run("click 200 36", "screen").contains("\"Show Icons\""));

        // 300,260 lies inside the Show Icons switch (215..465 by 250..270).
        host.run("click 300 260");
        assertFalse(host.config().get("showIcon").getAsBoolean());

        // The first click opens the side dropdown at y 150..170; the second picks LEFT, which also
        // removes the per-side option from the screen.
        host.run("click 300 160", "click 480 155");
        assertEquals("LEFT", host.config().get("displaySide").getAsString());
        assertFalse(host.run("screen").contains("Different Tiers Per Side"));

        host.run("click 300 90", "click 480 105");
        assertEquals(2, host.config().get("tierDisplayCount").getAsInt());
        // showIcon is still off from the earlier click, so the two-tier nametag has no glyphs.
        assertEquals("LT1 HT3 | Tester [EU]", host.run("nametag Tester").strip());

        // The click at 380,505 has to rewrite the file with the defaults.
        host.run("click 380 505");
        JsonObject reset = host.config();
        assertTrue(reset.get("showIcon").getAsBoolean());
        assertEquals("BOTH", reset.get("displaySide").getAsString());
        assertEquals(1, reset.get("tierDisplayCount").getAsInt());

        // The toggle at y 230 turns on differentTiersPerSide; 590,505 closes the screen, and the
        // value stays saved.
        host.run("click 300 230", "click 590 505");
        assertEquals("no screen open\n", host.run("screen"));
        assertTrue(host.config().get("differentTiersPerSide").getAsBoolean());
    }
}
