// Stand-in for Minecraft's CrafterMenu (Minecraft cannot be had here): the crafter's 9 slots (0-8), then the
// player's 27 main inventory slots and 9 hotbar slots (9-44); a disabled crafter slot takes no items.
package net.minecraft.world.inventory;

import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.entity.CrafterBlockEntity;

public class CrafterMenu extends AbstractContainerMenu {
    private final CrafterBlockEntity crafter;

    public CrafterMenu(Inventory inventory, CrafterBlockEntity crafter) {
        this.crafter = crafter;
        for (int i = 0; i < 9; i++) {
            final int index = i;
            addSlot(new Slot(crafter.items, i, 26 + (i % 3) * 18, 17 + (i / 3) * 18) {
                @Override
                public boolean mayPlace(ItemStack stack) {
                    return !crafter.disabled[index];
                }
            });
        }
        for (int i = 9; i < 36; i++) {
            addSlot(new Slot(inventory.items, i, 8 + (i % 9) * 18, 84 + (i / 9 - 1) * 18));
        }
        for (int i = 0; i < 9; i++) {
            addSlot(new Slot(inventory.items, i, 8 + i * 18, 142));
        }
    }

    public boolean isSlotDisabled(int slot) {
        return crafter.disabled[slot];
    }

    public void setSlotDisabled(int slot, boolean disabled) {
        crafter.disabled[slot] = disabled;
    }
}
