package com.example;

import java.net.URI;

import net.minecraft.client.gui.components.Button;
import net.minecraft.network.chat.Component;
import net.minecraft.util.Util;

public final class CrafterDiscordButton {

    private static final String INVITE_URL = "https://discord.example";

    private CrafterDiscordButton() {
    }

    /**
     * A small button in the bottom left corner that opens the invite; a failure to open it is
     * ignored, as with the settings screen's watermark link.
     */
    public static Button bottomLeft(int screenHeight) {
        // The button is placed once, when built: 24 px above the bottom edge given, for a 20 px
        // tall button, 4 px from the left.
        return Button.builder(Component.translatable("button.crafter-presets.discord"), button -> {
            try {
                Util.getPlatform().openUri(URI.create(INVITE_URL));
            } catch (Exception ignored) {}
        }).bounds(4, screenHeight - 24, 50, 20).build();
    }
}
