/*
 * Exercises the settings screen with clicks at fixed coordinates, reaching each tab through the
 * SETTINGS prefix and a tab click. It checks the printed frames, the screen changes, and what
 * presets.json and settings.properties hold afterwards.
 */
package com.example;

import static com.example.Game.after;
import static com.example.Game.file;
import static com.example.Game.run;
import static com.example.Game.write;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Jobs 7-12: the settings screen, its three tabs, the edit screen and the colour picker. */
class SettingsScreenTest {
    /**
     * The backtick opens the settings only on the next tick, so each prefix ends with tick 1
     * before a tab is clicked at y 40.
     */
    static final String SETTINGS = "key `\ntick 1\n";
    static final String PRESETS_TAB = SETTINGS + "click 213 40\n";
    static final String MISC_TAB = SETTINGS + "click 297 40\n";

    /** Presets P0, P1, ... with the given slots, P0 selected. */
    static void presets(Path dir, String... slots) throws Exception {
        // Builds the JSON by hand, with ids id0, id1 and so on, and selected true only for index
        // 0.
        StringBuilder json = new StringBuilder("{\"presets\":[");
        for (int i = 0; i < slots.length; i++) {
            json.append(i == 0 ? "" : ",").append("{\"id\":\"id").append(i).append("\",\"name\":\"P").append(i)
                    .append("\",\"slots\":\"").append(slots[i]).append("\",\"selected\":").append(i == 0).append('}');
        }
        write(dir, "presets.json", json + "]}");
    }

    static String row(String json, String name) {
        int at = json.indexOf("\"" + name + "\"");
        // Cuts from the quoted name to the next closing brace and drops all whitespace, giving
        // empty text when the name is absent, so assertions do not depend on indentation.
        return at < 0 ? "" : json.substring(at, json.indexOf('}', at)).replaceAll("\\s+", "");
    }

    @Test
    void theBacktickOpensTheSettingsAndDoneGoesBackToTheGame(@TempDir Path dir) throws Exception {
        // Right after the backtick the frame still has no screen; the settings appear after tick
        // 1, and Done at 213 222 closes them.
        String out = run(dir, "key `\nscreen\ntick 1\nclick 213 222");
        assertTrue(after(out, "screen").contains("[frame] no screen"), out);
        assertTrue(after(out, "tick 1").contains("[screen] Crafter Presets Settings"), out);
        assertTrue(after(out, "click 213 222").contains("[screen] none"), out);
    }

    @Test
    void theSettingsTogglesPersistAndResetOutlinesClearsOnTheSecondClick(@TempDir Path dir) throws Exception {
        write(dir, "outlines.dat", "minecraft:overworld,0,64,0");
        // The reset at 213 142 needs two clicks: the first only relabels the button, and the
        // second clears both the one drawn shape and outlines.dat.
        String out = run(dir, SETTINGS + "click 213 142\noutlines\nscreen\nclick 213 142\noutlines\n"
                + "click 213 70\nclick 213 94\nclick 213 118");
        assertTrue(after(out, "outlines").contains("1 shapes"), out);
        assertTrue(after(out, "screen").contains("\"Click again to reset all outlines\""), out);
        assertTrue(after(out, "outlines", 2).contains("0 shapes"), out);
        assertEquals("", file(dir, "outlines.dat"));
        String settings = file(dir, "settings.properties");
        assertTrue(settings.contains("autoLoad=true") && settings.contains("autoExit=true")
                && settings.contains("showOutlines=false"), settings);
        // A fresh run that reads the saved file shows the toggled labels, so the three clicks
        // persisted.
        out = run(dir, SETTINGS + "screen");
        assertTrue(out.contains("\"Auto-Load: ON\"") && out.contains("\"Show Outlines: OFF\""), out);
    }

    @Test
    void thePresetsTabSelectsLocksDeletesEditsAndCreates(@TempDir Path dir) throws Exception {
        presets(dir, "000000000", "000000000", "000000000");
        // 255 100 locks P0, and the edit control at 280 100 then opens no screen for it, while 280
        // 114 on the next row opens Edit Preset.
        String out = run(dir, PRESETS_TAB + "click 105 114\nclick 190 138\nclick 255 100\nclick 315 100\nclick 280 100\n"
                + "click 315 114\ntick 10\nclick 213 70\nclick 280 114\nkey ESCAPE\nclick 213 192");
        String json = file(dir, "presets.json");
        assertTrue(row(json, "P0").contains("\"selected\":false,\"locked\":true"), json);
        assertTrue(row(json, "P2").contains("\"selected\":true"), json);
        assertFalse(json.contains("P1"), json);
        assertFalse(after(out, "click 280 100").contains("[screen]"), out);
        assertTrue(after(out, "click 280 114").contains("[screen] Edit Preset"), out);
        assertTrue(after(out, "click 213 192").contains("[screen] Create Preset"), out);
        assertTrue(file(dir, "settings.properties").contains("singlePresetMode=true"));
    }

    @Test
    void thePresetsTabReordersByTheHandleScrollsAndPreviewsOnHover(@TempDir Path dir) throws Exception {
        presets(dir, "100000000", "000000000", "000000000", "000000000", "000000000", "000000000", "000000000", "000000001");
        // The handle at 127 124 drags P1 below P3. Hovering at 190 100 draws P0's slot 0 at 208
        // 118, 18 pixels right of and below the pointer, with cells 14 apart, so P7's slot 8 at
        // 190 160 lands at 208 + 28 = 236, 178 + 28 = 206.
        String out = run(dir, PRESETS_TAB + "move 190 100\nscreen\nclick 127 124\ndrag 127 160\ndrag 127 170\n"
                + "release 127 170\ntick 20\nscroll 200 100 -2\ntick 20\nscreen\nclick 334 175\ntick 20\nmove 190 160\nscreen");
        assertTrue(after(out, "screen").contains("sprite minecraft:container/crafter/disabled_slot 208 118 14 14"), out);
        String json = file(dir, "presets.json");
        assertTrue(json.indexOf("\"P3\"") < json.indexOf("\"P1\"") && json.indexOf("\"P1\"") < json.indexOf("\"P4\""), json);
        String scrolled = after(out, "screen", 2);
        // Rows are 24 pixels apart and scroll -2 moves two rows: P3, third after the reorder,
        // reaches the top row at y 90 while P2 is hidden at 66.
        assertTrue(scrolled.contains("widget button 123 90 140x20 \"P3\"\n"), scrolled);
        assertTrue(scrolled.contains("widget button 123 66 140x20 \"P2\" inactive hidden"), scrolled);
        String bottom = after(out, "screen", 3);
        assertTrue(bottom.contains("widget button 123 152 140x20 \"P7\"\n"), bottom);
        assertTrue(bottom.contains("sprite minecraft:container/crafter/disabled_slot 236 206 14 14"), bottom);
    }

    @Test
    void theEditScreenSavesCancelsAndSavesOnEscape(@TempDir Path dir) throws Exception {
        presets(dir, "000000000", "111111111");
        write(dir, "presets.json", file(dir, "presets.json").replace("\"id1\"", "\"id1\",\"locked\":true"));
        // The edit grid starts at 195 102 with 18-pixel steps, so 213 120 is slot 4 and 231 138 is
        // slot 8. The first slot 8 toggle is cancelled at 260 182 and the second is kept by
        // Escape, giving Alpha 100010001.
        String out = run(dir, PRESETS_TAB + "click 280 100\nclick 200 70\nkey BACKSPACE\nkey BACKSPACE\ntype Alpha\n"
                + "click 195 102\nclick 213 120\nclick 150 182\nclick 280 100\nclick 231 138\nclick 260 182\n"
                + "click 280 124\nclick 280 100\nclick 231 138\nkey ESCAPE\nclick 213 192\nclick 231 102\nclick 150 182");
        assertTrue(after(out, "click 150 182").contains("[screen] Crafter Presets Settings"), out);
        assertFalse(after(out, "click 280 124").contains("[screen]"), out);
        String json = file(dir, "presets.json");
        assertTrue(row(json, "Alpha").contains("\"slots\":\"100010001\",\"selected\":false"), json);
        assertTrue(row(json, "P1").contains("\"slots\":\"111111111\""), json);
        // The created preset takes the next number, Preset 3, and becomes selected with slot 2
        // from 231 102.
        assertTrue(row(json, "Preset 3").contains("\"slots\":\"001000000\",\"selected\":true"), json);
    }

    @Test
    void theMiscTabTogglesAndTheThresholdBoxPersist(@TempDir Path dir) throws Exception {
        presets(dir, "100000000");
        // One BACKSPACE clears the threshold box, 7 is typed, and a second BACKSPACE empties it
        // again, yet the file keeps 7, so an empty box leaves the stored value alone.
        String out = run(dir, MISC_TAB + "click 213 70\nclick 213 94\nclick 213 118\nclick 270 166\nkey BACKSPACE\n"
                + "type 7\nkey BACKSPACE\nscreen\nclick 213 40\nmove 190 100\nscreen");
        assertTrue(after(out, "screen").contains("widget box 256 156 40x20 value \"\" focused"), out);
        // With hover preview off, hovering a preset draws no disabled slot sprite.
        assertFalse(after(out, "screen", 2).contains("disabled_slot"), out);
        String settings = file(dir, "settings.properties");
        assertTrue(settings.contains("silentMode=true") && settings.contains("customClickSound=false")
                && settings.contains("showHoverPreview=false") && settings.contains("autoExitThreshold=7"), settings);
    }

    @Test
    void theColourPickerSetsTheOutlineColourThatTheSwatchShows(@TempDir Path dir) throws Exception {
        // Focuses the hex box and deletes up to its eight characters.
        String clear = "click 200 120\n" + "key BACKSPACE\n".repeat(8);
        String out = run(dir, MISC_TAB + "click 213 142\n" + clear + "type FF0000FF\nclick 213 222\nscreen");
        assertTrue(after(out, "click 213 142").contains("[screen] Outline Color"), out);
        assertTrue(after(out, "screen").contains("fill 318 135 332 149 FF0000FF"), out);
        assertTrue(file(dir, "settings.properties").contains("outlineColor=FF0000FF"));
        // Neither entry is taken: 12XY5678 has non-hex letters, and -FFFFFFF fails the
        // eight-hex-digit pattern although Long.parseLong would accept it, so the swatch and the
        // file keep FF0000FF.
        out = run(dir, MISC_TAB + "click 213 142\n" + clear + "type 12XY5678\n" + clear + "type -FFFFFFF\nclick 213 222\nscreen");
        assertTrue(after(out, "screen").contains("fill 318 135 332 149 FF0000FF"), out);
        assertTrue(file(dir, "settings.properties").contains("outlineColor=FF0000FF"));
    }
}
