// Stand-in for Minecraft 1.21.1's GameRenderer (net.minecraft.client.render.GameRenderer): its shader programs.
package net.minecraft;

public class class_757 {
    private static final class_5944 POSITION_TEX_PROGRAM = new class_5944();

    /** getPositionTexProgram */
    public static class_5944 method_34542() {
        return POSITION_TEX_PROGRAM;
    }
}
