// Stand-in for Minecraft 1.21.1's AbstractClientPlayerEntity (net.minecraft.client.network.AbstractClientPlayerEntity):
// a player in the client's world.
package net.minecraft;

import com.mojang.authlib.GameProfile;

public class class_742 extends class_1657 {
    public class_742(GameProfile gameProfile) {
        super(gameProfile);
    }
}
