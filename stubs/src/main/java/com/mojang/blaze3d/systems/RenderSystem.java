// Stand-in for Blaze3D's RenderSystem: keeps the bound shader textures, and records what a frame draws
// (textured quads and world text) so that the stand-in host can show it.
package com.mojang.blaze3d.systems;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

import net.minecraft.class_2960;
import net.minecraft.class_5944;

public final class RenderSystem {
    private static final class_2960[] SHADER_TEXTURES = new class_2960[12];
    private static final List<String> DRAWN = new ArrayList<>();

    public static void setShaderTexture(int texture, class_2960 id) {
        SHADER_TEXTURES[texture] = id;
    }

    public static class_2960 getShaderTexture(int texture) {
        return SHADER_TEXTURES[texture];
    }

    public static void setShader(Supplier<class_5944> program) {
        program.get();
    }

    public static void enableBlend() {
    }

    public static void disableBlend() {
    }

    public static void defaultBlendFunc() {
    }

    public static void setShaderColor(float red, float green, float blue, float alpha) {
    }

    public static void record(String drawn) {
        DRAWN.add(drawn);
    }

    /** what was drawn since the last call */
    public static List<String> takeDrawn() {
        List<String> drawn = List.copyOf(DRAWN);
        DRAWN.clear();
        return drawn;
    }
}
