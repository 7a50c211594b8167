// Stand-in for Minecraft's CrafterScreen (Minecraft cannot be had here): a click with nothing carried on an empty
// crafter slot toggles it disabled, with a click sound; other clicks move stacks.
package net.minecraft.client.gui.screens.inventory;

import net.minecraft.client.resources.sounds.SoundInstance;
import net.minecraft.network.chat.Component;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.ContainerInput;
import net.minecraft.world.inventory.CrafterMenu;
import net.minecraft.world.inventory.Slot;

public class CrafterScreen extends AbstractContainerScreen<CrafterMenu> {
    public CrafterScreen(CrafterMenu menu, Inventory inventory, Component title) {
        super(menu, inventory, title);
    }

    /** The crafter screen's own init, which the mod's CrafterScreenMixin injects into. */
    @Override
    protected void init() {
        super.init();
    }

    @Override
    protected void slotClicked(Slot slot, int slotId, int mouseButton, ContainerInput input) {
        if (slotId < 9 && slot.getItem().isEmpty() && menu.getCarried().isEmpty()) {
            menu.setSlotDisabled(slotId, !menu.isSlotDisabled(slotId));
            minecraft.getSoundManager().play(new SoundInstance(SoundEvents.UI_BUTTON_CLICK, SoundSource.UI, 1.0F, 0.4F));
        } else {
            super.slotClicked(slot, slotId, mouseButton, input);
        }
    }
}
