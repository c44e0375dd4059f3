package com.solvaria.tiertagger.render;

import com.solvaria.tiertagger.TierTaggerClient;
import com.solvaria.tiertagger.client.NametagIconRenderer;
import com.solvaria.tiertagger.config.TierTaggerConfig;
import com.solvaria.tiertagger.model.TierData;

import java.util.Optional;

import net.fabricmc.fabric.api.client.rendering.v1.WorldRenderContext;
import net.fabricmc.fabric.api.client.rendering.v1.WorldRenderEvents;
import net.minecraft.class_1657;
import net.minecraft.class_243;
import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_327;
import net.minecraft.class_4587;
import net.minecraft.class_4597;
import net.minecraft.class_898;

/**
 * Renders tier text above players in the world
 */
public class TierRenderer {

    public static void register() {
        // Runs after entities are drawn, so the text is layered over the players.
        WorldRenderEvents.AFTER_ENTITIES.register(TierRenderer::renderTiers);
    }

    /**
     * Renders the shown gamemode's tier above each player in the world
     */
    private static void renderTiers(WorldRenderContext context) {
        class_310 client = class_310.method_1551();
        // There is no world while in menus, so there is nothing to label.
        if (client.field_1687 == null) return;

        TierTaggerConfig config = TierTaggerClient.getConfig();
        if (!config.isShowAboveNametag() || config.isHideAllTiers()) return;

        class_4587 matrices = context.matrixStack();
        class_243 cameraPos = context.camera().method_19326();

        for (class_1657 player : client.field_1687.method_18456()) {
            // The local player is skipped unless showOwnTier is set.
            if (player == client.field_1724 && !config.isShowOwnTier()) {
                continue;
            }

            Optional<TierData> tierDataOpt = NametagIconRenderer.getTierForGamemode(
                    player.method_7334().getName(), config.getSelectedGamemode());
            // Players with no tier for the selected gamemode get no label.
            if (tierDataOpt.isEmpty()) continue;

            TierData tierData = tierDataOpt.get();
            String text = tierData.getDisplayText(config.isShowTier(), config.isShowGamemode(), config.isShowRegion());
            // The stack here is relative to the camera, so each player is placed by its offset
            // from the camera position.
            class_243 relativePos = player.method_19538().method_1020(cameraPos);

            // This push is paired with the pop below, so one player's translation never carries
            // over to the next.
            matrices.method_22903();
            matrices.method_22904(relativePos.field_1352, relativePos.field_1351, relativePos.field_1350);
            if (config.isShowIcon()) {
                render(matrices, context.consumers(), text, tierData.getColor(), player, client.method_1561(), 15728880,
                        config.getHudScale(), config.getHudOffsetX(), config.getHudOffsetY(), tierData.getGamemode());
            } else {
                // Without a gamemode the glyph lookup gets null and returns "", so only the text
                // is shown.
                render(matrices, context.consumers(), text, tierData.getColor(), player, client.method_1561(), 15728880,
                        config.getHudScale(), config.getHudOffsetX(), config.getHudOffsetY());
            }
            matrices.method_22909();
        }
    }
    
    /**
     * Renders tier text above a player's head
     */
    public static void render(class_4587 matrices, class_4597 vertexConsumers, String text, int color, 
                              class_1657 player, class_898 dispatcher, int light, double scale, 
                              int offsetX, int offsetY) {
        // Passing null means no glyph is added.
        render(matrices, vertexConsumers, text, color, player, dispatcher, light, scale, offsetX, offsetY, null);
    }
    
    /**
     * Renders tier text with optional gamemode icon glyph above player
     */
    public static void render(class_4587 matrices, class_4597 vertexConsumers, String text, int color, 
                              class_1657 player, class_898 dispatcher, int light, double scale, 
                              int offsetX, int offsetY, String gamemode) {
        matrices.method_22903();
        
        // Position above player's head with custom offsets
        // offsetX and offsetY are divided by 100 for fine-tuning
        double yOffset = player.method_17682() + 0.5 + (offsetY / 100.0);
        matrices.method_22904(offsetX / 100.0, yOffset, 0.0);
        
        // Rotate to face camera
        matrices.method_22907(dispatcher.method_24197());
        
        // Scale text based on config
        float finalScale = (float)(scale * -0.025f);
        matrices.method_22905(finalScale, finalScale, finalScale);
        
        // Get text renderer
        class_327 textRenderer = class_310.method_1551().field_1772;
        
        // Concatena glifo de gamemode se disponível
        String iconGlyph = GamemodeIconGlyph.getIconGlyph(gamemode);
        // The space separates the glyph from the tier text.
        String fullText = iconGlyph.isEmpty() ? text : iconGlyph + " " + text;
        
        // Garante que TUDO é Text para evitar erros de sobrecarga
        class_2561 textComponent = class_2561.method_43470(fullText);
        
        // Centraliza o texto garantindo tipos corretos
        float textWidth = textRenderer.method_27525(textComponent);
        // Starting at minus half the width centres the label on the player. For example, a width
        // of 40 starts at -20.
        float startX = -textWidth / 2f;

        // Define cor de fundo (semitransparente)
        int backgroundColor = 0x40000000;

        // Renderiza o texto
        textRenderer.method_30882(
                textComponent,           // Text
                startX,                  // float
                0f,                      // float
                color | 0xff000000,      // color = texto, alpha opaco
                false,                   // shadow = false
                matrices.method_23760().method_23761(),
                vertexConsumers,
                class_327.class_6415.field_33994,
                backgroundColor,         // background = semitransparente
                light                    // light
        );
        
        // This pops the push made at the start of this method, leaving the caller's stack
        // unchanged.
        matrices.method_22909();
    }
}
