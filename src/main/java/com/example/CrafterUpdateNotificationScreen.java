/*
 * Announces an available update by drawing the title, a fixed message and the version from the
 * fetched document, and offers Download and Continue. Download passes the document's link to the
 * platform's URI opener. Continue and Escape both end in onClose, which records the version before
 * returning to parent.
 */
package com.example;

import java.net.URI;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.util.Util;

/**
 * Tells which version is out. Leaving it, by Continue or Escape, marks that version seen and goes
 * on to the parent, so the settings screen behind it does not send the user straight back here.
 */
public class CrafterUpdateNotificationScreen extends Screen {
    private final CrafterUpdateChecker.UpdateInfo update;
    private final Screen parent;

    public CrafterUpdateNotificationScreen(CrafterUpdateChecker.UpdateInfo update, Screen parent) {
        super(Component.translatable("crafter-presets.update.title"));
        this.update = update;
        this.parent = parent;
    }

    @Override
    protected void init() {
        int centerX = this.width / 2;

        this.addRenderableWidget(Button.builder(Component.translatable("crafter-presets.update.download"), button -> {
            try {
                // URI.create throws on a malformed or null link, and the empty catch keeps that
                // from escaping the click, leaving the screen open.
                Util.getPlatform().openUri(URI.create(update.downloadUrl));
            } catch (Exception ignored) {}
        }).bounds(centerX - 104, this.height / 2 + 10, 100, 20).build());

        this.addRenderableWidget(Button.builder(Component.translatable("crafter-presets.update.continue"),
                button -> this.onClose()).bounds(centerX + 4, this.height / 2 + 10, 100, 20).build());
    }

    @Override
    public void extractRenderState(GuiGraphicsExtractor guiGraphics, int mouseX, int mouseY, float partialTick) {
        super.extractRenderState(guiGraphics, mouseX, mouseY, partialTick);
        // Title, message and version stack at 40, 24 and 12 pixels above the centre line, and the
        // two buttons sit 10 pixels below it.
        guiGraphics.centeredText(this.font, this.title, this.width / 2, this.height / 2 - 40, 0xFFFFFFFF);
        guiGraphics.centeredText(this.font, Component.translatable("crafter-presets.update.message"),
                this.width / 2, this.height / 2 - 24, 0xFFFFFFFF);
        guiGraphics.centeredText(this.font, update.version, this.width / 2, this.height / 2 - 12, 0xFFFFFF55);
    }

    @Override
    public void onClose() {
        // Stored before the screen switch, so a later comparison with the last-seen version skips
        // this one.
        CrafterPresetsConfig.setLastSeenUpdateVersion(update.version);
        this.minecraft.gui.setScreen(parent);
    }
}
