// Stand-in for Minecraft's MouseButtonInfo (Minecraft cannot be had here): which mouse button.
package net.minecraft.client.input;

public record MouseButtonInfo(int button, int modifiers) {
}
