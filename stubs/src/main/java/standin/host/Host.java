// Stand-in for the Minecraft client (the game loop, the world, the tab list, the screen) and for Fabric
// Loader's part in starting the mod: it creates the mod's entrypoints named in fabric.mod.json, calls
// onInitializeClient, registers the client commands, and then plays the user's part: each command it is
// given (see HELP) is carried out and what the game would show is returned as text.
package standin.host;

import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.function.Function;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mojang.authlib.GameProfile;
import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.terraformersmc.modmenu.api.ModMenuApi;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.command.v2.ClientCommandRegistrationCallback;
import net.fabricmc.fabric.api.client.command.v2.FabricClientCommandSource;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.keybinding.v1.KeyBindingHelper;
import net.fabricmc.fabric.api.client.rendering.v1.WorldRenderContext;
import net.fabricmc.fabric.api.client.rendering.v1.WorldRenderEvents;
import net.minecraft.class_1657;
import net.minecraft.class_243;
import net.minecraft.class_2561;
import net.minecraft.class_304;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_339;
import net.minecraft.class_364;
import net.minecraft.class_4184;
import net.minecraft.class_437;
import net.minecraft.class_4587;
import net.minecraft.class_4597;
import net.minecraft.class_5250;
import net.minecraft.class_638;
import net.minecraft.class_640;
import net.minecraft.class_7157;
import net.minecraft.class_742;
import net.minecraft.class_746;

import org.joml.Quaternionf;

public final class Host implements Function<String, String> {
    static final String HELP = """
            /COMMAND ARGS     a chat command (/etl [player], /etl_cache info|clear, /etl_info player)
            join NAME         NAME joins the world and the tab list
            key U|H|R|Y       presses that key and runs one client tick
            tick N            runs N client ticks, 50 ms apart
            nametag NAME      prints that player's nametag
            tab               prints the tab list
            frame             renders one world frame and prints what was drawn
            screen            renders the open screen and prints its text and widgets
            click X Y         clicks there on the open screen
            scroll X Y AMOUNT scrolls there on the open screen
            esc               closes the open screen
            modmenu           opens the mod's settings screen as Mod Menu does
            quit              ends
            """;

    private record RenderContext(class_4587 matrixStack, class_4184 camera, class_4597 consumers) implements WorldRenderContext {}

    private final StringBuilder out = new StringBuilder();
    /**
     * A fixed scaled size of 960 by 540; Minecraft derives it from the window size and GUI scale.
     */
    private final class_310 client = new class_310(960, 540);
    private final CommandDispatcher<FabricClientCommandSource> dispatcher = new CommandDispatcher<>();
    private final ModMenuApi modMenu;
    private int mouseX = -1;
    private int mouseY = -1;

    public Host(String playerName) throws Exception {
        client.field_1687 = new class_638();
        client.field_1724 = new class_746(profile(playerName), (message, overlay) ->
                println((overlay ? "[action bar] " : "[chat] ") + describe(message)));
        addPlayer(client.field_1724, 0);

        JsonObject entrypoints;
        try (Reader reader = new InputStreamReader(Host.class.getClassLoader().getResourceAsStream("fabric.mod.json"), StandardCharsets.UTF_8)) {
            entrypoints = JsonParser.parseReader(reader).getAsJsonObject().getAsJsonObject("entrypoints");
        }
        ClientModInitializer initializer = (ClientModInitializer) entrypoint(entrypoints, "client");
        modMenu = (ModMenuApi) entrypoint(entrypoints, "modmenu");
        initializer.onInitializeClient();
        // Registered once at start-up; Fabric API fires this callback whenever the client receives
        // the server's command tree, such as on joining a world.
        ClientCommandRegistrationCallback.EVENT.invoker().register(dispatcher, new class_7157() {});
    }

    @Override
    public synchronized String apply(String line) {
        out.setLength(0);
        try {
            run(line.trim(), line.trim().split("\\s+"));
        } catch (ArrayIndexOutOfBoundsException | NumberFormatException e) {
            println("[host] incomplete command: " + line + " (help lists them)");
        } catch (Exception e) {
            println("[host] " + e);
        }
        return out.toString();
    }

    private void run(String line, String[] words) throws Exception {
        if (line.startsWith("/")) {
            chatCommand(line.substring(1));
            return;
        }
        class_437 screen = client.field_1755;
        switch (words[0]) {
            case "" -> { }
            case "help" -> out.append(HELP);
            case "join" -> addPlayer(new class_742(profile(words[1])), client.field_1687.method_18456().size());
            case "key" -> key(words[1]);
            case "tick" -> {
                for (int i = Integer.parseInt(words[1]); i > 0; i--) {
                    tick();
                    Thread.sleep(50);
                }
            }
            case "nametag" -> nametag(words[1]);
            case "tab" -> {
                for (class_640 entry : client.method_1562().method_2880()) {
                    class_2561 displayName = entry.method_2971();
                    // No team prefix or spectator styling is added, as Minecraft's tab list does,
                    // and formatting codes are stripped.
                    println(displayName != null ? plain(displayName) : entry.method_2966().getName());
                }
            }
            case "frame" -> frame();
            case "modmenu" -> client.method_1507(modMenu.getModConfigScreenFactory().create(screen));
            default -> {
                if (screen == null) {
                    println(List.of("screen", "click", "scroll", "esc").contains(words[0])
                            ? "no screen open" : "unknown command: " + line + " (help lists them)");
                    return;
                }
                screenCommand(screen, words);
            }
        }
    }

    private void screenCommand(class_437 screen, String[] words) {
        switch (words[0]) {
            case "screen" -> renderScreen(screen);
            case "click" -> {
                // The pointer stays where the last click or scroll left it and drives hover in
                // later renders; before either, it sits at (-1, -1), unlike Minecraft's live
                // cursor.
                mouseX = Integer.parseInt(words[1]);
                mouseY = Integer.parseInt(words[2]);
                screen.method_25402(mouseX, mouseY, 0);
                screen.method_25406(mouseX, mouseY, 0);
            }
            case "scroll" -> {
                mouseX = Integer.parseInt(words[1]);
                mouseY = Integer.parseInt(words[2]);
                screen.method_25401(mouseX, mouseY, 0, Double.parseDouble(words[3]));
            }
            case "esc" -> screen.method_25419();
            default -> println("unknown command: " + String.join(" ", words) + " (help lists them)");
        }
    }

    private void chatCommand(String command) {
        FabricClientCommandSource source = new FabricClientCommandSource() {
            @Override
            public void sendFeedback(class_2561 message) {
                println(describe(message));
            }

            @Override
            public void sendError(class_2561 message) {
                println("[error] " + describe(message));
            }
        };
        try {
            dispatcher.execute(command, source);
        } catch (CommandSyntaxException e) {
            println("[error] " + e.getMessage());
        } catch (RuntimeException e) {
            println("[error] An unexpected error occurred trying to execute that command: " + e);
        }
        // the chat screen closes after a command; the client then runs its queued tasks
        client.method_1507(null);
        client.runTasks();
    }

    private void key(String name) {
        int code = Character.toUpperCase(name.charAt(0));
        class_304 binding = KeyBindingHelper.registered().stream().filter(k -> k.getCode() == code).findFirst().orElse(null);
        if (binding == null) {
            println("no key bound to " + name);
        } else if (client.field_1755 == null) {
            binding.press();
        }
        tick();
    }

    private void tick() {
        client.runTasks();
        // Only END_CLIENT_TICK fires and nothing else ticks; Fabric API also fires
        // START_CLIENT_TICK around Minecraft's own tick.
        ClientTickEvents.END_CLIENT_TICK.invoker().onEndTick(client);
    }

    private void nametag(String name) {
        for (class_1657 player : client.field_1687.method_18456()) {
            if (player.method_7334().getName().equalsIgnoreCase(name)) {
                println(plain(player.method_5476()));
                return;
            }
        }
        println("no player " + name + " in the world");
    }

    private void frame() {
        RenderSystem.takeDrawn();
        class_243 eyes = client.field_1724.method_19538().method_1031(0, 1.62, 0);
        // Only AFTER_ENTITIES fires, with a fresh identity matrix stack and a camera 1.62 above
        // the player's position with no rotation; a Minecraft frame also fires the other
        // WorldRenderEvents and draws the world itself.
        WorldRenderEvents.AFTER_ENTITIES.invoker().afterEntities(
                new RenderContext(new class_4587(), new class_4184(eyes, new Quaternionf()), client.method_22940().method_23000()));
        List<String> drawn = RenderSystem.takeDrawn();
        if (drawn.isEmpty()) {
            println("(nothing drawn)");
        }
        drawn.forEach(this::println);
    }

    private void renderScreen(class_437 screen) {
        class_332 context = new class_332();
        screen.method_25394(context, mouseX, mouseY, 0);
        println("screen: " + plain(screen.method_25440()) + " (" + screen.getClass().getSimpleName() + ")");
        for (class_332.DrawnText text : context.drawnTexts()) {
            println(String.format("  text \"%s\" at %d,%d #%06X", text.text().replaceAll("§.", ""), text.x(), text.y(), text.color()));
        }
        for (class_364 child : screen.method_25396()) {
            if (child instanceof class_339 widget) {
                println(String.format("  %s [%d,%d %dx%d] \"%s\"", widget.getClass().getSimpleName(), widget.method_46426(),
                        widget.method_46427(), widget.method_25368(), widget.method_25364(), plain(widget.method_25369())));
            }
        }
    }

    private void addPlayer(class_742 player, int index) {
        // Players get fixed positions, the local one (0, 64, 0) and the n-th joiner (2n, 64, 5),
        // not ones a server sends.
        player.method_5814(2 * index, 64, index == 0 ? 0 : 5);
        client.field_1687.method_18456().add(player);
        client.method_1562().addEntry(new class_640(player.method_7334()));
        if (index > 0) {
            println(player.method_7334().getName() + " joined the game");
        }
    }

    private static GameProfile profile(String name) {
        return new GameProfile(UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8)), name);
    }

    private static Object entrypoint(JsonObject entrypoints, String key) throws Exception {
        // Only the first listed class is created, and it must be a plain string; Fabric Loader
        // creates every entry and also accepts objects naming an adapter.
        String className = entrypoints.getAsJsonArray(key).get(0).getAsString();
        return Class.forName(className, true, Host.class.getClassLoader()).getConstructor().newInstance();
    }

    /** the text as a player reads it: formatting codes are not shown */
    private static String plain(class_2561 text) {
        return text.getString().replaceAll("§.", "");
    }

    /** the text as a player reads it, then the parts that carry a colour of their own */
    private static String describe(class_2561 text) {
        List<String> colours = new ArrayList<>();
        collectColours(text, colours);
        return plain(text) + (colours.isEmpty() ? "" : "  {" + String.join(", ", colours) + "}");
    }

    private static void collectColours(class_2561 text, List<String> colours) {
        if (text instanceof class_5250 mutable) {
            String own = mutable.ownString().replaceAll("§.", "").trim();
            Integer colour = mutable.method_10866().color();
            if (colour != null && !own.isEmpty()) {
                colours.add(String.format("%s=#%06X", own, colour));
            }
            mutable.method_10855().forEach(sibling -> collectColours(sibling, colours));
        }
    }

    private void println(String line) {
        out.append(line).append('\n');
    }
}
