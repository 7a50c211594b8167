// Stand-in for Minecraft's SoundManager (Minecraft cannot be had here): every sound goes through play, which
// prints the sounds that start instead of handing them to an audio device.
package net.minecraft.client.sounds;

import net.minecraft.client.resources.sounds.SoundInstance;

public class SoundManager {
    public SoundEngine.PlayResult play(SoundInstance sound) {
        System.out.println("[sound] " + sound);
        // Always STARTED, unlike Minecraft's.
        return SoundEngine.PlayResult.STARTED;
    }
}
