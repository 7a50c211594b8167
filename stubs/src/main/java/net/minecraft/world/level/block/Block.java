// Stand-in for Minecraft's Block (Minecraft cannot be had here): a kind of block, by name.
package net.minecraft.world.level.block;

import net.minecraft.world.level.block.state.BlockState;

public record Block(String name) {
    public BlockState defaultBlockState() {
        return new BlockState(this);
    }
}
