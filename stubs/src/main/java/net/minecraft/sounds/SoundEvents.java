// Stand-in for Minecraft's SoundEvents (Minecraft cannot be had here): the sounds the mod and the stand-in play.
package net.minecraft.sounds;

import net.minecraft.resources.Identifier;

public final class SoundEvents {
    public static final SoundEvent CHERRY_WOOD_BUTTON_CLICK_ON = of("block.cherry_wood_button.click_on");
    public static final SoundEvent ITEM_PICKUP = of("entity.item.pickup");
    public static final SoundEvent EXPERIENCE_ORB_PICKUP = of("entity.experience_orb.pickup");
    public static final SoundEvent VILLAGER_NO = of("entity.villager.no");
    public static final SoundEvent UI_BUTTON_CLICK = of("ui.button.click");

    private static SoundEvent of(String path) {
        return new SoundEvent(Identifier.withDefaultNamespace(path));
    }
}
