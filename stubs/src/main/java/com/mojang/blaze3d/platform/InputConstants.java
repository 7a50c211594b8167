// Stand-in for the game's InputConstants (Minecraft cannot be had here): the input kinds a key mapping names.
package com.mojang.blaze3d.platform;

public class InputConstants {
    public enum Type { KEYSYM }
}
