/*
 * Adds two small image buttons to the crafter screen once it has initialized. The save button
 * passes the screen to the preset manager's save call, and the load button passes it to the client
 * class's load trigger. Both buttons sit in a column at the screen's left edge. They share one
 * press-sound rule: a config flag swaps the vanilla click for the mod's own sound. Each init
 * builds fresh buttons, and nothing is kept between calls.
 */
package com.example.mixin.client;

import net.minecraft.client.gui.components.ImageButton;
import net.minecraft.client.gui.components.WidgetSprites;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.client.gui.screens.inventory.CrafterScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.CrafterMenu;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(CrafterScreen.class)
public abstract class CrafterScreenMixin extends AbstractContainerScreen<CrafterMenu> {

    /**
     * Present only to satisfy the superclass constructor so the mixin compiles; the class is
     * merged into the crafter screen rather than constructed.
     */
    public CrafterScreenMixin(CrafterMenu menu, Inventory inventory, Component title) {
        super(menu, inventory, title);
    }

    /**
     * Injecting at the tail means leftPos and topPos are already computed for the current window
     * size, and because init runs again on resize the buttons are rebuilt at the new position.
     */
    @Inject(method = "init", at = @At("TAIL"))
    private void addCustomButtons(CallbackInfo ci) {
        // Offsets are from the screen's top-left corner: save spans y+20 to y+33 and load starts
        // at y+37, leaving a 4-pixel gap between the 13-pixel buttons.
        int x = this.leftPos;
        int y = this.topPos;
        
        Identifier saveTexture = Identifier.parse("crafter-presets:save_button");
        Identifier loadTexture = Identifier.parse("crafter-presets:load_button");
        
        // The same sprite is given for both states, so the button looks unchanged when focused.
        WidgetSprites saveSprites = new WidgetSprites(saveTexture, saveTexture);
        WidgetSprites loadSprites = new WidgetSprites(loadTexture, loadTexture);
        
        // Save Button with custom sound logic
        ImageButton saveButton = new ImageButton(x + 7, y + 20, 13, 13, saveSprites, 
            button -> com.example.CrafterPresetManager.savePreset((CrafterScreen)(Object)this),
            Component.translatable("button.crafter-presets.save")) {
            @Override
            public void playDownSound(net.minecraft.client.sounds.SoundManager soundManager) {
                if (com.example.CrafterPresetsConfig.isCustomClickSound()) {
                    com.example.CrafterSounds.playClickSound();
                } else {
                    super.playDownSound(soundManager);
                }
            }
        };
        saveButton.setTooltip(net.minecraft.client.gui.components.Tooltip.create(
            Component.translatable("button.crafter-presets.save.tooltip")));
        
        // Load Button with custom sound logic
        ImageButton loadButton = new ImageButton(x + 7, y + 37, 13, 13, loadSprites, 
            button -> com.example.TemplateModClient.triggerLoadPreset((CrafterScreen)(Object)this),
            Component.translatable("button.crafter-presets.load")) {
            @Override
            public void playDownSound(net.minecraft.client.sounds.SoundManager soundManager) {
                if (com.example.CrafterPresetsConfig.isCustomClickSound()) {
                    com.example.CrafterSounds.playClickSound();
                } else {
                    super.playDownSound(soundManager);
                }
            }
        };
        loadButton.setTooltip(net.minecraft.client.gui.components.Tooltip.create(
            Component.translatable("button.crafter-presets.load.tooltip")));
        
        this.addRenderableWidget(saveButton);
        this.addRenderableWidget(loadButton);
        
    }

}
