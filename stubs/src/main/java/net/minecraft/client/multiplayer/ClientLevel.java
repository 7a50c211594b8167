// Stand-in for Minecraft's ClientLevel (Minecraft cannot be had here): one dimension's blocks, of which only
// crafters are kept, by position. Only chunks within 12 of the player's are loaded; the rest read as air.
package net.minecraft.client.multiplayer;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.client.Minecraft;
import net.minecraft.client.resources.sounds.SoundInstance;
import net.minecraft.core.BlockPos;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.CrafterBlockEntity;
import net.minecraft.world.level.block.state.BlockState;

public class ClientLevel {
    public final Map<BlockPos, CrafterBlockEntity> crafters = new HashMap<>();
    private final ResourceKey<ClientLevel> dimension;

    public ClientLevel(Identifier dimension) {
        this.dimension = new ResourceKey<>(dimension);
    }

    public ResourceKey<ClientLevel> dimension() {
        return dimension;
    }

    public boolean isLoaded(BlockPos pos) {
        BlockPos player = Minecraft.getInstance().player.blockPosition();
        // Fixed 12-chunk radius around the player; Minecraft's ClientLevel goes by the chunks it
        // holds.
        return Math.max(Math.abs((pos.getX() >> 4) - (player.getX() >> 4)),
                Math.abs((pos.getZ() >> 4) - (player.getZ() >> 4))) <= 12;
    }

    public BlockState getBlockState(BlockPos pos) {
        return (isLoaded(pos) && crafters.containsKey(pos) ? Blocks.CRAFTER : Blocks.AIR).defaultBlockState();
    }

    public void playLocalSound(BlockPos pos, SoundEvent sound, SoundSource source, float volume, float pitch,
                               boolean distanceDelay) {
        // Ignores pos and distanceDelay, unlike Minecraft's ClientLevel, which plays the sound at
        // pos.
        Minecraft.getInstance().getSoundManager().play(new SoundInstance(sound, source, volume, pitch));
    }
}
