// Stand-in for Minecraft 1.21.1's PlayerListEntry (net.minecraft.client.network.PlayerListEntry): a tab-list entry.
package net.minecraft;

import com.mojang.authlib.GameProfile;

public class class_640 {
    private final GameProfile profile;
    private class_2561 displayName;

    public class_640(GameProfile profile) {
        this.profile = profile;
    }

    /** getProfile */
    public GameProfile method_2966() {
        return profile;
    }

    /** getDisplayName: null unless the server gave one */
    public class_2561 method_2971() {
        return displayName;
    }
}
