/*
 * Holds one crafter layout: a short random id, a display name, nine slot flags where true means
 * disabled, and selected and locked flags. The slot flags can be encoded as a nine-character
 * string of '1' and '0'.
 */
package com.example;

import java.util.UUID;

public class CrafterPreset {
    private final String id;
    private String name;
    private boolean[] slotStates; // 9 slots: true = disabled
    private boolean selected;
    private boolean locked;

    public CrafterPreset(String name, boolean[] slotStates) {
        // The id is the first eight characters of a random UUID string.
        this.id = UUID.randomUUID().toString().substring(0, 8);
        this.name = name;
        this.slotStates = slotStates.clone();
        this.selected = false;
        this.locked = false;
    }

    public CrafterPreset(String id, String name, boolean[] slotStates, boolean selected) {
        this(id, name, slotStates, selected, false);
    }

    public CrafterPreset(String id, String name, boolean[] slotStates, boolean selected, boolean locked) {
        this.id = id;
        this.name = name;
        this.slotStates = slotStates.clone();
        this.selected = selected;
        this.locked = locked;
    }

    public String getId() { return id; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    /**
     * Returns the stored array itself, so a caller's writes change this preset. The constructors
     * and the setter store clones instead.
     */
    public boolean[] getSlotStates() { return slotStates; }
    public void setSlotStates(boolean[] states) { this.slotStates = states.clone(); }
    public boolean isSelected() { return selected; }
    public void setSelected(boolean selected) { this.selected = selected; }
    public boolean isLocked() { return locked; }
    public void setLocked(boolean locked) { this.locked = locked; }

    public String serializeSlots() {
        StringBuilder sb = new StringBuilder();
        for (boolean disabled : slotStates) {
            sb.append(disabled ? '1' : '0');
        }
        return sb.toString();
    }

    public static boolean[] deserializeSlots(String data) {
        if (data == null || data.length() != 9) return null;
        boolean[] states = new boolean[9];
        for (int i = 0; i < 9; i++) {
            // Any character other than '1' reads as enabled; for example "100000001" disables only
            // slots 0 and 8.
            states[i] = data.charAt(i) == '1';
        }
        return states;
    }
}
