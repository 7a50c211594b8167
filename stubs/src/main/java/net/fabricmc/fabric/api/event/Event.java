// Stand-in for Fabric API's Event: listeners in registration order, called by the game stand-in.
package net.fabricmc.fabric.api.event;

import java.util.ArrayList;
import java.util.List;

public class Event<T> {
    private final List<T> listeners = new ArrayList<>();

    public void register(T listener) {
        listeners.add(listener);
    }

    /** A copy, so a listener may register another while the event is being fired. */
    public List<T> listeners() {
        return List.copyOf(listeners);
    }
}
