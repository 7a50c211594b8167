// Stand-in for Minecraft's ToastManager (Minecraft cannot be had here): prints each toast it is given.
package net.minecraft.client.gui.components.toasts;

public class ToastManager {
    public void addToast(SystemToast toast) {
        // Prints at once; Minecraft's queues toasts for display.
        System.out.println("[toast] " + toast.title().getString() + ": " + toast.message().getString());
    }
}
