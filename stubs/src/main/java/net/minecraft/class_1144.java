// Stand-in for Minecraft 1.21.1's SoundManager (net.minecraft.client.sound.SoundManager): silent.
package net.minecraft;

public class class_1144 {
}
