// Stand-in for Minecraft's KeyEvent (Minecraft cannot be had here): a key press.
package net.minecraft.client.input;

public record KeyEvent(int key, int scancode, int modifiers) {
}
