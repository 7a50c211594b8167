/*
 * Posts a system toast with a fixed title and a body that reads on or off depending on the flag;
 * the private constructor keeps this holder of one static helper from being instantiated.
 */
package com.example;

import net.minecraft.client.gui.components.toasts.SystemToast;
import net.minecraft.client.gui.components.toasts.ToastManager;
import net.minecraft.network.chat.Component;

public final class CrafterAutoLoadToast {

    private CrafterAutoLoadToast() {
    }

    /**
     * Tells whether auto-load, and with it auto-exit, is now on or off.
     */
    public static void show(ToastManager toastManager, boolean enabled) {
        SystemToast.add(toastManager, SystemToast.SystemToastId.PERIODIC_NOTIFICATION,
                Component.translatable("crafter-presets.toast.auto_load.title"),
                Component.translatable(enabled
                        ? "crafter-presets.toast.auto_load.on"
                        : "crafter-presets.toast.auto_load.off"));
    }
}
