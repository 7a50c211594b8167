// Stand-in for Minecraft's KeyMapping (Minecraft cannot be had here): counts the presses of its key made while
// no screen is open, for consumeClick to drain.
package net.minecraft.client;

import java.util.ArrayList;
import java.util.List;

import com.mojang.blaze3d.platform.InputConstants;
import net.minecraft.client.input.KeyEvent;
import net.minecraft.resources.Identifier;

public class KeyMapping {
    public static final List<KeyMapping> ALL = new ArrayList<>();
    private final int key;
    private int clickCount;

    /**
     * The mapping is not added to ALL here; Minecraft's constructor registers it by name.
     */
    public KeyMapping(String name, InputConstants.Type type, int key, Category category) {
        this.key = key;
    }

    public static void click(int key) {
        ALL.stream().filter(mapping -> mapping.key == key).forEach(mapping -> mapping.clickCount++);
    }

    public boolean consumeClick() {
        if (clickCount == 0) return false;
        clickCount--;
        return true;
    }

    public boolean matches(KeyEvent event) {
        return event.key() == key;
    }

    public record Category(Identifier id) {
        public static Category register(Identifier id) {
            return new Category(id);
        }
    }
}
