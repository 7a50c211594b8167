/*
 * Cancels a sound before it starts whenever the preset manager reports a silent load, so loading a
 * preset plays no crafter or click sounds; all other sounds pass through untouched.
 */
package com.example.mixin.client;

import net.minecraft.client.sounds.SoundManager;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(SoundManager.class)
public class SoundManagerMixin {

    @Inject(method = "play", at = @At("HEAD"), cancellable = true)
    private void crafterPresets$suppressLoadingSounds(net.minecraft.client.resources.sounds.SoundInstance sound, CallbackInfoReturnable<net.minecraft.client.sounds.SoundEngine.PlayResult> cir) {
        // While a preset is loading silently, suppress crafter and click sounds.
        if (com.example.CrafterPresetManager.isSilentLoading()) {
            String path = sound.getIdentifier().getPath();
            // Matching is by substring of the sound's path, so paths such as block.crafter.craft
            // or ui.button.click are caught, along with any other path containing either word.
            if (path.contains("crafter") || path.contains("click")) {
                cir.setReturnValue(net.minecraft.client.sounds.SoundEngine.PlayResult.NOT_STARTED);
            }
        }
    }
}
