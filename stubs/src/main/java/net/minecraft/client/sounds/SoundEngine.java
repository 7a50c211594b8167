// Stand-in for Minecraft's SoundEngine (Minecraft cannot be had here): the outcome of a play request.
package net.minecraft.client.sounds;

public class SoundEngine {
    public enum PlayResult { STARTED, NOT_STARTED }
}
