// Stand-in for Fabric API's ScreenEvents: AFTER_INIT and the per-screen afterTick event, fired by the game stand-in.
package net.fabricmc.fabric.api.client.screen.v1;

import java.util.Map;
import java.util.WeakHashMap;

import net.fabricmc.fabric.api.event.Event;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.Screen;

public final class ScreenEvents {
    public static final Event<AfterInit> AFTER_INIT = new Event<>();
    private static final Map<Screen, Event<AfterTick>> AFTER_TICK = new WeakHashMap<>();

    /**
     * A null screen gets an event of its own here, where Fabric API throws.
     */
    public static Event<AfterTick> afterTick(Screen screen) {
        return AFTER_TICK.computeIfAbsent(screen, s -> new Event<>());
    }

    public interface AfterInit {
        void afterInit(Minecraft client, Screen screen, int scaledWidth, int scaledHeight);
    }

    public interface AfterTick {
        void afterTick(Screen screen);
    }
}
