/*
 * Plays client-side feedback sounds at the local player's block position, doing nothing while no
 * player or level is loaded.
 */
package com.example;

import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;

public final class CrafterSounds {

    private CrafterSounds() {
    }

    /**
     * Returns at once when the custom click sound setting is off. Otherwise it layers four local
     * sounds at once: the button click twice at low volume and pitch, an item pickup, then an
     * experience pickup at full volume and doubled pitch.
     */
    public static void playClickSound() {
        if (!CrafterPresetsConfig.isCustomClickSound()) {
            return;
        }

        Minecraft client = Minecraft.getInstance();
        if (client.player == null || client.level == null) {
            return;
        }

        BlockPos pos = client.player.blockPosition();
        client.level.playLocalSound(pos, SoundEvents.CHERRY_WOOD_BUTTON_CLICK_ON,
                SoundSource.AMBIENT, 0.12f, 0.36f, false);
        client.level.playLocalSound(pos, SoundEvents.CHERRY_WOOD_BUTTON_CLICK_ON,
                SoundSource.AMBIENT, 0.12f, 0.36f, false);
        client.level.playLocalSound(pos, SoundEvents.ITEM_PICKUP,
                SoundSource.AMBIENT, 0.2f, 1.0f, false);
        client.level.playLocalSound(pos, SoundEvents.EXPERIENCE_ORB_PICKUP,
                SoundSource.AMBIENT, 1.0f, 2.0f, false);
    }

    /**
     * Plays whatever the click sound setting is.
     */
    public static void playSuggestionDeniedSound() {
        Minecraft client = Minecraft.getInstance();
        if (client.player == null || client.level == null) {
            return;
        }

        BlockPos pos = client.player.blockPosition();
        client.level.playLocalSound(pos, SoundEvents.VILLAGER_NO,
                SoundSource.AMBIENT, 0.7f, 1.0f, false);
    }
}
