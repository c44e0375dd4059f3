/*
 * Draws a gamemode icon above each loaded player after entities render, chosen from the tier that
 * matches the gamemode selected in the config. For each player from
 * client.field_1687.method_18456(), it looks up tier data through TierDatabase and maps that
 * tier's gamemode string to a texture under textures/gamemode/. It then moves the shared matrix
 * stack to the player's position relative to the camera and draws one textured quad. Paired
 * method_22903 and method_22909 calls around each player keep one player's transforms out of the
 * next. The public getTierForGamemode resolves a selected gamemode name to a tier lookup, falling
 * back to the highest tier.
 */
package com.solvaria.tiertagger.client;

import com.solvaria.tiertagger.TierTaggerClient;
import com.solvaria.tiertagger.config.TierTaggerConfig;
import com.solvaria.tiertagger.database.TierDatabase;
import com.solvaria.tiertagger.model.GameMode;
import com.solvaria.tiertagger.model.TierData;
import com.mojang.blaze3d.systems.RenderSystem;

import java.util.Optional;

import net.fabricmc.fabric.api.client.rendering.v1.WorldRenderContext;
import net.fabricmc.fabric.api.client.rendering.v1.WorldRenderEvents;
import net.minecraft.class_1657;
import net.minecraft.class_243;
import net.minecraft.class_286;
import net.minecraft.class_287;
import net.minecraft.class_289;
import net.minecraft.class_290;
import net.minecraft.class_293;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_4184;
import net.minecraft.class_4587;
import net.minecraft.class_757;

import org.joml.Matrix4f;

/**
 * Renders gamemode icons on player nametags
 */
public class NametagIconRenderer {

    /**
     * Hooked to AFTER_ENTITIES, so renderIcons runs once per world render pass.
     */
    public static void register() {
        WorldRenderEvents.AFTER_ENTITIES.register(NametagIconRenderer::renderIcons);
    }

    private static void renderIcons(WorldRenderContext context) {
        class_310 client = class_310.method_1551();
        // With no client.field_1687 there are no players to iterate.
        if (client.field_1687 == null) return;

        TierTaggerConfig config = TierTaggerClient.getConfig();
        // Any one of the three settings suppresses every icon, including the player's own.
        if (!config.isShowInNametag() || !config.isShowIcon() || config.isHideAllTiers()) return;

        class_4587 matrices = context.matrixStack();
        class_4184 camera = context.camera();
        // Camera position is subtracted from each anchor so the translation is camera-relative.
        class_243 cameraPos = camera.method_19326();

        for (class_1657 player : client.field_1687.method_18456()) {
            // Skip own player if disabled
            if (player == client.field_1724 && !config.isShowOwnTier()) {
                continue;
            }

            String playerName = player.method_7334().getName();
            String selectedGamemode = config.getSelectedGamemode();

            // Get tier data based on selected gamemode
            Optional<TierData> tierDataOpt = getTierForGamemode(playerName, selectedGamemode);
            // Players without data for the selected mode, or without any highest tier, get no
            // icon.
            if (tierDataOpt.isEmpty()) continue;

            TierData tierData = tierDataOpt.get();
            // The texture follows the returned tier's own gamemode, not the selection; under
            // HIGHEST, that is whichever mode holds the best tier.
            class_2960 iconTexture = getIconTexture(tierData.getGamemode());
            // A gamemode string with no texture mapping skips the player instead of drawing a
            // blank quad.
            if (iconTexture == null) continue;

            // Calculate icon position (above player's nametag)
            class_243 pos = player.method_19538().method_1031(0.0, player.method_17682() + 0.5, 0.0);
            // The anchor sits player.method_17682() plus 0.5 blocks above player.method_19538().
            class_243 relativePos = pos.method_1020(cameraPos);

            matrices.method_22903();
            matrices.method_22904(relativePos.field_1352, relativePos.field_1351, relativePos.field_1350);
            // After translation, the camera's method_23767 rotation is applied so the quad follows
            // the camera orientation.
            matrices.method_22907(camera.method_23767());

            // Fixed nametag scale, flipped on X and Y
            float scale = -0.025f;
            // At 0.025 per unit, the 8-unit icon measures 0.2 blocks in the world.
            matrices.method_22905(scale, scale, -scale);

            // Calculate icon size and position
            float iconSize = 8.0f;
            // In scaled units, the quad covers x from -40 to -32 and y from -4 to 4, which puts it
            // 0.8 to 1.0 blocks off to one side and centred vertically on the anchor.
            float xOffset = -40.0f; // Position to the left of nametag
            float yOffset = -4.0f;

            // Render the icon
            renderTexture(matrices, iconTexture, xOffset, yOffset, iconSize, iconSize);

            // Restores the stack for the next player and for later renderers sharing this context.
            matrices.method_22909();
        }
    }

    /**
     * Render a texture at specified position
     */
    private static void renderTexture(class_4587 matrices, class_2960 texture, float x, float y, float width, float height) {
        // Render state is set on every call; shader colour is reset to opaque white so a tint left
        // by earlier drawing does not colour the icon.
        RenderSystem.setShaderTexture(0, texture);
        RenderSystem.setShader(class_757::method_34542);
        RenderSystem.enableBlend();
        RenderSystem.defaultBlendFunc();
        RenderSystem.setShaderColor(1.0f, 1.0f, 1.0f, 1.0f);

        Matrix4f matrix = matrices.method_23760().method_23761();
        // The chosen format takes one position and one UV pair per vertex, matching the four calls
        // below.
        class_287 buffer = class_289.method_1348().method_60827(class_293.class_5596.field_27382, class_290.field_1585);

        // Render quad with proper UV coordinates
        buffer.method_22918(matrix, x, y + height, 0.0f).method_22913(0.0f, 1.0f);
        // Corners go bottom-left, bottom-right, top-right, top-left in local units, with v = 1 at
        // y + height so the texture is not drawn upside down.
        buffer.method_22918(matrix, x + width, y + height, 0.0f).method_22913(1.0f, 1.0f);
        buffer.method_22918(matrix, x + width, y, 0.0f).method_22913(1.0f, 0.0f);
        buffer.method_22918(matrix, x, y, 0.0f).method_22913(0.0f, 0.0f);

        // Draws the finished buffer; blending is turned off afterwards so it does not stay on for
        // later rendering.
        class_286.method_43433(buffer.method_60800());
        RenderSystem.disableBlend();
    }

    /**
     * Get tier data for the selected gamemode
     */
    public static Optional<TierData> getTierForGamemode(String playerName, String selectedGamemode) {
        // HIGHEST never reaches GameMode.fromId.
        if ("HIGHEST".equals(selectedGamemode)) {
            return TierDatabase.getHighestTier(playerName);
        }

        // Try to find gamemode
        Optional<GameMode> gameModeOpt = GameMode.fromId(selectedGamemode.toLowerCase());
        // The id is lowercased first, so "NETHPOT" is looked up as "nethpot"; an id fromId rejects
        // falls back to the highest tier instead of showing nothing.
        if (gameModeOpt.isEmpty()) {
            return TierDatabase.getHighestTier(playerName);
        }

        return TierDatabase.getTier(playerName, gameModeOpt.get());
    }

    /**
     * Get icon texture for gamemode
     */
    private static class_2960 getIconTexture(String gamemode) {
        // A null gamemode yields null, which the caller treats as having no icon.
        if (gamemode == null) return null;

        // Matching ignores case; "diamond pot" shares the potion texture, and any other string
        // returns null.
        return switch (gamemode.toLowerCase()) {
            case "sword" -> class_2960.method_60655("tiertagger", "textures/gamemode/sword.png");
            case "crystal" -> class_2960.method_60655("tiertagger", "textures/gamemode/crystal.png");
            case "axe" -> class_2960.method_60655("tiertagger", "textures/gamemode/axe.png");
            case "mace" -> class_2960.method_60655("tiertagger", "textures/gamemode/mace.png");
            case "nethpot" -> class_2960.method_60655("tiertagger", "textures/gamemode/nethpot.png");
            case "potion", "diamond pot" -> class_2960.method_60655("tiertagger", "textures/gamemode/potion.png");
            case "smp" -> class_2960.method_60655("tiertagger", "textures/gamemode/smp.png");
            case "uhc" -> class_2960.method_60655("tiertagger", "textures/gamemode/uhc.png");
            default -> null;
        };
    }
}
