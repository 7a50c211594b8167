/*
 * Checks that hand-written presets and settings survive a run: each scenario writes a file, runs
 * the game so it loads and saves again, and then reads the rewritten file.
 */
package com.example;

import static com.example.Game.file;
import static com.example.Game.run;
import static com.example.Game.write;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Job 18: presets and settings survive a restart, and the old formats migrate. */
class PersistenceTest {

    @Test
    void presetsRoundTripDroppingBadSlotsAndTheLegacyPresetMigrates(@TempDir Path dir) throws Exception {
        // Bad has only two slot characters, so it is dropped while the other two presets load.
        write(dir, "presets.json", "{\"presets\":[{\"id\":\"k1\",\"name\":\"Kept\",\"slots\":\"100000001\",\"selected\":false},"
                + "{\"id\":\"b\",\"name\":\"Bad\",\"slots\":\"10\",\"selected\":false},"
                + "{\"id\":\"k2\",\"name\":\"Held\",\"slots\":\"010000000\",\"selected\":true,\"locked\":true}]}");
        // On the presets tab, 255 100 locks the first row, Kept, so both kept rows come back
        // locked.
        String out = run(dir, SettingsScreenTest.PRESETS_TAB + "screen\nclick 255 100");
        assertTrue(out.contains("\"Kept\"") && out.contains("\"Held\"") && !out.contains("\"Bad\""), out);
        String json = file(dir, "presets.json");
        // row strips whitespace, while the id check below keeps the pretty-printed space after the
        // colon.
        assertTrue(SettingsScreenTest.row(json, "Kept").equals("\"Kept\",\"slots\":\"100000001\",\"selected\":false,\"locked\":true"), json);
        assertTrue(SettingsScreenTest.row(json, "Held").equals("\"Held\",\"slots\":\"010000000\",\"selected\":true,\"locked\":true"), json);
        assertTrue(json.contains("\"id\": \"k1\"") && !json.contains("Bad"), json);

        Path legacy = dir.resolve("legacy");
        write(legacy, "crafter_preset.dat", "101000000");
        run(legacy, "");
        json = file(legacy, "presets.json");
        // The old single-preset file becomes a selected Preset 1, compared as Preset1 because row
        // strips spaces, and the old file is deleted.
        assertTrue(SettingsScreenTest.row(json, "Preset 1").equals("\"Preset1\",\"slots\":\"101000000\",\"selected\":true,\"locked\":false"), json);
        assertFalse(Files.exists(legacy.resolve("config/crafter-presets/crafter_preset.dat")));
    }

    @Test
    void settingsRoundTripClampTheThresholdAndTheOldColourIndexMigrates(@TempDir Path dir) throws Exception {
        // F9 switches autoLoad on, so the rewritten file shows -4 clamped to 0 and colour index 2
        // turned into outlineColor=FF0000FF.
        write(dir, "settings.properties", "silentMode=true\nshowOutlines=false\nautoExitThreshold=-4\noutlineColorIndex=2\n");
        run(dir, "key F9\ntick 1");
        String settings = file(dir, "settings.properties");
        assertTrue(settings.contains("silentMode=true") && settings.contains("showOutlines=false")
                && settings.contains("autoLoad=true") && settings.contains("autoExitThreshold=0")
                && settings.contains("outlineColor=FF0000FF"), settings);

        // An outlineColor that is already present wins over the old index, and a threshold that is
        // not a number falls back to 3.
        write(dir, "settings.properties", "outlineColor=FF123456\noutlineColorIndex=2\nautoExitThreshold=abc\n");
        run(dir, "key F9\ntick 1");
        settings = file(dir, "settings.properties");
        assertTrue(settings.contains("outlineColor=FF123456") && settings.contains("autoExitThreshold=3"), settings);
    }
}
