// Stand-in for Minecraft's BlockState (Minecraft cannot be had here): the block standing at a position.
package net.minecraft.world.level.block.state;

import net.minecraft.world.level.block.Block;

public record BlockState(Block block) {
    public boolean is(Block other) {
        return block.equals(other);
    }
}
