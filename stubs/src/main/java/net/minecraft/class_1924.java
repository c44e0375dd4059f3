// Stand-in for Minecraft 1.21.1's EntityView (net.minecraft.world.EntityView).
package net.minecraft;

import java.util.List;

public interface class_1924 {
    /** getPlayers */
    List<? extends class_1657> method_18456();
}
