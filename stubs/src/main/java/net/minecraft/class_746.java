// Stand-in for Minecraft 1.21.1's ClientPlayerEntity (net.minecraft.client.network.ClientPlayerEntity):
// the own player; the messages sent to it go to the chat or the action bar.
package net.minecraft;

import java.util.function.BiConsumer;

import com.mojang.authlib.GameProfile;

public class class_746 extends class_742 {
    private final BiConsumer<class_2561, Boolean> hud;

    public class_746(GameProfile gameProfile, BiConsumer<class_2561, Boolean> hud) {
        super(gameProfile);
        this.hud = hud;
    }

    @Override
    public void method_7353(class_2561 message, boolean overlay) {
        hud.accept(message, overlay);
    }
}
