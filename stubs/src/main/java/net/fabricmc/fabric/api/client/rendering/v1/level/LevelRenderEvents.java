// Stand-in for Fabric API's LevelRenderEvents: BEFORE_GIZMOS, fired by the game stand-in for each level frame.
package net.fabricmc.fabric.api.client.rendering.v1.level;

import net.fabricmc.fabric.api.event.Event;

public final class LevelRenderEvents {
    public static final Event<BeforeGizmos> BEFORE_GIZMOS = new Event<>();

    public interface BeforeGizmos {
        void beforeGizmos(LevelRenderContext context);
    }
}
