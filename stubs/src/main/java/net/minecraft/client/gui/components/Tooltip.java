// Stand-in for Minecraft's Tooltip (Minecraft cannot be had here): text shown while the pointer is over a widget.
package net.minecraft.client.gui.components;

import net.minecraft.network.chat.Component;

public record Tooltip(Component message) {
    public static Tooltip create(Component message) {
        return new Tooltip(message);
    }
}
