// Stand-in for Minecraft's Blocks (Minecraft cannot be had here): the blocks the stand-in world holds.
package net.minecraft.world.level.block;

public final class Blocks {
    public static final Block AIR = new Block("air");
    public static final Block CRAFTER = new Block("crafter");
}
