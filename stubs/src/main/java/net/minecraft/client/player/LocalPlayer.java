// Stand-in for Minecraft's LocalPlayer (Minecraft cannot be had here): the player, starting at 0 64 0, with an
// inventory; overlay messages are printed.
package net.minecraft.client.player;

import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.player.Inventory;

public class LocalPlayer {
    public final Inventory inventory = new Inventory();

    public BlockPos position = new BlockPos(0, 64, 0);

    public BlockPos blockPosition() {
        return position;
    }

    public void playSound(SoundEvent sound, float volume, float pitch) {
        Minecraft.getInstance().level.playLocalSound(blockPosition(), sound, SoundSource.PLAYERS, volume, pitch, false);
    }

    public void sendOverlayMessage(Component message) {
        // Prints; Minecraft shows it above the hotbar.
        System.out.println("[overlay] " + message.getString());
    }
}
