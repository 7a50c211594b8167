// Stand-in for Minecraft's Gui (Minecraft cannot be had here): the open screen, sized 427x240, and the toasts.
package net.minecraft.client.gui;

import net.fabricmc.fabric.api.client.screen.v1.ScreenEvents;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.components.toasts.ToastManager;
import net.minecraft.client.gui.screens.Screen;

public class Gui {
    public static final int WIDTH = 427;
    public static final int HEIGHT = 240;
    private final Minecraft minecraft;
    private final ToastManager toastManager = new ToastManager();
    private Screen screen;

    public Gui(Minecraft minecraft) {
        this.minecraft = minecraft;
    }

    public Screen screen() {
        return screen;
    }

    public ToastManager toastManager() {
        return toastManager;
    }

    /**
     * Unlike the game's setScreen, the old screen is not told it was removed, and the new one
     * always gets the fixed 427x240 size.
     */
    public void setScreen(Screen next) {
        screen = next;
        System.out.println("[screen] " + (next == null ? "none" : next.getTitle().getString()));
        if (next != null) {
            next.init(minecraft, WIDTH, HEIGHT);
            ScreenEvents.AFTER_INIT.listeners().forEach(listener -> listener.afterInit(minecraft, next, WIDTH, HEIGHT));
        }
    }
}
