// Stand-in for Minecraft's ContainerInput (Minecraft cannot be had here): the kinds of slot click.
package net.minecraft.world.inventory;

public enum ContainerInput {
    PICKUP
}
