// Stand-in for Minecraft's AbstractContainerMenu (Minecraft cannot be had here): slots and the stack on the cursor;
// a left click picks up, puts down, merges or swaps whole stacks, a right click half a stack or one item.
package net.minecraft.world.inventory;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.world.item.ItemStack;

public abstract class AbstractContainerMenu {
    public final List<Slot> slots = new ArrayList<>();
    private ItemStack carried = ItemStack.EMPTY;

    protected Slot addSlot(Slot slot) {
        slots.add(slot);
        return slot;
    }

    public ItemStack getCarried() {
        return carried;
    }

    public void setCarried(ItemStack stack) {
        carried = stack.isEmpty() ? ItemStack.EMPTY : stack;
    }

    public void clicked(int slotId, int button, ContainerInput input) {
        // Only PICKUP on a slot acts here; Minecraft also handles other inputs and outside clicks.
        if (input != ContainerInput.PICKUP || slotId < 0 || slotId >= slots.size()) return;
        Slot slot = slots.get(slotId);
        ItemStack inSlot = slot.getItem();
        if (carried.isEmpty()) {
            setCarried(inSlot.split(button == 0 ? inSlot.getCount() : (inSlot.getCount() + 1) / 2));
            slot.set(inSlot);
        } else if (slot.mayPlace(carried)) {
            int amount = button == 0 ? carried.getCount() : 1;
            if (inSlot.isEmpty()) {
                slot.set(carried.split(Math.min(amount, carried.getMaxStackSize())));
            } else if (ItemStack.isSameItemSameComponents(inSlot, carried)) {
                inSlot.grow(carried.split(Math.min(amount, inSlot.getMaxStackSize() - inSlot.getCount())).getCount());
            } else {
                slot.set(carried);
                carried = inSlot;
            }
            setCarried(carried);
        }
    }
}
