/*
 * Draws a preview beside a menu: a posed model of one player that slides in from the right and
 * fades in, plus a mock nametag built from the config and that player's stored tiers. The
 * constructor starts with the local player, and `setPlayer` switches to another name and looks up
 * its profile. `render` draws the model only once a profile is known and draws the tag only after
 * `setConfig` has supplied a config. Dragging with the left button spins the model. The angle and
 * the has-been-opened flag are static, so they carry over to every later instance of the panel.
 */
package com.solvaria.tiertagger.gui.components;

import com.solvaria.tiertagger.TierTaggerClient;
import com.solvaria.tiertagger.config.TierTaggerConfig;
import com.solvaria.tiertagger.database.TierDatabase;
import com.solvaria.tiertagger.gui.animation.AnimationState;
import com.solvaria.tiertagger.model.GameMode;
import com.solvaria.tiertagger.model.PlayerTierData;
import com.solvaria.tiertagger.model.TierData;
import com.solvaria.tiertagger.render.GamemodeIconGlyph;
import com.mojang.authlib.GameProfile;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import net.minecraft.class_1268;
import net.minecraft.class_1309;
import net.minecraft.class_1799;
import net.minecraft.class_308;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_4587;
import net.minecraft.class_4597;
import net.minecraft.class_640;
import net.minecraft.class_898;

import org.joml.Quaternionf;

public class SkinPreviewPanel {
    private final int x, y;
    private final int width, height;
    private final AnimationState openAnimation;
    private final AnimationState fadeAnimation;
    private boolean isOpen;

    private String playerName;
    private GameProfile playerProfile;
    private TierTaggerConfig config;

    // Persistent state across opens/closes
    private static float savedRotationY = 180.0f;
    private static float savedRotationX = 0.0f;
    /**
     * Static, so once any panel has been opened, every panel built afterwards starts already open
     * at full visibility and skips the slide-in.
     */
    private static boolean hasBeenOpened = false;

    private float currentRotationY;
    private float currentRotationX;
    private boolean isDragging;
    private double lastMouseX;
    private double lastMouseY;

    private static final int COLOR_BG = 0xE0000000;
    private static final int COLOR_BORDER = 0xFFD4AF37;
    private static final int ANIMATION_DURATION = 250;

    public SkinPreviewPanel(int x, int y, int width, int height) {
        this.isOpen = false;
        this.isDragging = false;
        this.currentRotationY = savedRotationY;
        this.currentRotationX = savedRotationX;
        this.lastMouseX = 0;
        this.lastMouseY = 0;
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;

        // If panel has been opened before, start at fully visible state
        if (hasBeenOpened) {
            // Starting both animations at 1.0 means `render` draws at once with no slide offset.
            this.openAnimation = new AnimationState(1.0f, ANIMATION_DURATION);
            this.fadeAnimation = new AnimationState(1.0f, ANIMATION_DURATION);
            this.isOpen = true;
        } else {
            this.openAnimation = new AnimationState(0.0f, ANIMATION_DURATION);
            this.fadeAnimation = new AnimationState(0.0f, ANIMATION_DURATION);
            this.isOpen = false;
        }

        // Initialize with current player's data
        class_310 client = class_310.method_1551();
        // Without a local player, `playerName` and `playerProfile` stay null: the model is skipped
        // and the nametag shows "Player" until `setPlayer` is called.
        if (client.field_1724 != null) {
            this.playerName = client.field_1724.method_5477().getString();
            this.playerProfile = client.field_1724.method_7334();
        }
    }

    public void open() {
        isOpen = true;
        hasBeenOpened = true;
        openAnimation.setTarget(1.0f);
        fadeAnimation.setTarget(1.0f);
    }

    /**
     * `isOpen` drops at once, so clicks are ignored immediately, while `render` keeps drawing
     * until `openAnimation` falls below 0.01, letting the panel slide out.
     */
    public void close() {
        isOpen = false;
        openAnimation.setTarget(0.0f);
        fadeAnimation.setTarget(0.0f);
    }

    public void setConfig(TierTaggerConfig config) {
        this.config = config;
    }

    /**
     * The name is always replaced, but the profile changes only when the lookup finds an entry;
     * otherwise the previous profile stays and that model is shown.
     */
    public void setPlayer(String playerName) {
        this.playerName = playerName;

        // Try to fetch player profile from the player list
        class_310 client = class_310.method_1551();
        if (client.method_1562() != null) {
            class_640 entry = client.method_1562().method_2874(playerName);
            if (entry != null) {
                this.playerProfile = entry.method_2966();
            }
        }
    }

    public void render(class_332 context, int mouseX, int mouseY, float delta) {
        // Drawing stops only when the panel is closed and the slide-out has nearly finished.
        if (!isOpen && openAnimation.getValue() < 0.01f) {
            return;
        }

        float openValue = openAnimation.getValue();
        float fadeValue = fadeAnimation.getValue();

        // The panel sits up to 50 px right of `x` while animating: openValue 0 gives 50, 0.5 gives
        // 25 and 1.0 gives 0. `mouseClicked` repeats this sum so its hit box matches the drawn
        // position.
        int slideOffset = (int) ((1.0f - openValue) * 50);
        int panelX = x + slideOffset;

        class_4587 matrices = context.method_51448();
        matrices.method_22903();

        // The two fade thresholds (0.3 for the model, 0.5 for the tag) make the model appear
        // before the tag when opening, and the tag vanish first when closing.
        if (fadeValue > 0.3f && playerProfile != null) {
            int entityScale = 80;
            // The model is anchored 40 px below the panel centre, while the tag at 140 sits 125 px
            // above it.
            renderPlayerSkin(context, panelX + width / 2, y + height / 2 + 40, entityScale);
        }

        // Render nametag preview above the player
        if (fadeValue > 0.5f && config != null) {
            float nametagScale = 1.0f;
            int nametagY = y + height / 2 - 125;
            renderNametagPreview(context, panelX + width / 2, nametagY, nametagScale);
        }

        matrices.method_22909();
    }

    /**
     * `size` is a uniform scale factor. The model is a live player entity whose pose and held
     * items are overwritten for this one draw and restored afterwards, so the real entity is left
     * as it was.
     */
    private void renderPlayerSkin(class_332 context, int x, int y, int size) {
        class_310 client = class_310.method_1551();
        if (client.field_1724 == null) {
            return;
        }

        class_4587 matrices = context.method_51448();
        matrices.method_22903();

        // Position and scale the entity
        matrices.method_46416(x, y, 50); // Center and move forward
        // Z is pushed to 50 so the model draws in front of the flat UI drawn at depth 0.
        matrices.method_22905(size, size, size);

        // Rotate 180 degrees on Z axis (flip upside down)
        Quaternionf rotationZ = new Quaternionf().rotateZ((float) Math.PI);
        matrices.method_22907(rotationZ);

        // Rotate to face the player with current rotation
        Quaternionf rotationY = new Quaternionf().rotateY((float) Math.toRadians(currentRotationY));
        matrices.method_22907(rotationY);

        // Render the actual player entity
        class_308.method_34742();
        class_898 entityRenderDispatcher = client.method_1561();
        Quaternionf rotation = entityRenderDispatcher.method_24197().get(new Quaternionf());
        // `conjugate` changes `rotationY` in place. This is harmless here because it was already
        // applied to `matrices` at 166. The dispatcher's own rotation is copied out at 171 and put
        // back at 240.
        rotationY.conjugate();
        entityRenderDispatcher.method_24196(rotationY);
        entityRenderDispatcher.method_3948(false);

        class_4597.class_4598 vertexConsumers = client.method_22940().method_23000();

        // Picks the world player whose `GameProfile` equals `playerProfile`, falling back to the
        // local player when none matches, for example when the previewed player is not in the
        // world.
        class_1309 player = client.field_1687.method_18456().stream()
                .filter(p -> p.method_7334().equals(playerProfile)).findFirst().orElse(client.field_1724);

        // Save original state
        float originalBodyYaw = player.field_6283;
        float originalYaw = player.method_36454();
        float originalPitch = player.method_36455();
        float originalHeadYaw = player.field_6241;
        float originalPrevHeadYaw = player.field_6259;
        float originalPrevBodyYaw = player.field_6220;
        float originalPrevYaw = player.field_5982;
        float originalPrevPitch = player.field_6004;
        float originalHandSwingProgress = player.field_6251;
        float originalLastHandSwingProgress = player.field_6229;
        boolean originalHandSwinging = player.field_6252;
        class_1799 originalMainHand = player.method_6047().method_7972();
        class_1799 originalOffHand = player.method_6079().method_7972();

        // Exceptions are logged and not rethrown. Because `finally` always restores the pose and
        // the code after it still runs, the dispatcher state is reset even when the draw fails.
        try {
            // Clear items to prevent them from rendering
            class_1799 emptyStack = class_1799.field_8037;
            // Both hand slots are set to the empty stack for the draw; the copies taken at 193 and
            // 194 are put back in `finally`.
            player.method_6122(class_1268.field_5808, emptyStack);
            player.method_6122(class_1268.field_5810, emptyStack);

            // Apply rotation
            float renderYaw = currentRotationY;
            player.field_6283 = renderYaw;
            player.method_36456(renderYaw);
            player.method_36457(0);
            player.field_6241 = renderYaw;
            player.field_6259 = renderYaw;
            player.field_6220 = renderYaw;
            player.field_5982 = renderYaw;
            player.field_6004 = 0;
            player.field_6251 = 0;
            player.field_6229 = 0;
            player.field_6252 = false;
            player.field_42108.method_48567(0);
            player.field_42108.method_48568(0, 0);

            entityRenderDispatcher.method_3954(player, 0, 0, 0, 0, 0, matrices, vertexConsumers, 15728880);

            // Flushed inside the `try`, so the buffered model is drawn before the pose is
            // restored.
            vertexConsumers.method_22993();
        } catch (Exception e) {
            TierTaggerClient.LOGGER.error("Error rendering the skin preview", e);
        } finally {
            // Restore original state
            player.field_6283 = originalBodyYaw;
            player.method_36456(originalYaw);
            player.method_36457(originalPitch);
            player.field_6241 = originalHeadYaw;
            player.field_6259 = originalPrevHeadYaw;
            player.field_6220 = originalPrevBodyYaw;
            player.field_5982 = originalPrevYaw;
            player.field_6004 = originalPrevPitch;
            player.field_6251 = originalHandSwingProgress;
            player.field_6229 = originalLastHandSwingProgress;
            player.field_6252 = originalHandSwinging;
            player.method_6122(class_1268.field_5808, originalMainHand);
            player.method_6122(class_1268.field_5810, originalOffHand);
        }

        // This runs after the `try` whether or not rendering failed, undoing the dispatcher
        // changes made at 173 and 174 and the call at 169.
        entityRenderDispatcher.method_24196(rotation);
        entityRenderDispatcher.method_3948(true);
        class_308.method_24211();

        matrices.method_22909();
    }

    /**
     * Shows a grey placeholder instead of tiers when nametags are off, or when the previewed
     * player is the local player and own tiers are hidden. Otherwise the tag is built in this
     * order: left tiers, region (LEFT), separator, name, region (END), separator, region (RIGHT),
     * right tiers. Example: side BOTH, region END, separators on gives "L | Name [EU] | R".
     */
    private void renderNametagPreview(class_332 context, int centerX, int startY, float scale) {
        // Check if nametag visibility is enabled
        if (!config.isShowInNametag()) {
            context.method_25300(class_310.method_1551().field_1772,
                    "§7(Nametag Disabled)", centerX, startY, 0x888888);
            return;
        }

        // Check if showing own tier is allowed
        class_310 mc = class_310.method_1551();
        // Own-player detection compares display names only.
        boolean isOwnPlayer = mc.field_1724 != null && playerName != null && playerName.equals(mc.field_1724.method_5477().getString());

        if (!config.isShowOwnTier() && isOwnPlayer) {
            context.method_25300(class_310.method_1551().field_1772,
                    "§7(Own Tier Hidden)", centerX, startY, 0x888888);
            return;
        }

        Optional<PlayerTierData> playerTierData = TierDatabase.getPlayerTiers(playerName);

        // Build nametag components based on region position
        StringBuilder nametagBuilder = new StringBuilder();

        // Get region string if region display is enabled
        String region = null;
        // The region comes from the highest tier only, and the value "UNKNOWN" is dropped so no
        // bracket is shown.
        if (config.isShowRegion() && playerTierData.isPresent()) {
            Optional<TierData> highestTier = playerTierData.get().getHighestTier();
            if (highestTier.isPresent()) {
                region = highestTier.get().getRegion();
                // Don't show UNKNOWN regions
                if (region != null && region.equals("UNKNOWN")) {
                    region = null;
                }
            }
        }

        // Left side
        if (config.getDisplaySide().equals("LEFT") || config.getDisplaySide().equals("BOTH")) {
            // With no stored data, `buildTierString` returns "(Loading...)". That text is not
            // empty, so the separator and a LEFT region are still added.
            String leftTiers = buildTierString(true, playerTierData.orElse(null));
            if (!leftTiers.isEmpty()) {
                nametagBuilder.append(leftTiers);
                // A LEFT region appears only when the left tier text is non-empty, and it sits
                // between the tiers and the separator.
                if (config.getRegionPosition().equals("LEFT") && region != null) {
                    nametagBuilder.append("§7[").append(region).append("]§r ");
                }
                if (config.isShowSeparators()) {
                    nametagBuilder.append(" §7|§r ");
                } else {
                    nametagBuilder.append(" ");
                }
            }
        }

        // Player name (middle)
        nametagBuilder.append("§f").append(playerName != null ? playerName : "Player");

        // Region after name if END position
        if (config.getRegionPosition().equals("END") && region != null) {
            // The END region follows the name whatever the display side.
            nametagBuilder.append(" §7[").append(region).append("]§r");
        }

        // Right side
        if (config.getDisplaySide().equals("RIGHT") || config.getDisplaySide().equals("BOTH")) {
            String rightTiers = buildTierString(false, playerTierData.orElse(null));
            if (!rightTiers.isEmpty()) {
                if (config.isShowSeparators()) {
                    nametagBuilder.append(" §7|§r ");
                } else {
                    nametagBuilder.append(" ");
                }
                // A RIGHT region likewise needs non-empty right tier text and goes between the
                // separator and the tiers.
                if (config.getRegionPosition().equals("RIGHT") && region != null) {
                    nametagBuilder.append("§7[").append(region).append("]§r ");
                }
                nametagBuilder.append(rightTiers);
            }
        }

        class_4587 matrices = context.method_51448();
        matrices.method_22903();
        // Translating to the anchor, scaling, then translating back makes the scale pivot on
        // (centerX, startY) rather than the screen origin; a scale of 1.0 leaves the text
        // unchanged.
        matrices.method_46416(centerX, startY, 0);
        matrices.method_22905(scale, scale, 1.0f);
        matrices.method_46416(-centerX, -startY, 0);
        context.method_25300(class_310.method_1551().field_1772,
                nametagBuilder.toString(), centerX, startY, 0xFFFFFF);
        matrices.method_22909();
    }

    /**
     * `getTierDisplayCount` chooses the mode: -1 lists tiers from every game mode, 1 shows the
     * first selected tier, 2 or more shows the first and second. 0 or any other negative value
     * gives an empty string. Null data gives the loading placeholder.
     */
    private String buildTierString(boolean isLeftSide, PlayerTierData playerData) {
        if (playerData == null) {
            return "§7(Loading...)";
        }

        StringBuilder tierBuilder = new StringBuilder();
        int tierCount = config.getTierDisplayCount();

        // Handle ALL (-1) - collect tiers from all gamemodes
        if (tierCount == -1) {
            // Get all available tiers in order
            List<TierData> allTiers = new ArrayList<>();
            playerData.getTier(GameMode.SWORD).ifPresent(allTiers::add);
            playerData.getTier(GameMode.CRYSTAL).ifPresent(allTiers::add);
            playerData.getTier(GameMode.AXE).ifPresent(allTiers::add);
            playerData.getTier(GameMode.MACE).ifPresent(allTiers::add);
            playerData.getTier(GameMode.NETHPOT).ifPresent(allTiers::add);
            playerData.getTier(GameMode.POTION).ifPresent(allTiers::add);
            playerData.getTier(GameMode.SMP).ifPresent(allTiers::add);
            playerData.getTier(GameMode.UHC).ifPresent(allTiers::add);

            // Display at most the first 4
            int maxDisplay = Math.min(4, allTiers.size());
            for (int i = 0; i < maxDisplay; i++) {
                if (i > 0) {
                    tierBuilder.append(" ");
                }
                tierBuilder.append(getTierDisplay(allTiers.get(i)));
            }

            return tierBuilder.toString();
        }

        String gamemode1Str, gamemode2Str;

        // For BOTH mode with different tiers enabled, use separate gamemode configs
        if (config.getDisplaySide().equals("BOTH") && config.isDifferentTiersPerSide()) {
            if (isLeftSide) {
                gamemode1Str = config.getLeftGamemode1();
                gamemode2Str = config.getLeftGamemode2();
            } else {
                gamemode1Str = config.getRightGamemode1();
                gamemode2Str = config.getRightGamemode2();
            }
        } else {
            // For single side or same tiers for both
            gamemode1Str = config.getSelectedGamemode();
            gamemode2Str = config.getSelectedGamemode();
        }

        // Convert string gamemodes to enum
        GameMode gamemode1 = convertToGameMode(gamemode1Str);
        GameMode gamemode2 = convertToGameMode(gamemode2Str);

        // Get first tier if tier count >= 1 (this is the normal single tier mode)
        if (tierCount >= 1) {
            Optional<TierData> tier1;
            // NONE comes from "HIGHEST" or any unrecognised name (see `convertToGameMode`) and
            // means the player's highest tier overall.
            if (gamemode1 == GameMode.NONE) {
                // HIGHEST mode - get highest tier overall
                tier1 = playerData.getHighestTier();
            } else {
                // Specific gamemode
                tier1 = playerData.getTier(gamemode1);
            }

            if (tier1.isPresent()) {
                tierBuilder.append(getTierDisplay(tier1.get()));
            }
        }

        // Get second tier if tier count >= 2 (shows both TIER 1 and TIER 2)
        if (tierCount >= 2) {
            Optional<TierData> tier2;
            if (gamemode2 == GameMode.NONE) {
                // HIGHEST mode - get highest tier overall
                tier2 = playerData.getHighestTier();
            } else {
                // Specific gamemode
                tier2 = playerData.getTier(gamemode2);
            }

            if (tier2.isPresent()) {
                // A space goes in only when the first slot produced text, so a missing first tier
                // leaves no leading space.
                if (tierBuilder.length() > 0) {
                    tierBuilder.append(" ");
                }
                tierBuilder.append(getTierDisplay(tier2.get()));
            }
        }

        return tierBuilder.toString();
    }

    /**
     * Matching ignores case, so "sword" and "SWORD" both map to SWORD. Any unrecognised string
     * falls back to NONE, the highest-tier mode, so a bad config value still shows something. A
     * null string throws from `toUpperCase`.
     */
    private GameMode convertToGameMode(String gamemodeStr) {
        return switch (gamemodeStr.toUpperCase()) {
            case "SWORD" -> GameMode.SWORD;
            case "CRYSTAL" -> GameMode.CRYSTAL;
            case "AXE" -> GameMode.AXE;
            case "MACE" -> GameMode.MACE;
            case "NETHPOT" -> GameMode.NETHPOT;
            case "POTION" -> GameMode.POTION;
            case "SMP" -> GameMode.SMP;
            case "UHC" -> GameMode.UHC;
            case "HIGHEST" -> GameMode.NONE; // Use NONE to represent HIGHEST mode
            default -> GameMode.NONE;
        };
    }

    /**
     * Joins an optional icon (reset to white) and the tier text coloured by rank, with a space
     * between them only when both are present. With both options off the result is empty, yet
     * callers still add their joining spaces.
     */
    private String getTierDisplay(TierData tierData) {
        StringBuilder display = new StringBuilder();

        // Add icon if enabled
        if (config.isShowIcon()) {
            String icon = getGamemodeIconFromName(tierData.getGamemode());
            if (!icon.isEmpty()) {
                display.append("§f").append(icon);
            }
        }

        if (config.isShowTier()) {
            if (display.length() > 0) {
                display.append(" ");
            }
            String tierColor = getTierColor(tierData.getTier());
            display.append(tierColor).append(tierData.getTier());
        }

        return display.toString();
    }

    /**
     * Prefix checks run in order. "HT3" gives gold (§6) and "LT2" gives red (§c). "RLT1" matches
     * neither earlier prefix, so it reaches the aqua (§b) case. Anything else is white.
     */
    private String getTierColor(String tier) {
        if (tier.startsWith("HT")) {
            return "§6";
        } else if (tier.startsWith("LT")) {
            return "§c";
        } else if (tier.startsWith("RLT")) {
            return "§b";
        }
        return "§f";
    }

    private String getGamemodeIconFromName(String gamemodeName) {
        return GamemodeIconGlyph.getIconGlyph(gamemodeName);
    }

    private void drawRoundedPanel(class_332 context, int x, int y, int width, int height, int color) {
        int radius = 4;
        context.method_25294(x + radius, y, x + width - radius, y + height, color);
        context.method_25294(x, y + radius, x + radius, y + height - radius, color);
        context.method_25294(x + width - radius, y + radius, x + width, y + height - radius, color);
        context.method_25294(x, y, x + radius, y + radius, color);
        context.method_25294(x + width - radius, y, x + width, y + radius, color);
        context.method_25294(x, y + height - radius, x + radius, y + height, color);
        context.method_25294(x + width - radius, y + height - radius, x + width, y + height, color);
    }

    private void drawBorder(class_332 context, int x, int y, int width, int height,
                            int color, float alpha) {
        int borderAlpha = (int) (alpha * 0xFF);
        int borderColor = (borderAlpha << 24) | (color & 0x00FFFFFF);
        context.method_25294(x, y, x + width, y + 1, borderColor);
        context.method_25294(x, y + height - 1, x + width, y + height, borderColor);
        context.method_25294(x, y, x + 1, y + height, borderColor);
        context.method_25294(x + width - 1, y, x + width, y + height, borderColor);
    }

    public boolean isOpen() {
        return isOpen;
    }

    public int getX() { return x; }
    public int getY() { return y; }
    public int getWidth() { return width; }
    public int getHeight() { return height; }

    /**
     * Only the left button (0) on an open panel starts a drag. The hit box uses the same slide
     * offset as `render`, and its edges are inclusive.
     */
    public boolean mouseClicked(double mouseX, double mouseY, int button) {
        if (!isOpen || button != 0) {
            return false;
        }

        float openValue = openAnimation.getValue();
        int slideOffset = (int) ((1.0f - openValue) * 50);
        int panelX = x + slideOffset;

        if (mouseX >= panelX && mouseX <= panelX + width &&
            mouseY >= y && mouseY <= y + height) {
            isDragging = true;
            lastMouseX = mouseX;
            lastMouseY = mouseY;
            return true;
        }

        return false;
    }

    public boolean mouseDragged(double mouseX, double mouseY, int button, double deltaX, double deltaY) {
        if (!isDragging) {
            return false;
        }

        // Update rotation based on horizontal mouse movement
        double dx = mouseX - lastMouseX;
        currentRotationY += (float) dx * 0.5f;

        // Keep rotation between 0 and 360
        while (currentRotationY < 0) currentRotationY += 360;
        while (currentRotationY >= 360) currentRotationY -= 360;

        // Save rotation state for persistence
        savedRotationY = currentRotationY;
        savedRotationX = currentRotationX;

        lastMouseX = mouseX;
        lastMouseY = mouseY;

        return true;
    }

    public boolean mouseReleased(double mouseX, double mouseY, int button) {
        // The drag ends only on a left-button release; other buttons return false and dragging
        // continues.
        if (isDragging && button == 0) {
            isDragging = false;
            return true;
        }
        return false;
    }
}
