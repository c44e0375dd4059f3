// Stand-in for Minecraft 1.21.1's ShaderProgram (net.minecraft.client.gl.ShaderProgram).
package net.minecraft;

public class class_5944 {
}
