// Stand-in for Minecraft 1.21.1's ClientWorld (net.minecraft.client.world.ClientWorld): the players in it.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public class class_638 implements class_1924 {
    private final List<class_742> players = new ArrayList<>();

    @Override
    public List<class_742> method_18456() {
        return players;
    }
}
