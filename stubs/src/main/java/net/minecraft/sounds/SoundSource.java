// Stand-in for Minecraft's SoundSource (Minecraft cannot be had here): the volume category of a sound.
package net.minecraft.sounds;

public enum SoundSource {
    AMBIENT, PLAYERS, UI
}
