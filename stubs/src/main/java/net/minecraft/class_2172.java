// Stand-in for Minecraft 1.21.1's CommandSource (net.minecraft.command.CommandSource).
package net.minecraft;

public interface class_2172 {
}
