// Stand-in for Minecraft's HitResult (Minecraft cannot be had here): what the crosshair targets.
package net.minecraft.world.phys;

public abstract class HitResult {
}
