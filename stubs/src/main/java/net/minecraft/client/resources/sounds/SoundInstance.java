// Stand-in for Minecraft's SoundInstance (Minecraft cannot be had here): one playing of a sound.
package net.minecraft.client.resources.sounds;

import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.resources.Identifier;

/**
 * A concrete class here, unlike Minecraft, where SoundInstance is an interface.
 */
public class SoundInstance {
    private final SoundEvent event;
    private final SoundSource source;
    private final float volume;
    private final float pitch;

    public SoundInstance(SoundEvent event, SoundSource source, float volume, float pitch) {
        this.event = event;
        this.source = source;
        this.volume = volume;
        this.pitch = pitch;
    }

    public Identifier getIdentifier() {
        return event.location();
    }

    @Override
    public String toString() {
        return getIdentifier() + " " + source.name().toLowerCase() + " volume " + volume + " pitch " + pitch;
    }
}
