/*
 * Client entry point: it loads the config, initializes TierDatabase, registers four keybindings
 * under category.tiertagger, and hooks an end-of-tick handler that reacts to them. The handler
 * opens the config screen, cycles the shown gamemode, triggers a data refresh, or toggles tier
 * visibility. The loaded config is held in a static field and exposed through getConfig, which
 * NametagIconRenderer and other code read, so loading must happen here before anything asks for
 * it. Gamemode and visibility changes are saved as soon as they are made. Commands are registered
 * through the Fabric client command callback, and the two world renderers are registered last.
 */
package com.solvaria.tiertagger;

import com.solvaria.tiertagger.client.NametagIconRenderer;
import com.solvaria.tiertagger.command.ETLCommand;
import com.solvaria.tiertagger.config.TierTaggerConfig;
import com.solvaria.tiertagger.database.TierDatabase;
import com.solvaria.tiertagger.gui.TierTaggerConfigScreenAnimated;
import com.solvaria.tiertagger.render.GamemodeIconGlyph;
import com.solvaria.tiertagger.render.TierRenderer;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.command.v2.ClientCommandRegistrationCallback;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.keybinding.v1.KeyBindingHelper;
import net.minecraft.class_2561;
import net.minecraft.class_304;
import net.minecraft.class_3675;

import org.lwjgl.glfw.GLFW;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * EGLU TierTagger - Main Client Initializer
 */
public class TierTaggerClient implements ClientModInitializer {
    /**
     * Also serves as the logger name.
     */
    public static final String MOD_ID = "tiertagger";
    public static final Logger LOGGER = LoggerFactory.getLogger(MOD_ID);

    /**
     * Assigned once in onInitializeClient; until then it is null, and so is anything getConfig
     * returns.
     */
    private static TierTaggerConfig config;

    // Keybindings
    private static class_304 openGuiKey;
    private static class_304 cycleGamemodeKey;
    private static class_304 refreshKey;
    private static class_304 hideKey;

    /**
     * The order matters: config and database come first because the tick handler and renderers
     * registered below read both as soon as they run.
     */
    @Override
    public void onInitializeClient() {
        LOGGER.info("Initializing EGLU TierTagger...");

        // Load config
        config = TierTaggerConfig.load();

        // Initialize database
        TierDatabase.initialize();

        // Register keybindings
        openGuiKey = KeyBindingHelper.registerKeyBinding(new class_304(
                "key.tiertagger.gui",
                class_3675.class_307.field_1668,
                GLFW.GLFW_KEY_U,
                "category.tiertagger"
        ));

        // Each binding has a GLFW default key: U opens the screen, H cycles the gamemode, R
        // refreshes, and Y hides or shows tiers.
        cycleGamemodeKey = KeyBindingHelper.registerKeyBinding(new class_304(
                "key.tiertagger.cycle",
                class_3675.class_307.field_1668,
                GLFW.GLFW_KEY_H,
                "category.tiertagger"
        ));

        refreshKey = KeyBindingHelper.registerKeyBinding(new class_304(
                "key.tiertagger.refresh",
                class_3675.class_307.field_1668,
                GLFW.GLFW_KEY_R,
                "category.tiertagger"
        ));

        hideKey = KeyBindingHelper.registerKeyBinding(new class_304(
                "key.tiertagger.hide",
                class_3675.class_307.field_1668,
                GLFW.GLFW_KEY_Y,
                "category.tiertagger"
        ));

        // Register keybind handlers
        ClientTickEvents.END_CLIENT_TICK.register(client -> {
            // Open GUI
            while (openGuiKey.method_1436()) {
                // A press takes effect only when client.field_1755 is null; otherwise the loop
                // goes on without opening anything.
                if (client.field_1755 == null) {
                    client.method_1507(new TierTaggerConfigScreenAnimated(null));
                }
            }

            // Cycle gamemode
            while (cycleGamemodeKey.method_1436()) {
                // Example: with SWORD selected, one press stores CRYSTAL, and the next stores AXE;
                // an unrecognised stored value becomes HIGHEST.
                String current = config.getSelectedGamemode();
                String next = getNextGamemode(current);
                config.setSelectedGamemode(next);
                // Every press is saved immediately, even if several presses occur in one tick.
                config.save();

                LOGGER.info("Gamemode cycled: {} → {}", current, next);

                // Show message
                if (client.field_1724 != null) {
                    // For every mode except HIGHEST, the message includes the icon glyph from
                    // getGamemodeDisplayName.
                    String displayName = getGamemodeDisplayName(next);
                    client.field_1724.method_7353(
                        class_2561.method_43470("§6[TierTagger] §fShowing: §e" + displayName),
                        true
                    );
                }
            }

            // Manual refresh
            while (refreshKey.method_1436()) {
                LOGGER.info("Manual refresh triggered");
                // The message below is sent right after refresh is called and does not depend on
                // its outcome.
                TierDatabase.refresh();

                if (client.field_1724 != null) {
                    client.field_1724.method_7353(
                        class_2561.method_43470("§6[TierTagger] §aRefreshing tier data..."),
                        true
                    );
                }
            }

            // Toggle tier display
            while (hideKey.method_1436()) {
                // The stored flag means hidden, so true hides every tier display.
                boolean newState = !config.isHideAllTiers();
                config.setHideAllTiers(newState);
                config.save();

                // This logs the visibility, the inverse of the flag: when newState is true, it
                // logs false.
                LOGGER.info("Tier display toggled: {}", !newState);

                if (client.field_1724 != null) {
                    String status = newState ? "§cHidden" : "§aVisible";
                    client.field_1724.method_7353(
                        class_2561.method_43470("§6[TierTagger] §fTiers: " + status),
                        true
                    );
                }
            }
        });

        // Register commands
        ClientCommandRegistrationCallback.EVENT.register((dispatcher, registryAccess) -> {
            // Registration happens inside the callback, so the dispatcher is the one Fabric
            // supplies for client commands.
            ETLCommand.register(dispatcher);
        });

        // Register world renderers
        NametagIconRenderer.register();
        // Both renderers read getConfig when they draw, so they depend on the load done above.
        TierRenderer.register();

        LOGGER.info("EGLU TierTagger initialized successfully!");
    }

    /**
     * Returns the single shared config instance, which callers change and save directly.
     */
    public static TierTaggerConfig getConfig() {
        return config;
    }

    /**
     * Get the next gamemode in the cycle
     */
    private static String getNextGamemode(String current) {
        // Nine-step ring, HIGHEST through UHC and back to HIGHEST; any value outside the ring,
        // including a lowercase one, restarts at HIGHEST.
        return switch (current) {
            case "HIGHEST" -> "SWORD";
            case "SWORD" -> "CRYSTAL";
            case "CRYSTAL" -> "AXE";
            case "AXE" -> "MACE";
            case "MACE" -> "NETHPOT";
            case "NETHPOT" -> "POTION";
            case "POTION" -> "SMP";
            case "SMP" -> "UHC";
            case "UHC" -> "HIGHEST";
            default -> "HIGHEST";
        };
    }

    /**
     * Get display name for gamemode
     */
    public static String getGamemodeDisplayName(String gamemode) {
        // Each specific mode gets a §f prefix plus the glyph looked up by the lowercase id;
        // HIGHEST and unknown values get plain "Highest Tier", matching the fallback in
        // getNextGamemode.
        return switch (gamemode) {
            case "HIGHEST" -> "Highest Tier";
            case "SWORD" -> "§f" + GamemodeIconGlyph.getIconGlyph("sword") + " Sword";
            case "CRYSTAL" -> "§f" + GamemodeIconGlyph.getIconGlyph("crystal") + " Crystal";
            case "AXE" -> "§f" + GamemodeIconGlyph.getIconGlyph("axe") + " Axe";
            case "MACE" -> "§f" + GamemodeIconGlyph.getIconGlyph("mace") + " Mace";
            case "NETHPOT" -> "§f" + GamemodeIconGlyph.getIconGlyph("nethpot") + " Nethpot";
            case "POTION" -> "§f" + GamemodeIconGlyph.getIconGlyph("potion") + " Potion";
            case "SMP" -> "§f" + GamemodeIconGlyph.getIconGlyph("smp") + " SMP";
            case "UHC" -> "§f" + GamemodeIconGlyph.getIconGlyph("uhc") + " UHC";
            default -> "Highest Tier";
        };
    }
}
