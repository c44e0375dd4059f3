// Stand-in for Minecraft 1.21.1's PlayerEntity (net.minecraft.entity.player.PlayerEntity).
package net.minecraft;

import com.mojang.authlib.GameProfile;

public abstract class class_1657 extends class_1309 {
    private final GameProfile gameProfile;

    protected class_1657(GameProfile gameProfile) {
        this.gameProfile = gameProfile;
    }

    /** getGameProfile */
    public GameProfile method_7334() {
        return gameProfile;
    }

    @Override
    public class_2561 method_5477() {
        return class_2561.method_43470(gameProfile.getName());
    }

    /** getDisplayName: the name as its nametag shows it */
    @Override
    public class_2561 method_5476() {
        return method_5477();
    }

    /** sendMessage(message, overlay) */
    public void method_7353(class_2561 message, boolean overlay) {
    }
}
