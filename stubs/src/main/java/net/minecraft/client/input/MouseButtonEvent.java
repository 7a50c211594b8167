// Stand-in for Minecraft's MouseButtonEvent (Minecraft cannot be had here): a mouse button at GUI x, y.
package net.minecraft.client.input;

public record MouseButtonEvent(double x, double y, MouseButtonInfo buttonInfo) {
}
