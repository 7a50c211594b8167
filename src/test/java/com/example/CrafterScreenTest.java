/*
 * Drives the crafter screen through typed actions: each test writes the presets or settings it
 * needs into a temporary game folder, runs the game once per scenario, then checks the printed
 * output, sliced per action by after, and the saved files.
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

/** Jobs 1-5 and 17: the start, and the Save and Load buttons that the mixin adds to the crafter screen. */
class CrafterScreenTest {
    static final String OPEN = "place 0 64 0\nopen 0 64 0\n";
    static final String SAVE = "click 135 60\n";
    static final String LOAD = "click 135 77\n";

    static String slot(int i) {
        // Centre of slot i in the three-by-three grid with 18 pixels per step, using column i % 3
        // and row i / 3, so slot(4) clicks 169 72 and slot(8) clicks 187 90.
        return "click " + (151 + 18 * (i % 3)) + " " + (54 + 18 * (i / 3)) + "\n";
    }

    static void preset(Path dir, String slots) throws Exception {
        // One selected preset named Mine; each of the nine slot characters is 1 for a slot that
        // the load leaves disabled, as the load test shows.
        write(dir, "presets.json", "{\"presets\":[{\"id\":\"a1\",\"name\":\"Mine\",\"slots\":\"" + slots
                + "\",\"selected\":true}]}");
    }

    @Test
    void startLoadsTheConfigRegistersTheKeysAndAddsTheButtons(@TempDir Path dir) throws Exception {
        write(dir, "settings.properties", "autoLoad=true\n");
        // F9 turns the written autoLoad=true off, and both its toast and the settings screen
        // opened by the backtick appear only in the tick 1 output.
        String out = run(dir, OPEN + "screen\nkey ESCAPE\nkey F9\nkey `\ntick 1");
        assertTrue(out.contains("Crafter Presets Client initialized!"), out);
        String frame = after(out, "screen");
        assertTrue(frame.contains("widget image 132 57 13x13 \"Save\""), frame);
        assertTrue(frame.contains("widget image 132 74 13x13 \"Load\""), frame);
        assertFalse(frame.contains("(missing)"), frame);
        assertTrue(after(out, "tick 1").contains("[toast] Crafter Presets: Auto-Load disabled"), out);
        assertTrue(after(out, "tick 1").contains("[screen] Crafter Presets Settings"), out);
    }

    @Test
    void saveAddsAPresetOrOverwritesTheSelectedOneInSinglePresetMode(@TempDir Path dir) throws Exception {
        // Toggles stay between saves, so the first save stores slot 1 as Preset 1 and the second
        // adds Preset 2 with slots 1 and 2, leaving only the newest selected.
        String out = run(dir, OPEN + slot(1) + SAVE + slot(2) + SAVE);
        assertTrue(out.contains("[overlay] §aNew preset created: Preset 2"), out);
        String json = file(dir, "presets.json");
        assertTrue(json.matches("(?s).*\"Preset 1\",\\s*\"slots\": \"010000000\",\\s*\"selected\": false.*"), json);
        assertTrue(json.matches("(?s).*\"Preset 2\",\\s*\"slots\": \"011000000\",\\s*\"selected\": true.*"), json);

        // Single-preset mode overwrites the selected preset instead of adding Preset 3: slot 8
        // gives 000000001 while Preset 1 keeps 010000000.
        write(dir, "settings.properties", "singlePresetMode=true\n");
        out = run(dir, OPEN + slot(8) + SAVE);
        assertTrue(out.contains("[overlay] §aCrafter preset saved!"), out);
        json = file(dir, "presets.json");
        assertTrue(json.contains("\"010000000\"") && json.contains("\"000000001\"") && !json.contains("Preset 3"), json);

        Path empty = dir.resolve("empty");
        write(empty, "settings.properties", "singlePresetMode=true\n");
        run(empty, OPEN + slot(4) + SAVE);
        assertTrue(file(empty, "presets.json").matches("(?s).*\"Preset 1\",\\s*\"slots\": \"000010000\",\\s*\"selected\": true.*"));
    }

    @Test
    void loadTogglesTheSlotsThatDifferMovingTheirItemsOutAndOutlinesTheCrafter(@TempDir Path dir) throws Exception {
        preset(dir, "010000001");
        // Slot 0 is toggled off and crafter slot 1 holds 5 dirt; the load re-enables 0 and
        // disables 1 and 8, and the 5 dirt land whole in empty slot 10 while slot 9 stays at 60.
        String out = run(dir, OPEN + slot(0) + "crafter 0 64 0 1 dirt 5\ninventory 9 dirt 60\n" + LOAD + "show\n"
                + slot(0) + slot(8) + "key J\nshow");
        String load = after(out, "show");
        assertTrue(load.contains("[crafter 0 64 0] 0: empty, 1: disabled, 2: empty, 3: empty, 4: empty, 5: empty, "
                + "6: empty, 7: empty, 8: disabled"), out);
        assertTrue(load.contains("9: dirt x60, 10: dirt x5"), out);
        assertTrue(out.contains("[overlay] §aCrafter preset loaded! §eItems moved to your inventory."), out);
        // After slots 0 and 8 are toggled by hand, J restores the same layout as the Load button
        // did.
        assertTrue(after(out, "show", 2).contains("0: empty, 1: disabled, 2: empty"), out);
        assertTrue(after(out, "show", 2).contains("8: disabled"), out);
        assertEquals("minecraft:overworld,0,64,0", file(dir, "outlines.dat"));

        Path shared = dir.resolve("shared");
        preset(shared, "101000101");
        // Both crafter stacks of 10 stone merge into inventory slot 9, 20 + 10 + 10 = 40, so the
        // load goes through although the rest of the inventory is filled.
        out = run(shared, "place 0 64 0\ncrafter 0 64 0 0 stone 10\ncrafter 0 64 0 2 stone 10\ninventory 9 stone 20\n"
                + "fill cobblestone\nopen 0 64 0\nkey J\nshow");
        assertTrue(after(out, "show").contains("0: disabled, 1: empty, 2: disabled, 3: empty, 4: empty, 5: empty, "
                + "6: disabled, 7: empty, 8: disabled"), out);
        assertTrue(after(out, "show").contains("9: stone x40"), out);
    }

    @Test
    void loadRefusesWithAHeldItemAFullInventoryOrNoPresetSelected(@TempDir Path dir) throws Exception {
        String out = run(dir, OPEN + LOAD);
        assertTrue(out.contains("[overlay] §cNo preset selected!"), out);

        preset(dir, "100000000");
        // The held stone refuses the first Load; after fill stone, the dirt in crafter slot 0
        // refuses the second and stays put, with no outline written.
        out = run(dir, OPEN + "cursor stone 1\n" + LOAD + "cursor empty\nfill stone\ncrafter 0 64 0 0 dirt 1\n"
                + LOAD + "show");
        assertTrue(out.contains("[overlay] §cPut down your held item before loading a preset!"), out);
        // LOAD is trimmed because after looks for the echoed action followed by its own newline.
        String full = after(out, LOAD.trim(), 2);
        assertTrue(full.contains("[sound] minecraft:entity.villager.no"), full);
        assertTrue(full.contains("[overlay] §cInventory full! Free up space to load this preset."), full);
        assertTrue(out.contains("[crafter 0 64 0] 0: dirt x1"), out);
        assertEquals("", file(dir, "outlines.dat"));

        // Refused even though slots 9 and 10 have 24 free places each, 48 in all: the 40 stone fit
        // whole into neither.
        out = run(dir, OPEN + "crafter 0 64 0 0 stone 40\ninventory 9 stone 40\ninventory 10 stone 40\nfill dirt\n"
                + LOAD + "show");
        assertTrue(out.contains("[overlay] §cInventory full! Free up space to load this preset."), out);
        assertTrue(after(out, "show").contains("[crafter 0 64 0] 0: stone x40"), out);
    }

    @Test
    void silentModeStopsCrafterAndClickSoundsForOneSecondAfterALoad(@TempDir Path dir) throws Exception {
        preset(dir, "100000000");
        write(dir, "settings.properties", "silentMode=true\n");
        // The second J follows the slot click within a second of the first load, so it plays the
        // item pickup but no cherry_wood_button sound; after wait 1100 the third J plays it again.
        String out = run(dir, OPEN + "key J\n" + slot(0) + "key J\nwait 1100\nkey J");
        String first = after(out, "key J");
        assertTrue(first.contains("Toggled slot 0") && !first.contains("ui.button.click"), first);
        String second = after(out, "key J", 2);
        assertFalse(second.contains("cherry_wood_button"), second);
        assertTrue(second.contains("minecraft:entity.item.pickup"), second);
        assertTrue(after(out, "key J", 3).contains("cherry_wood_button"), out);
    }

    @Test
    void autoLoadLoadsOnTheThirdTickAndAutoExitFollowsTheThreshold(@TempDir Path dir) throws Exception {
        preset(dir, "110000000");
        write(dir, "settings.properties", "autoLoad=true\nautoExit=true\nautoExitThreshold=2\n");
        // Slots 0 and 1 are untouched after two ticks and loaded on the third, and the screen
        // closes on the next tick because the two toggled slots reach threshold 2.
        String out = run(dir, OPEN + "tick 2\nshow\ntick 1\nshow\ntick 1");
        assertTrue(after(out, "show").contains("0: empty, 1: empty"), out);
        assertTrue(after(out, "show", 2).contains("0: disabled, 1: disabled"), out);
        assertTrue(after(out, "tick 1", 2).contains("[screen] none"), out);

        write(dir, "settings.properties", "autoLoad=true\nautoExit=true\nautoExitThreshold=3\n");
        out = run(dir, OPEN + "tick 5\nshow");
        assertTrue(out.contains("0: disabled, 1: disabled") && !out.contains("[screen] none"), out);

        write(dir, "settings.properties", "autoLoad=true\nautoExit=true\nautoExitThreshold=0\n");
        // Toggling slot 0 first leaves only slot 1 for the load, and threshold 0 still closes the
        // screen.
        out = run(dir, OPEN + slot(0) + "tick 4");
        assertTrue(out.contains("Toggled slot 1") && out.contains("[screen] none"), out);
    }

    @Test
    void theButtonsPlayTheModsOwnClickSoundsOnlyWithCustomClickSoundOn(@TempDir Path dir) throws Exception {
        // Between the two saves, 297 40 opens the misc tab, 213 94 turns custom click sounds off
        // and 213 222 presses Done.
        String out = run(dir, OPEN + SAVE + "key ESCAPE\nkey `\ntick 1\nclick 297 40\nclick 213 94\nclick 213 222\n"
                + OPEN + SAVE);
        String custom = after(out, SAVE.trim());
        // With the default setting the cherry wood click comes before the item pickup and an
        // experience orb sound plays, with no vanilla button click.
        assertTrue(custom.indexOf("cherry_wood_button.click_on") < custom.indexOf("entity.item.pickup")
                && custom.contains("entity.experience_orb.pickup") && !custom.contains("ui.button.click"), custom);
        String plain = after(out, SAVE.trim(), 2);
        assertTrue(plain.contains("[sound] minecraft:ui.button.click") && !plain.contains("cherry"), plain);
    }
}
