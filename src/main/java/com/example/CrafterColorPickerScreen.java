package com.example;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

/**
 * Edits the outline colour as the eight hex digits (AARRGGBB) that settings.properties stores.
 */
public class CrafterColorPickerScreen extends Screen {
    private final Screen parent;

    public CrafterColorPickerScreen(Screen parent) {
        super(Component.translatable("crafter-presets.color_picker.title"));
        this.parent = parent;
    }

    @Override
    protected void init() {
        int centerX = this.width / 2;

        EditBox hexField = new EditBox(this.font, centerX - 50, this.height / 2 - 10, 100, 20, Component.literal("Color"));
        hexField.setMaxLength(8);
        // %08X pads with zeros and uses upper case, so the box always opens with eight digits. For
        // example, 0xFF0000FF shows as FF0000FF.
        hexField.setValue(String.format("%08X", CrafterPresetsConfig.getOutlineColor()));
        hexField.setResponder(s -> {
            // Only a full entry of eight hex digits is taken; anything else leaves the colour as it
            // was, so the box can be cleared to retype.
            if (!s.matches("[0-9A-Fa-f]{8}")) return;
            // Parsed as a long because values from 80000000 up overflow Integer.parseInt. The cast
            // keeps the low 32 bits, so FFFFFFFF becomes -1.
            CrafterPresetsConfig.setOutlineColor((int) Long.parseLong(s, 16));
        });
        this.addRenderableWidget(hexField);

        this.addRenderableWidget(Button.builder(Component.translatable("gui.done"), button -> this.onClose())
                .bounds(centerX - 100, this.height - 28, 200, 20).build());
    }

    @Override
    public void extractRenderState(GuiGraphicsExtractor guiGraphics, int mouseX, int mouseY, float partialTick) {
        super.extractRenderState(guiGraphics, mouseX, mouseY, partialTick);
        guiGraphics.centeredText(this.font, this.title, this.width / 2, 15, 0xFFFFFFFF);

        // Swatch of the current colour, right of the box.
        int swatchX = this.width / 2 + 56;
        int swatchY = this.height / 2 - 10;
        // A one-pixel black border is drawn first, and the 20x20 swatch is drawn over its inside.
        guiGraphics.fill(swatchX - 1, swatchY - 1, swatchX + 21, swatchY + 21, 0xFF000000);
        guiGraphics.fill(swatchX, swatchY, swatchX + 20, swatchY + 20, CrafterPresetsConfig.getOutlineColor());
    }

    @Override
    public void onClose() {
        // Done and Escape both come here and return to the screen that opened the picker.
        this.minecraft.gui.setScreen(parent);
    }
}
