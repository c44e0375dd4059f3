/*
 * Registers three client-side chat commands: etl lists tiers for the local player or a named
 * player, etl_cache clears or describes the offline cache, and etl_info opens a tier info screen.
 * The tier listing draws everything from TierDatabase. Whole-player data is used for the existence
 * check and the region, getHighestTier supplies a starred summary line, and getTier is called once
 * per GameMode value. Handlers return 1 when they produce output and 0 when they report an error
 * instead.
 */
package com.solvaria.tiertagger.command;

import com.solvaria.tiertagger.database.OfflineCache;
import com.solvaria.tiertagger.database.TierDatabase;
import com.solvaria.tiertagger.gui.PlayerTierInfoScreen;
import com.solvaria.tiertagger.model.GameMode;
import com.solvaria.tiertagger.model.PlayerTierData;
import com.solvaria.tiertagger.model.TierData;
import com.solvaria.tiertagger.render.GamemodeIconGlyph;
import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.context.CommandContext;

import java.util.Optional;

import net.fabricmc.fabric.api.client.command.v2.ClientCommandManager;
import net.fabricmc.fabric.api.client.command.v2.FabricClientCommandSource;
import net.minecraft.class_2561;
import net.minecraft.class_310;

/**
 * Command for EGLU TierTagger
 */
public class ETLCommand {

    /**
     * StringArgumentType.word takes one unquoted token, so names with spaces cannot be passed.
     * etl_cache has no executes of its own and needs clear or info after it, and etl_info requires
     * a player name.
     */
    public static void register(CommandDispatcher<FabricClientCommandSource> dispatcher) {
        // Register main command: /etl [player]
        dispatcher.register(
            ClientCommandManager.literal("etl")
                .executes(ETLCommand::executeSelf)
                .then(ClientCommandManager.argument("player", StringArgumentType.word())
                    .executes(ETLCommand::executePlayer))
        );

        // Register cache commands
        dispatcher.register(
            ClientCommandManager.literal("etl_cache")
                .then(ClientCommandManager.literal("clear")
                    .executes(ETLCommand::clearCache))
                .then(ClientCommandManager.literal("info")
                    .executes(ETLCommand::cacheInfo))
        );

        // Register tier info screen: /etl_info <player>
        dispatcher.register(
            ClientCommandManager.literal("etl_info")
                .then(ClientCommandManager.argument("player", StringArgumentType.word())
                    .executes(ETLCommand::openTierInfo))
        );
    }

    /**
     * Open the tier info screen for a player, once the chat screen has closed
     */
    private static int openTierInfo(CommandContext<FabricClientCommandSource> context) {
        // The handler returns 1 straight away; the screen is built later by the queued task, which
        // captures playerName.
        String playerName = StringArgumentType.getString(context, "player");
        class_310 client = class_310.method_1551();
        client.method_18858(() -> client.method_1507(new PlayerTierInfoScreen(null, playerName)));
        return 1;
    }

    /**
     * Execute command for self
     */
    private static int executeSelf(CommandContext<FabricClientCommandSource> context) {
        class_310 client = class_310.method_1551();
        // Without client.field_1724 there is no own name to look up, so this reports an error and
        // returns 0.
        if (client.field_1724 == null) {
            context.getSource().sendError(class_2561.method_43470("§cYou must be in-game to use this command"));
            return 0;
        }

        // Uses the profile name from method_7334, the same key the renderer passes to
        // TierDatabase.
        String playerName = client.field_1724.method_7334().getName();
        return showPlayerTiers(context, playerName);
    }

    /**
     * Execute command for another player
     */
    private static int executePlayer(CommandContext<FabricClientCommandSource> context) {
        // The name goes to the lookup exactly as typed, with no case change or check.
        String playerName = StringArgumentType.getString(context, "player");
        return showPlayerTiers(context, playerName);
    }

    /**
     * Show all tiers for a player
     */
    private static int showPlayerTiers(CommandContext<FabricClientCommandSource> context, String playerName) {
        // If this is empty, nothing else is printed: the error plus the hint, and then the command
        // returns 0.
        Optional<PlayerTierData> dataOpt = TierDatabase.getPlayerTiers(playerName);

        if (dataOpt.isEmpty()) {
            context.getSource().sendError(class_2561.method_43470("§cNo tier data found for " + playerName));
            context.getSource().sendFeedback(class_2561.method_43470("§7Player may be unranked or data is still loading..."));
            return 0;
        }

        PlayerTierData playerData = dataOpt.get();

        // Header
        context.getSource().sendFeedback(class_2561.method_43470("§6§l=== EGLU TierList - " + playerName + " ==="));

        // Region (if available)
        if (playerData.getRegion() != null && !playerData.getRegion().equals("UNKNOWN")) {
            // The region line is skipped when the region is null or the literal "UNKNOWN".
            context.getSource().sendFeedback(class_2561.method_43470("§7Region: §f" + playerData.getRegion()));
        }

        // Highest tier
        Optional<TierData> highestOpt = TierDatabase.getHighestTier(playerName);
        // This is a separate lookup from the per-mode loop, so the same tier can appear both here
        // and in the list below.
        if (highestOpt.isPresent()) {
            TierData highest = highestOpt.get();
            String icon = GamemodeIconGlyph.getIconGlyph(highest.getGamemode());

            // Built from three parts so that only the tier text takes its colour from getColor,
            // while the parts around it keep their § formatting.
            class_2561 highestText = class_2561.method_43470("§6★ Highest: §f" + icon + " ")
                .method_10852(class_2561.method_43470(highest.getTier())
                    .method_27694(style -> style.method_36139(highest.getColor())))
                .method_10852(class_2561.method_43470(" §7(" + highest.getGamemode() + ")"));

            context.getSource().sendFeedback(highestText);
        }

        // All gamemodes
        context.getSource().sendFeedback(class_2561.method_43470("§7§m                                        "));

        // Counts printed lines; stays 0 when data exists but getTier finds no mode, which triggers
        // the "No tiers found" line.
        int tierCount = 0;

        // Modes are listed in GameMode.values() order, skipping any without a tier.
        for (GameMode mode : GameMode.values()) {
            Optional<TierData> tierOpt = TierDatabase.getTier(playerName, mode);
            if (tierOpt.isPresent()) {
                TierData tier = tierOpt.get();
                String icon = GamemodeIconGlyph.getIconGlyph(tier.getGamemode());

                class_2561 tierText = class_2561.method_43470("§f" + icon + " ")
                    .method_10852(class_2561.method_43470(tier.getTier())
                        .method_27694(style -> style.method_36139(tier.getColor())))
                    .method_10852(class_2561.method_43470(" §7- " + tier.getGamemode()));

                context.getSource().sendFeedback(tierText);
                tierCount++;
            }
        }

        if (tierCount == 0) {
            context.getSource().sendFeedback(class_2561.method_43470("§7No tiers found"));
        }

        // Closing bar of 30 "=" characters.
        context.getSource().sendFeedback(class_2561.method_43470("§6§l" + "=".repeat(30)));

        return 1;
    }

    /**
     * Clear offline cache
     */
    private static int clearCache(CommandContext<FabricClientCommandSource> context) {
        // After the clear, TierDatabase.refresh is called, the same call the refresh key makes.
        OfflineCache.clear();
        TierDatabase.refresh();

        context.getSource().sendFeedback(class_2561.method_43470("§a✓ Offline cache cleared"));
        return 1;
    }

    /**
     * Show cache information
     */
    private static int cacheInfo(CommandContext<FabricClientCommandSource> context) {
        // Only the player count comes from OfflineCache; the expiry and location lines are fixed
        // text.
        int size = OfflineCache.size();

        context.getSource().sendFeedback(class_2561.method_43470("§6Offline Cache Info:"));
        context.getSource().sendFeedback(class_2561.method_43470("§7- Cached players: §f" + size));
        context.getSource().sendFeedback(class_2561.method_43470("§7- Cache expiry: §f24 hours"));
        context.getSource().sendFeedback(class_2561.method_43470("§7- Location: §f.minecraft/config/tiertagger/"));

        return 1;
    }
}
