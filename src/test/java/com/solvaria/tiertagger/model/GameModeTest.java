/*
 * Checks two text-to-gamemode mappings: fromTierString finds the gamemode in a label such as LT1
 * Nethpot and gives NONE for no match or null, while fromId maps an id regardless of case to an
 * Optional that is empty for null or highest.
 */
package com.solvaria.tiertagger.model;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.Optional;

import org.junit.jupiter.api.Test;

class GameModeTest {

    @Test
    void tierStringsMapToTheirGamemodeCheckingNethBeforePot() {
        // Nethpot also contains pot, so the neth check has to come first or it would map to
        // POTION.
        assertEquals(GameMode.NETHPOT, GameMode.fromTierString("LT1 Nethpot"));
        assertEquals(GameMode.POTION, GameMode.fromTierString("HT2 Potion"));
        // Diamond Pot and Vanilla are aliases for POTION and CRYSTAL, and case is ignored, as
        // SWORD shows.
        assertEquals(GameMode.POTION, GameMode.fromTierString("HT1 Diamond Pot"));
        assertEquals(GameMode.CRYSTAL, GameMode.fromTierString("LT5 Vanilla"));
        assertEquals(GameMode.SWORD, GameMode.fromTierString("HT3 SWORD"));
        assertEquals(GameMode.UHC, GameMode.fromTierString("LT4 UHC"));
        assertEquals(GameMode.NONE, GameMode.fromTierString("Unranked"));
        assertEquals(GameMode.NONE, GameMode.fromTierString(null));
    }

    @Test
    void idsMapToGamemodesWithTheirPotAndVanillaAliases() {
        assertEquals(Optional.of(GameMode.SWORD), GameMode.fromId("SWORD"));
        assertEquals(Optional.of(GameMode.NETHPOT), GameMode.fromId("nethpot"));
        assertEquals(Optional.of(GameMode.POTION), GameMode.fromId("diamond pot"));
        assertEquals(Optional.of(GameMode.CRYSTAL), GameMode.fromId("vanilla"));
        assertEquals(Optional.empty(), GameMode.fromId("highest"));
        assertEquals(Optional.empty(), GameMode.fromId(null));
    }
}
