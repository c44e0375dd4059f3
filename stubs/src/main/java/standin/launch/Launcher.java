// Stand-in for Fabric Loader's launcher and the Minecraft client's start: boots the real Mixin library,
// loads the game and the mod through StandInClassLoader and starts the stand-in host (standin.host.Host).
// Run as a program, it first starts the stand-in ranking service unless tiertagger.api is set, then reads
// the host's commands from standard input, one a line, and prints what comes back.
package standin.launch;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.io.Reader;
import java.lang.reflect.Method;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;

import com.google.gson.JsonParser;

import org.spongepowered.asm.launch.MixinBootstrap;
import org.spongepowered.asm.mixin.MixinEnvironment;
import org.spongepowered.asm.mixin.Mixins;

public final class Launcher {
    private static boolean mixinBooted;

    public static void main(String[] args) throws Exception {
        if (System.getProperty("tiertagger.api") == null) {
            RankingService service = RankingService.start();
            System.setProperty("tiertagger.api", service.baseUrl());
            System.err.println("Stand-in ranking service at " + service.baseUrl());
        }
        Function<String, String> host = start(args.length > 0 ? args[0] : "Steve");
        PrintStream out = new PrintStream(System.out, true, StandardCharsets.UTF_8);
        out.println("Type a command (help lists them; quit ends).");
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        String line;
        while ((line = in.readLine()) != null && !line.trim().equals("quit")) {
            out.print(host.apply(line.trim()));
        }
        System.exit(0);
    }

    /** Starts a new host, with fresh mod classes, for the own player PLAYER_NAME; it maps a command to what it prints. */
    @SuppressWarnings("unchecked")
    public static synchronized Function<String, String> start(String playerName) throws Exception {
        bootMixin();
        ClassLoader loader = new StandInClassLoader(classPath(), Launcher.class.getClassLoader());
        return (Function<String, String>) Class.forName("standin.host.Host", true, loader)
                .getConstructor(String.class).newInstance(playerName);
    }

    private static void bootMixin() throws Exception {
        if (mixinBooted) {
            return;
        }
        MixinBootstrap.init();
        try (Reader reader = new InputStreamReader(
                Launcher.class.getClassLoader().getResourceAsStream("fabric.mod.json"), StandardCharsets.UTF_8)) {
            JsonParser.parseReader(reader).getAsJsonObject().getAsJsonArray("mixins")
                    .forEach(config -> Mixins.addConfiguration(config.getAsString()));
        }
        MixinEnvironment.getDefaultEnvironment().setSide(MixinEnvironment.Side.CLIENT);
        Method gotoPhase = MixinEnvironment.class.getDeclaredMethod("gotoPhase", MixinEnvironment.Phase.class);
        gotoPhase.setAccessible(true);
        gotoPhase.invoke(null, MixinEnvironment.Phase.INIT);
        gotoPhase.invoke(null, MixinEnvironment.Phase.DEFAULT);
        mixinBooted = true;
    }

    private static URL[] classPath() throws MalformedURLException {
        if (Launcher.class.getClassLoader() instanceof URLClassLoader urlLoader) {
            return urlLoader.getURLs();
        }
        List<URL> urls = new ArrayList<>();
        for (String entry : System.getProperty("java.class.path").split(File.pathSeparator)) {
            urls.add(new File(entry).toURI().toURL());
        }
        return urls.toArray(new URL[0]);
    }
}
