// Stand-in for Minecraft 1.21.1's Selectable (net.minecraft.client.gui.Selectable).
package net.minecraft;

public interface class_6379 {
}
