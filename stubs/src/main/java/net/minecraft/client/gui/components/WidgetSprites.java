// Stand-in for Minecraft's WidgetSprites (Minecraft cannot be had here): a button's sprite, and the one it shows
// while focused or hovered.
package net.minecraft.client.gui.components;

import net.minecraft.resources.Identifier;

/**
 * Minecraft's also holds disabled sprites.
 */
public record WidgetSprites(Identifier enabled, Identifier enabledFocused) {
    public Identifier get(boolean focused) {
        return focused ? enabledFocused : enabled;
    }
}
