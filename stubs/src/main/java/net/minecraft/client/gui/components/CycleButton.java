// Stand-in for Minecraft's CycleButton (Minecraft cannot be had here): a button that steps through its values,
// labelled "name: value", telling its listener each new value.
package net.minecraft.client.gui.components;

import java.util.List;

import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.network.chat.Component;

public class CycleButton<T> extends AbstractWidget {
    private final Component name;
    private final List<T> values;
    private final List<Component> labels;
    private final OnValueChange<T> onValueChange;
    private int index;

    private CycleButton(int x, int y, int width, int height, Component name, List<T> values, List<Component> labels,
                        int index, OnValueChange<T> onValueChange) {
        super(x, y, width, height, name);
        this.name = name;
        this.values = values;
        this.labels = labels;
        this.onValueChange = onValueChange;
        this.index = index;
        updateMessage();
    }

    public static Builder<Boolean> onOffBuilder(boolean initial) {
        return new Builder<>(List.of(true, false),
                List.of(Component.translatable("options.on"), Component.translatable("options.off")), initial ? 0 : 1);
    }

    private void updateMessage() {
        setMessage(Component.literal(name.getString() + ": " + labels.get(index).getString()));
    }

    @Override
    public void onClick(MouseButtonEvent event, boolean doubleClick) {
        // Always steps forward, ignoring the event; Minecraft's CycleButton steps backward when
        // Shift is held.
        index = (index + 1) % values.size();
        updateMessage();
        onValueChange.onValueChange(this, values.get(index));
    }

    public interface OnValueChange<T> {
        void onValueChange(CycleButton<T> button, T value);
    }

    public static class Builder<T> {
        private final List<T> values;
        private final List<Component> labels;
        private final int index;

        private Builder(List<T> values, List<Component> labels, int index) {
            this.values = values;
            this.labels = labels;
            this.index = index;
        }

        public CycleButton<T> create(int x, int y, int width, int height, Component name, OnValueChange<T> onValueChange) {
            return new CycleButton<>(x, y, width, height, name, values, labels, index, onValueChange);
        }
    }
}
