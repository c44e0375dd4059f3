package com.solvaria.tiertagger.render;

/**
 * Gerencia os glifos Unicode para ícones de gamemodes
 * Alternativa ao sistema de textures - usa caracteres Unicode customizados
 */
public class GamemodeIconGlyph {
    
    // Unicode glyphs para cada gamemode (Private Use Area)
    // Esses caracteres devem ser mapeados para ícones em um resource pack
    private static final String SWORD_GLYPH = "\uE700";
    private static final String CRYSTAL_GLYPH = "\uE701";
    private static final String AXE_GLYPH = "\uE702";
    private static final String MACE_GLYPH = "\uE703";
    private static final String NETHPOT_GLYPH = "\uE704";
    private static final String POTION_GLYPH = "\uE705";
    private static final String SMP_GLYPH = "\uE706";
    private static final String UHC_GLYPH = "\uE707";
    
    /**
     * Obtém o glifo Unicode para uma gamemode
     * @param gamemode nome da gamemode (sword, crystal, axe, etc)
     * @return string com o caractere Unicode, ou string vazia se não encontrado
     */
    public static String getIconGlyph(String gamemode) {
        if (gamemode == null) return "";
        
        // Keys must stay in step with getIconTexture in GamemodeIconRenderer. Matching ignores
        // case, so "Diamond Pot" and "potion" both give the potion glyph.
        return switch (gamemode.toLowerCase()) {
            case "sword" -> SWORD_GLYPH;
            case "crystal" -> CRYSTAL_GLYPH;
            case "axe" -> AXE_GLYPH;
            case "mace" -> MACE_GLYPH;
            case "nethpot" -> NETHPOT_GLYPH;
            case "potion", "diamond pot" -> POTION_GLYPH;
            case "smp" -> SMP_GLYPH;
            case "uhc" -> UHC_GLYPH;
            // An unknown or null mode yields "", which TierRenderer reads as no icon and shows the
            // text alone.
            default -> "";
        };
    }
}
