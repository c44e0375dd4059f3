// Stand-in for Fabric Loader's FabricLoader: the game dir comes from the system property fabric.gameDir
// (the working directory by default); its config dir is GAME_DIR/config, created if missing.
package net.fabricmc.loader.api;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;

public final class FabricLoader {
    private static final FabricLoader INSTANCE = new FabricLoader(Path.of(System.getProperty("fabric.gameDir", "")).toAbsolutePath());

    private final Path gameDir;

    private FabricLoader(Path gameDir) {
        this.gameDir = gameDir;
    }

    public static FabricLoader getInstance() {
        return INSTANCE;
    }

    public Path getConfigDir() {
        Path configDir = gameDir.resolve("config");
        try {
            Files.createDirectories(configDir);
        } catch (IOException e) {
            throw new UncheckedIOException("Could not create the config directory " + configDir, e);
        }
        return configDir;
    }
}
