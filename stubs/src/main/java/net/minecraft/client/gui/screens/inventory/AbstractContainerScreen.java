// Stand-in for Minecraft's AbstractContainerScreen (Minecraft cannot be had here): a menu's screen, 176x166 in the
// middle; a click on a slot goes through slotClicked to the menu.
package net.minecraft.client.gui.screens.inventory;

import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ContainerInput;
import net.minecraft.world.inventory.Slot;

public abstract class AbstractContainerScreen<T extends AbstractContainerMenu> extends Screen {
    protected final T menu;
    protected int imageWidth = 176;
    protected int imageHeight = 166;
    protected int leftPos;
    protected int topPos;

    public AbstractContainerScreen(T menu, Inventory inventory, Component title) {
        super(title);
        this.menu = menu;
    }

    public T getMenu() {
        return menu;
    }

    @Override
    protected void init() {
        leftPos = (width - imageWidth) / 2;
        topPos = (height - imageHeight) / 2;
    }

    @Override
    public boolean mouseClicked(MouseButtonEvent event, boolean doubleClick) {
        if (super.mouseClicked(event, doubleClick)) return true;
        for (int i = 0; i < menu.slots.size(); i++) {
            Slot slot = menu.slots.get(i);
            double x = event.x() - leftPos - slot.x, y = event.y() - topPos - slot.y;
            // Counts only the 16x16 square and always sends PICKUP; Minecraft's
            // AbstractContainerScreen adds a one-pixel margin and chooses quick move, clone or
            // throw by button and modifiers.
            if (x >= 0 && x < 16 && y >= 0 && y < 16) {
                slotClicked(slot, i, event.buttonInfo().button(), ContainerInput.PICKUP);
                return true;
            }
        }
        return false;
    }

    protected void slotClicked(Slot slot, int slotId, int mouseButton, ContainerInput input) {
        menu.clicked(slotId, mouseButton, input);
    }
}
