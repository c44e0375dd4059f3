package com.solvaria.tiertagger.render;

import com.mojang.blaze3d.systems.RenderSystem;

import net.minecraft.class_286;
import net.minecraft.class_287;
import net.minecraft.class_289;
import net.minecraft.class_290;
import net.minecraft.class_293;
import net.minecraft.class_2960;
import net.minecraft.class_4587;
import net.minecraft.class_757;

import org.joml.Matrix4f;

/**
 * Renderiza ícones de gamemodes acima do nick do jogador
 */
public class GamemodeIconRenderer {
    
    // Tamanho do ícone em pixels do mundo
    private static final int ICON_SIZE = 8;  // Tamanho padrão
    
    /**
     * Renderiza um ícone de gamemode no mundo acima do jogador
     * @param matrices O MatrixStack para transformações
     * @param gamemode O nome da gamemode (smp, uhc, axe, etc)
     * @param x Coordenada X offset
     * @param y Coordenada Y offset
     * @param size Tamanho do ícone
     */
    public static void renderIconInWorld(class_4587 matrices, String gamemode, float x, float y, int size) {
        // Unknown modes return before any render state is changed, so nothing is drawn and
        // blending is left untouched.
        if (gamemode == null) return;
        
        // Obtém a textura do ícone
        class_2960 iconTexture = getIconTexture(gamemode);
        if (iconTexture == null) return;
        
        try {
            // Configura renderização com blend transparente
            RenderSystem.enableBlend();
            RenderSystem.defaultBlendFunc();
            // Blending and the default blend function must be set before drawing so transparent
            // texture pixels do not cover what lies behind the icon.
            RenderSystem.setShader(class_757::method_34542);
            RenderSystem.setShaderTexture(0, iconTexture);
            RenderSystem.setShaderColor(1.0f, 1.0f, 1.0f, 1.0f);
            
            Matrix4f matrix = matrices.method_23760().method_23761();
            
            // Cria quad para o ícone
            class_287 buffer = class_289.method_1348().method_60827(
                    class_293.class_5596.field_27382, class_290.field_1585);
            
            // Define os vértices do quad
            buffer.method_22918(matrix, x, y + size, 0).method_22913(0f, 1f);
            buffer.method_22918(matrix, x + size, y + size, 0).method_22913(1f, 1f);
            buffer.method_22918(matrix, x + size, y, 0).method_22913(1f, 0f);
            buffer.method_22918(matrix, x, y, 0).method_22913(0f, 0f);
            
            // Desenha o quad
            class_286.method_43433(buffer.method_60800());
            
            // Restaura estado
            RenderSystem.disableBlend();
            
        } catch (Exception e) {
            // The error is logged and swallowed so a failed icon does not abort the rest of the
            // frame's rendering.
            System.err.println("[TierTagger] ERROR rendering icon: " + e.getMessage());
            e.printStackTrace();
        }
    }
    
    /**
     * Obtém o identificador da textura para uma gamemode
     * @param gamemode slug da gamemode
     * @return Identifier para a textura, ou null se não encontrado
     */
    private static class_2960 getIconTexture(String gamemode) {
        if (gamemode == null) return null;
        
        // Keys must match GamemodeIconGlyph. For example, "Diamond Pot" resolves to
        // tiertagger:gamemode/potion.
        String path = switch (gamemode.toLowerCase()) {
            case "sword" -> "gamemode/sword";
            case "crystal" -> "gamemode/crystal";
            case "axe" -> "gamemode/axe";
            case "mace" -> "gamemode/mace";
            case "nethpot" -> "gamemode/nethpot";
            case "potion", "diamond pot" -> "gamemode/potion";
            case "smp" -> "gamemode/smp";
            case "uhc" -> "gamemode/uhc";
            default -> null;
        };
        
        return path != null ? class_2960.method_60655("tiertagger", path) : null;
    }
    
    /**
     * Retorna o tamanho do ícone em pixels do mundo
     */
    public static int getIconSize() {
        // renderIconInWorld takes its size from its parameter, not from this constant.
        return ICON_SIZE;
    }
}
