// Stand-in for Minecraft's SoundEvent (Minecraft cannot be had here): a sound by its id.
package net.minecraft.sounds;

import net.minecraft.resources.Identifier;

public record SoundEvent(Identifier location) {
}
