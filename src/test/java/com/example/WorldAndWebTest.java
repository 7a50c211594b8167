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

/** Jobs 6 and 13-16: the F9 toast, world outlines, suggestions, the update notice and the Discord button. */
class WorldAndWebTest {
    static final String UPDATE = "{\"version\":\"%s\",\"downloadUrl\":\"https://example.com/get\",\"watermark\":\"New version!\"}";

    @Test
    void f9TogglesAutoLoadAndAutoExitWithAToast(@TempDir Path dir) throws Exception {
        // The first F9 turns Auto-Load on; the second run reuses this directory's saved settings,
        // so the same key turns it off.
        assertTrue(run(dir, "key F9\ntick 1").contains("[toast] Crafter Presets: Auto-Load enabled"));
        // One key flips both flags together; (?s) lets .* run across the file's line breaks.
        assertTrue(file(dir, "settings.properties").matches("(?s).*autoExit=true.*") && file(dir, "settings.properties").contains("autoLoad=true"));
        assertTrue(run(dir, "key F9\ntick 1").contains("[toast] Crafter Presets: Auto-Load disabled"));
        assertTrue(file(dir, "settings.properties").contains("autoExit=false") && file(dir, "settings.properties").contains("autoLoad=false"));
    }

    @Test
    void loadedCraftersAreOutlinedInTheirDimensionUntilBroken(@TempDir Path dir) throws Exception {
        CrafterScreenTest.preset(dir, "100000000");
        write(dir, "settings.properties", "outlineColor=FFFF0000\n");
        String out = run(dir, CrafterScreenTest.OPEN + "place 5 64 5\n" + CrafterScreenTest.LOAD + "key ESCAPE\noutlines\n"
                + "key `\ntick 1\nclick 213 118\nkey ESCAPE\noutlines\nkey `\ntick 1\nclick 213 118\nkey ESCAPE\n"
                + "dimension minecraft:the_nether\ntick 20\noutlines\ndimension minecraft:overworld\noutlines\n"
                + "tp 1000 64 0\ntick 20\ntp 0 64 0\noutlines\nbreak 0 64 0\ntick 20\noutlines");
        // The six outlines queries expect, in order: one box in the configured colour after
        // loading, none after the first click in the ` menu, none in the nether even after the
        // second click, one again back in the overworld, still one after going 1000 blocks away
        // and back, and none once the block is broken.
        assertTrue(after(out, "outlines").contains("1 shapes\n  box 0 64 0 color FFFF0000"), out);
        assertTrue(after(out, "outlines", 2).contains("0 shapes"), out);
        assertTrue(after(out, "outlines", 3).contains("minecraft:the_nether, 0 shapes"), out);
        assertTrue(after(out, "outlines", 4).contains("1 shapes"), out);
        assertTrue(after(out, "outlines", 5).contains("1 shapes"), out);
        assertTrue(after(out, "outlines", 6).contains("0 shapes"), out);
        // Breaking the block also leaves outlines.dat empty, not just the drawn shapes.
        assertEquals("", file(dir, "outlines.dat"));
    }

    @Test
    void aSuggestionIsPostedOnceAMinuteAndNeverEmpty(@TempDir Path dir) throws Exception {
        Game.Web web = Game.Web.start(dir, String.format(UPDATE, "4.0"));
        String out = run(dir, web.url(), SettingsScreenTest.MISC_TAB + "click 280 186\nclick 150 185\ntype More presets\n"
                + "click 280 186\nwait 500\nscreen\nwait 1700\nscreen\nclick 150 185\ntype Again\nclick 280 186\nwait 500");
        String posted = web.stop();
        assertTrue(posted.contains("{\"content\":\"**Suggestion**\\nMore presets\\n\\n<@000000000000000000>\","
                + "\"allowed_mentions\":{\"parse\":[],\"users\":[\"000000000000000000\"]}}"), posted);
        // A split with limit -1 keeps empty trailing parts, so pieces minus one counts the POSTs:
        // only the More presets submit reaches the server, not the empty Submit before it nor
        // Again a few seconds later.
        assertEquals(1, posted.split("POST", -1).length - 1, posted);
        assertTrue(out.contains("Suggestion sent successfully (HTTP 204)"), out);
        assertTrue(after(out, "screen").contains("text \"§a✓ Submitted\""), out);
        assertTrue(after(out, "screen", 2).contains("widget button 245 176 80x20 \"Submit\""), out);
        // The third Submit, Again within the minute, is refused with the villager sound, while the
        // first, empty one makes no such sound.
        assertTrue(after(out, "click 280 186", 3).contains("[sound] minecraft:entity.villager.no"), out);
        assertFalse(after(out, "click 280 186", 1).contains("villager"), out);
    }

    @Test
    void aNewerVersionShowsTheNoticeThenAWatermarkUntilClicked(@TempDir Path dir) throws Exception {
        Game.Web web = Game.Web.start(dir, String.format(UPDATE, "4.1"));
        String out = run(dir, web.url(), "wait 2000\nkey `\ntick 1\nscreen\nclick 260 140\nscreen\nclick 12 12\nscreen");
        assertTrue(after(out, "tick 1").contains("[screen] Update Available"), out);
        assertTrue(after(out, "screen").contains("text \"4.1\""), out);
        assertTrue(after(out, "click 260 140").contains("[screen] Crafter Presets Settings"), out);
        assertTrue(after(out, "screen", 2).contains("text \"New version!\" 10 10"), out);
        assertTrue(after(out, "click 12 12").contains("[open] https://example.com/get"), out);
        assertFalse(after(out, "screen", 3).contains("New version!"), out);
        // A second run in the same directory shows neither the notice nor the watermark, so
        // clicking the watermark outlives the run.
        out = run(dir, web.url(), "wait 2000\nkey `\ntick 1\nscreen");
        assertTrue(after(out, "tick 1").contains("[screen] Crafter Presets Settings") && !out.contains("New version!"), out);
        web.stop();

        Path current = dir.resolve("current");
        java.nio.file.Files.createDirectories(current);
        web = Game.Web.start(current, String.format(UPDATE, "4.0"));
        out = run(current, web.url(), "wait 2000\nkey `\ntick 1\nscreen");
        web.stop();
        assertTrue(after(out, "tick 1").contains("[screen] Crafter Presets Settings") && !out.contains("New version!"), out);

        Path bare = dir.resolve("bare");
        java.nio.file.Files.createDirectories(bare);
        // A body with only a version gives no download URL or watermark; the settings screen must
        // still draw and log no [error].
        web = Game.Web.start(bare, "{\"version\":\"4.1\"}");
        out = run(bare, web.url(), "wait 2000\nkey `\ntick 1\nclick 260 140\nscreen");
        web.stop();
        assertTrue(after(out, "screen").contains("[frame] Crafter Presets Settings") && !out.contains("[error]"), out);
    }

    @Test
    void theDiscordButtonOpensTheInviteFromTheSettingsAndEditScreens(@TempDir Path dir) throws Exception {
        String out = run(dir, SettingsScreenTest.PRESETS_TAB + "click 20 226\nclick 213 192\nclick 20 226");
        assertTrue(after(out, "click 20 226").contains("[open] https://discord.example"), out);
        assertTrue(after(out, "click 20 226", 2).contains("[open] https://discord.example"), out);
    }
}
