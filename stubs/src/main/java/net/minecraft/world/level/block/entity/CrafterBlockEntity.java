// Stand-in for Minecraft's CrafterBlockEntity (Minecraft cannot be had here): a crafter's own 9 slots and their
// disabled flags.
package net.minecraft.world.level.block.entity;

import java.util.Arrays;

import net.minecraft.world.item.ItemStack;

public class CrafterBlockEntity {
    public final ItemStack[] items = new ItemStack[9];
    public final boolean[] disabled = new boolean[9];

    public CrafterBlockEntity() {
        Arrays.fill(items, ItemStack.EMPTY);
    }
}
