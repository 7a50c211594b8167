// Stand-in for Minecraft's Slot (Minecraft cannot be had here): one place of a container shown in a menu at x, y.
package net.minecraft.world.inventory;

import net.minecraft.world.item.ItemStack;

public class Slot {
    private final ItemStack[] container;
    private final int index;
    public final int x;
    public final int y;

    public Slot(ItemStack[] container, int index, int x, int y) {
        this.container = container;
        this.index = index;
        this.x = x;
        this.y = y;
    }

    public ItemStack getItem() {
        return container[index];
    }

    public void set(ItemStack stack) {
        container[index] = stack.isEmpty() ? ItemStack.EMPTY : stack;
    }

    public boolean mayPlace(ItemStack stack) {
        return true;
    }
}
