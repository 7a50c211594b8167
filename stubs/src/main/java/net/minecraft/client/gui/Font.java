// Stand-in for Minecraft's Font (Minecraft cannot be had here): 6 pixels a character, formatting codes taking none.
package net.minecraft.client.gui;

import net.minecraft.network.chat.Component;

public class Font {
    public final int lineHeight = 9;

    public int width(String text) {
        return text.replaceAll("§.", "").length() * 6;
    }

    public int width(Component text) {
        return width(text.getString());
    }
}
