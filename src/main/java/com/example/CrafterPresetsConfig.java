/*
 * Holds the mod's user settings as static fields, loaded from and saved to a Java properties file
 * under config/crafter-presets. load() fills each field from its key or from a default, clamps the
 * threshold, and migrates an old outline color index. Every setter, and toggleAutoLoad, writes the
 * whole set back through save(), so each change is saved at once. A missing file leaves the field
 * initializers as the values, and I/O errors are logged rather than thrown.
 */
package com.example;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Properties;

public class CrafterPresetsConfig {
    /**
     * The path is relative, so it resolves against the process working directory; save() creates
     * its parent directories when needed.
     */
    private static final Path CONFIG_PATH = Paths.get("config", "crafter-presets", "settings.properties");

    private static boolean autoLoad = false;
    private static boolean autoExit = false;
    private static boolean silentMode = false;
    private static boolean showOutlines = true;
    private static boolean singlePresetMode = false;
    private static boolean showHoverPreview = true;
    private static boolean customClickSound = true;
    /**
     * Minimum number of slots loaded before auto-exit may close the crafter screen; 0 means close
     * after any successful auto-load, as the client checks.
     */
    private static int autoExitThreshold = 3;
    /**
     * ARGB with alpha in the high byte, so this value is negative as an int; save() writes it as
     * eight hex digits.
     */
    private static int outlineColor = 0xFF00FF00; // Default green (ARGB).

    // Update notification state, compared against the version fetched by CrafterUpdateChecker.
    private static String lastSeenUpdateVersion = "";
    private static String watermarkDismissedVersion = "";

    // Colors of the old index-based outline color setting.
    private static final int[] LEGACY_COLORS = {
            0xFF00FF00, 0xFFFF0000, 0xFF0000FF, 0xFFFFFF00,
            0xFF00FFFF, 0xFFFF00FF, 0xFFFF8800, 0xFFFFFFFF
    };

    public static boolean isAutoLoad() {
        return autoLoad;
    }

    public static boolean isAutoExit() {
        return autoExit;
    }

    public static boolean isSilentMode() {
        return silentMode;
    }

    public static boolean isShowOutlines() {
        return showOutlines;
    }

    public static void setAutoLoad(boolean value) {
        autoLoad = value;
        save();
    }

    public static void setAutoExit(boolean value) {
        autoExit = value;
        save();
    }

    public static void setSilentMode(boolean value) {
        silentMode = value;
        save();
    }

    public static void setShowOutlines(boolean value) {
        showOutlines = value;
        save();
    }

    public static boolean isSinglePresetMode() {
        return singlePresetMode;
    }

    public static void setSinglePresetMode(boolean value) {
        singlePresetMode = value;
        save();
    }

    public static boolean isShowHoverPreview() {
        return showHoverPreview;
    }

    public static void setShowHoverPreview(boolean value) {
        showHoverPreview = value;
        save();
    }

    public static boolean isCustomClickSound() {
        return customClickSound;
    }

    public static void setCustomClickSound(boolean value) {
        customClickSound = value;
        save();
    }

    public static int getAutoExitThreshold() {
        return autoExitThreshold;
    }

    /**
     * Negative input is clamped to 0, e.g. -5 stores 0, which the client treats as exit after any
     * successful load.
     */
    public static void setAutoExitThreshold(int value) {
        autoExitThreshold = Math.max(0, value);
        save();
    }

    public static String getLastSeenUpdateVersion() {
        return lastSeenUpdateVersion;
    }

    /**
     * Null is stored as the empty string, so getters and save() never hand out or write null.
     */
    public static void setLastSeenUpdateVersion(String version) {
        lastSeenUpdateVersion = version == null ? "" : version;
        save();
    }

    public static String getWatermarkDismissedVersion() {
        return watermarkDismissedVersion;
    }

    public static void setWatermarkDismissedVersion(String version) {
        watermarkDismissedVersion = version == null ? "" : version;
        save();
    }

    /**
     * Flips auto-load and forces auto-exit to the same state, so turning auto-load on also enables
     * auto-exit and turning it off disables both, with a single save after both changes.
     */
    public static void toggleAutoLoad() {
        autoLoad = !autoLoad;
        autoExit = autoLoad;
        save();
    }

    public static int getOutlineColor() {
        return outlineColor;
    }

    public static void setOutlineColor(int color) {
        outlineColor = color;
        save();
    }

    /**
     * With no file present nothing changes and nothing is written; the client calls this first
     * during initialization, before any setting is read.
     */
    public static void load() {
        try {
            if (Files.exists(CONFIG_PATH)) {
                Properties props = new Properties();
                try (InputStream in = Files.newInputStream(CONFIG_PATH)) {
                    props.load(in);
                }
                // Missing keys fall back to the same defaults as the field initializers;
                // Boolean.parseBoolean treats any text other than a case-insensitive true as
                // false.
                autoLoad = Boolean.parseBoolean(props.getProperty("autoLoad", "false"));
                autoExit = Boolean.parseBoolean(props.getProperty("autoExit", "false"));
                silentMode = Boolean.parseBoolean(props.getProperty("silentMode", "false"));
                showOutlines = Boolean.parseBoolean(props.getProperty("showOutlines", "true"));
                singlePresetMode = Boolean.parseBoolean(props.getProperty("singlePresetMode", "false"));
                showHoverPreview = Boolean.parseBoolean(props.getProperty("showHoverPreview", "true"));
                customClickSound = Boolean.parseBoolean(props.getProperty("customClickSound", "true"));
                try {
                    // A negative stored value becomes 0, and an unparsable one resets to 3.
                    autoExitThreshold = Math.max(0, Integer.parseInt(props.getProperty("autoExitThreshold", "3")));
                } catch (NumberFormatException e) {
                    autoExitThreshold = 3;
                }

                lastSeenUpdateVersion = props.getProperty("lastSeenUpdateVersion", "");
                watermarkDismissedVersion = props.getProperty("watermarkDismissedVersion", "");

                String colorStr = props.getProperty("outlineColor");
                if (colorStr != null) {
                    try {
                        // Parsed as a long because hex colors with alpha above 7F overflow
                        // Integer.parseInt; the cast keeps the low 32 bits, e.g. FF00FF00 becomes
                        // the int 0xFF00FF00.
                        outlineColor = (int) Long.parseLong(colorStr, 16);
                    } catch (NumberFormatException e) {
                        outlineColor = 0xFF00FF00; // Corrupt save falls back to default.
                    }
                } else {
                    // Migrate from the old index-based scheme. Unknown indices leave the current color in place.
                    String indexStr = props.getProperty("outlineColorIndex");
                    // Consulted only when no outlineColor key exists. Indices 0 to 7 map into
                    // LEGACY_COLORS, e.g. 1 picks 0xFFFF0000, and the next save writes
                    // outlineColor, so this migration runs once.
                    if (indexStr != null) {
                        try {
                            int index = Integer.parseInt(indexStr);
                            if (index >= 0 && index < LEGACY_COLORS.length) {
                                outlineColor = LEGACY_COLORS[index];
                            }
                        } catch (NumberFormatException ignored) {
                        }
                    }
                }
            }
        } catch (IOException e) {
            // Only reading the file can throw here, before any field is assigned, so on failure
            // every setting keeps its prior value.
            TemplateMod.LOGGER.error("Failed to load Crafter Presets settings", e);
        }
    }

    /**
     * Rewrites the entire file from the current fields on each call, so the file holds every key,
     * and any edits or extra keys made outside the program are lost.
     */
    public static void save() {
        try {
            Files.createDirectories(CONFIG_PATH.getParent());
            Properties props = new Properties();
            props.setProperty("autoLoad", String.valueOf(autoLoad));
            props.setProperty("autoExit", String.valueOf(autoExit));
            props.setProperty("silentMode", String.valueOf(silentMode));
            props.setProperty("showOutlines", String.valueOf(showOutlines));
            props.setProperty("singlePresetMode", String.valueOf(singlePresetMode));
            props.setProperty("showHoverPreview", String.valueOf(showHoverPreview));
            props.setProperty("customClickSound", String.valueOf(customClickSound));
            props.setProperty("autoExitThreshold", String.valueOf(autoExitThreshold));
            props.setProperty("lastSeenUpdateVersion", lastSeenUpdateVersion == null ? "" : lastSeenUpdateVersion);
            props.setProperty("watermarkDismissedVersion", watermarkDismissedVersion == null ? "" : watermarkDismissedVersion);
            // %08X pads to eight upper-case hex digits, e.g. green writes FF00FF00, which load()
            // parses back in base 16.
            props.setProperty("outlineColor", String.format("%08X", outlineColor));
            try (OutputStream out = Files.newOutputStream(CONFIG_PATH)) {
                props.store(out, "Crafter Presets Settings");
            }
        } catch (IOException e) {
            // Failures are only logged, so a setter's new value stays in memory for this session
            // even if it was not written.
            TemplateMod.LOGGER.error("Failed to save Crafter Presets settings", e);
        }
    }
}
