// Stand-in for Minecraft's Font (Minecraft cannot be had here): 6 pixels a character, formatting codes taking none.
package net.minecraft.client.gui;

public class Font {
    public final int lineHeight = 9;

    public int width(String text) {
        return text.replaceAll("§.", "").length() * 6;
    }
}
