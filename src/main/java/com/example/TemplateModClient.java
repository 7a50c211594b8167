/*
 * Client entry point. It loads settings, outlines and presets, registers three key mappings, and
 * wires tick and screen events that drive preset loading into crafter screens. The end-of-tick
 * handler opens settings, first showing an update notice when one is due, toggles auto-load with a
 * toast, and revalidates outlines every 20 ticks. When a crafter screen opens, the targeted block
 * is saved in static state, so a successful load, by key or auto-load, outlines that block.
 */
package com.example;

import com.mojang.blaze3d.platform.InputConstants;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.keymapping.v1.KeyMappingHelper;
import net.fabricmc.fabric.api.client.screen.v1.ScreenEvents;
import net.fabricmc.fabric.api.client.screen.v1.ScreenKeyboardEvents;
import net.minecraft.client.KeyMapping;
import net.minecraft.client.gui.screens.inventory.CrafterScreen;
import net.minecraft.core.BlockPos;
import net.minecraft.resources.Identifier;
import net.minecraft.world.phys.BlockHitResult;
import org.lwjgl.glfw.GLFW;

public class TemplateModClient implements ClientModInitializer {

    private static KeyMapping loadPresetKey;
    private static KeyMapping settingsKey;
    private static KeyMapping toggleAutoLoadKey;
    private static final KeyMapping.Category CRAFTER_PRESETS_CATEGORY = KeyMapping.Category.register(
            Identifier.parse("crafter-presets:crafter_presets"));

    /**
     * Set from the crosshair hit when a crafter screen opens and read by markCrafterOutlined; null
     * when no block was targeted, in which case no outline is added.
     */
    private static BlockPos currentCrafterPos = null;
    private static int outlineValidationTick = 0;

    @Override
    public void onInitializeClient() {
        // Settings load first, so every later step sees the saved values.
        CrafterPresetsConfig.load();
        CrafterOutlineManager.load();
        CrafterPresetManager.loadPresets();
        CrafterOutlineRenderer.register();

        // Update check runs async.
        CrafterUpdateChecker.fetchAsync();

        loadPresetKey = KeyMappingHelper.registerKeyMapping(
                new KeyMapping(
                        "key.crafter-presets.load",
                        InputConstants.Type.KEYSYM,
                        GLFW.GLFW_KEY_J,
                        CRAFTER_PRESETS_CATEGORY
                )
        );

        settingsKey = KeyMappingHelper.registerKeyMapping(
                new KeyMapping(
                        "key.crafter-presets.settings",
                        InputConstants.Type.KEYSYM,
                        GLFW.GLFW_KEY_GRAVE_ACCENT,  // ` key
                        CRAFTER_PRESETS_CATEGORY
                )
        );

        toggleAutoLoadKey = KeyMappingHelper.registerKeyMapping(
                new KeyMapping(
                        "key.crafter-presets.toggle_auto_load",
                        InputConstants.Type.KEYSYM,
                        GLFW.GLFW_KEY_F9,
                        CRAFTER_PRESETS_CATEGORY
                )
        );

        ClientTickEvents.END_CLIENT_TICK.register(client -> {
            // Drain queued key presses on the main thread.
            while (settingsKey.consumeClick()) {
                // Refresh the update info each time the settings are opened.
                CrafterUpdateChecker.fetchAsync();

                // Built before the update check so the notification screen can receive it and pass
                // on to settings afterward.
                CrafterPresetsSettingsScreen settings =
                        new CrafterPresetsSettingsScreen(null);

                if (CrafterUpdateChecker.shouldNotify()) {
                    CrafterUpdateChecker.UpdateInfo update = CrafterUpdateChecker.getCachedUpdate();
                    client.gui.setScreen(new CrafterUpdateNotificationScreen(update, settings));
                } else {
                    client.gui.setScreen(settings);
                }
            }

            while (toggleAutoLoadKey.consumeClick()) {
                // The toggle also sets auto-exit to match; the toast shows the resulting auto-load
                // state.
                CrafterPresetsConfig.toggleAutoLoad();
                boolean enabled = CrafterPresetsConfig.isAutoLoad();
                CrafterAutoLoadToast.show(client.gui.toastManager(), enabled);
            }

            outlineValidationTick++;
            if (outlineValidationTick >= 20) { // ~1/second at 20 TPS.
                outlineValidationTick = 0;
                if (client.level != null) {
                    // Skipped while no level is loaded, though the counter still resets.
                    CrafterOutlineManager.validateOutlines(client.level);
                }
            }
        });

        ScreenEvents.AFTER_INIT.register((client, screen, scaledWidth, scaledHeight) -> {
            if (screen instanceof CrafterScreen crafterScreen) {
                // The block under the crosshair when the screen opens is taken as the crafter's
                // position; any other hit, or none, clears it so an old position is not outlined.
                if (client.hitResult instanceof BlockHitResult blockHit) {
                    currentCrafterPos = blockHit.getBlockPos();
                } else {
                    currentCrafterPos = null;
                }

                // Registered on this screen instance only, so the load key works here whether or
                // not auto-load is on.
                ScreenKeyboardEvents.afterKeyPress(screen).register((currentScreen, keyEvent) -> {
                    if (loadPresetKey != null && loadPresetKey.matches(keyEvent)) {
                        CrafterSounds.playClickSound();
                        triggerLoadPreset(crafterScreen);
                    }
                });

                if (CrafterPresetsConfig.isAutoLoad() && CrafterPresetManager.hasPreset()) {
                    // A one-element array lets the tick lambda keep a mutable count for this
                    // screen.
                    final int[] tickCount = {0};
                    ScreenEvents.afterTick(screen).register(s -> {
                        tickCount[0]++;
                        // Load once, on the third tick after the screen opened.
                        if (tickCount[0] == 3 && client.gui.screen() == crafterScreen) {
                            // Counting first lets the click sound play only when some slots need
                            // filling, and the same count feeds the auto-exit threshold.
                            int slotsToLoad = CrafterPresetManager.countSlotsToLoad(crafterScreen);
                            if (slotsToLoad > 0) {
                                CrafterSounds.playClickSound();
                            }
                            if (slotsToLoad > 0 && CrafterPresetManager.loadPreset(crafterScreen)) {
                                markCrafterOutlined();
                                int threshold = CrafterPresetsConfig.getAutoExitThreshold();
                                // With threshold 3, loading 2 slots keeps the screen open and 4
                                // slots closes it; threshold 0 closes after any successful load.
                                if (CrafterPresetsConfig.isAutoExit()
                                        && (threshold == 0 || slotsToLoad >= threshold)) {
                                    // Close the crafter screen in a later main-thread task.
                                    client.execute(() -> {
                                        // Checked again because another screen may have replaced
                                        // the crafter screen before this task runs.
                                        if (client.gui.screen() instanceof CrafterScreen) {
                                            client.gui.setScreen(null);
                                        }
                                    });
                                }
                            }
                        }
                    });
                }
            }
        });

        TemplateMod.LOGGER.info("Crafter Presets Client initialized!");
    }

    /**
     * Shared path for a manual load; the crafter is outlined only when loadPreset reports success.
     */
    public static void triggerLoadPreset(CrafterScreen crafterScreen) {
        if (CrafterPresetManager.loadPreset(crafterScreen)) {
            markCrafterOutlined();
        }
    }

    private static void markCrafterOutlined() {
        if (currentCrafterPos != null) {
            CrafterOutlineManager.addOutline(currentCrafterPos);
        }
    }
}
