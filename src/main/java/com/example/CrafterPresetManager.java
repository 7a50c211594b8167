/*
 * Holds the ordered list of crafter presets in one static list, persists it as pretty-printed
 * JSON, and applies the selected preset to an open crafter screen. Every method that changes the
 * list or a preset's flags ends by calling savePresets, which rewrites the whole file. loadPresets
 * fills the list, first migrating a nine-character legacy file if no JSON file exists yet.
 * savePreset reads the crafter's disabled slots into a preset. loadPreset checks the cursor and
 * inventory space, then clicks slots to empty and toggle them until they match.
 */
package com.example;

import com.example.mixin.client.AbstractContainerScreenAccessor;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.inventory.CrafterScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.inventory.ContainerInput;
import net.minecraft.world.inventory.CrafterMenu;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;

public class CrafterPresetManager {
    private static final Path PRESETS_FILE = Paths.get("config", "crafter-presets", "presets.json");
    private static final Path LEGACY_FILE = Paths.get("config", "crafter-presets", "crafter_preset.dat");
    private static final List<CrafterPreset> presets = new ArrayList<>();
    /**
     * End of the silent window as a wall-clock time in milliseconds; zero means no window has been
     * opened.
     */
    private static long silentUntilMs = 0;

    public static boolean isSilentLoading() {
        // Example: a silent load at time T keeps this true until T + 1000 ms.
        return System.currentTimeMillis() < silentUntilMs;
    }

    public static List<CrafterPreset> getPresets() {
        return presets;
    }

    public static CrafterPreset getSelectedPreset() {
        // Returns the first selected preset in list order, or null; selectPreset keeps at most one
        // selected.
        return presets.stream().filter(CrafterPreset::isSelected).findFirst().orElse(null);
    }

    public static boolean hasPreset() {
        return getSelectedPreset() != null;
    }

    public static void selectPreset(CrafterPreset preset) {
        for (CrafterPreset p : presets) {
            // Compared by identity, so passing a preset not in the list clears every selection.
            p.setSelected(p == preset);
        }
        savePresets();
    }

    public static void addPreset(CrafterPreset preset) {
        presets.add(preset);
        savePresets();
    }

    public static void removePreset(CrafterPreset preset) {
        // A locked preset is left in place, and nothing is saved.
        if (preset.isLocked()) return; // Can't delete locked presets
        presets.remove(preset);
        savePresets();
    }

    public static void setLocked(CrafterPreset preset, boolean locked) {
        preset.setLocked(locked);
        savePresets();
    }

    /**
     * The caller has already changed the preset in place, so only the file needs rewriting.
     */
    public static void updatePreset(CrafterPreset preset) {
        savePresets();
    }

    public static void reorderPreset(int fromIndex, int toIndex) {
        if (fromIndex < 0 || fromIndex >= presets.size()) return;
        if (toIndex < 0 || toIndex >= presets.size()) return;
        if (fromIndex == toIndex) return;
        // Only the moved preset's lock is checked, so unlocked moves can still shift locked
        // presets by one place. Example: moving index 0 to 2 in [A, B, C] removes A to give [B,
        // C], then inserts it at 2, giving [B, C, A].
        if (presets.get(fromIndex).isLocked()) return; // Can't move locked presets
        
        CrafterPreset p = presets.remove(fromIndex);
        presets.add(toIndex, p);
        savePresets();
    }

    public static void savePreset(CrafterScreen screen) {
        try {
            CrafterMenu menu = screen.getMenu();
            boolean[] slotStates = new boolean[9];
            for (int i = 0; i < 9; i++) {
                // Menu indices 0 to 8 are the crafter grid; the target searches below start at
                // index 9.
                slotStates[i] = menu.isSlotDisabled(i);
            }
            
            if (CrafterPresetsConfig.isSinglePresetMode()) {
                // Single preset mode: update selected or create "Preset 1"
                CrafterPreset selected = getSelectedPreset();
                // In single preset mode the selected preset is overwritten; a first preset is
                // created only when none is selected.
                if (selected != null) {
                    selected.setSlotStates(slotStates);
                    savePresets();
                    sendMessage("§aCrafter preset saved!");
                } else {
                    // Create first preset
                    CrafterPreset newPreset = new CrafterPreset("Preset 1", slotStates);
                    presets.add(newPreset);
                    selectPreset(newPreset);
                    sendMessage("§aCrafter preset saved!");
                }
            } else {
                // Multi preset mode: always create new preset
                CrafterPreset newPreset = new CrafterPreset("Preset " + (presets.size() + 1), slotStates);
                presets.add(newPreset);
                // selectPreset also writes the file, so no separate save is needed here.
                selectPreset(newPreset);
                sendMessage("§aNew preset created: " + newPreset.getName());
            }
            
            TemplateMod.LOGGER.info("Saved crafter preset");
        } catch (Exception e) {
            TemplateMod.LOGGER.error("Failed to save crafter preset", e);
            sendMessage("§cFailed to save preset!");
        }
    }

    /**
     * Counts how many slot toggles are needed to match the selected preset.
     * Returns -1 if no preset is selected.
     */
    public static int countSlotsToLoad(CrafterScreen screen) {
        CrafterPreset selected = getSelectedPreset();
        if (selected == null) return -1;
        boolean[] slotStates = selected.getSlotStates();
        CrafterMenu menu = screen.getMenu();
        int count = 0;
        for (int i = 0; i < 9; i++) {
            // Example: if the current disabled flags differ from the preset in slots 1 and 4, the
            // result is 2.
            if (menu.isSlotDisabled(i) != slotStates[i]) count++;
        }
        return count;
    }

    public static boolean loadPreset(CrafterScreen screen) {
        try {
            CrafterPreset selected = getSelectedPreset();
            if (selected == null) {
                sendMessage("§cNo preset selected!");
                return false;
            }

            if (CrafterPresetsConfig.isSilentMode()) {
                // Opens a one-second window that isSilentLoading reports. It starts before the
                // early returns below, so it opens even when no click is made.
                silentUntilMs = System.currentTimeMillis() + 1000;
            }

            boolean[] slotStates = selected.getSlotStates();
            CrafterMenu menu = screen.getMenu();
            Minecraft client = Minecraft.getInstance();
            if (client.player == null) return false;
            
            // Check if player is holding an item - let user deal with it first
            if (!menu.getCarried().isEmpty()) {
                // A held stack is refused here because the pick-up and place clicks below need an
                // empty cursor.
                sendMessage("§cPut down your held item before loading a preset!");
                return false;
            }
            
            // Pre-calculate: what items need to move and whether inventory can fit them
            List<ItemStack> itemsToMove = new ArrayList<>();
            for (int i = 0; i < 9; i++) {
                boolean currentlyDisabled = menu.isSlotDisabled(i);
                boolean shouldBeDisabled = slotStates[i];
                if (currentlyDisabled != shouldBeDisabled) {
                    Slot slot = menu.slots.get(i);
                    if (!slot.getItem().isEmpty()) {
                        // Only slots whose state will change and that hold an item need emptying;
                        // slots that already match are left alone.
                        itemsToMove.add(slot.getItem());
                    }
                }
            }

            // The whole set is checked before any click, so the load either goes ahead or stops
            // without touching the crafter.
            if (!itemsToMove.isEmpty() && !inventoryCanFit(menu, itemsToMove)) {
                // Play villager "no" sound
                client.player.playSound(SoundEvents.VILLAGER_NO, 1.0f, 1.0f);
                sendMessage("§cInventory full! Free up space to load this preset.");
                return false;
            }

            AbstractContainerScreenAccessor accessor = (AbstractContainerScreenAccessor) screen;

            TemplateMod.LOGGER.info("Loading preset: " + selected.getName());
            // itemsMoved only chooses the final message. usedTargetSlots claims empty target slots
            // filled during this load, so a later item is not dropped onto an earlier one.
            boolean itemsMoved = false;
            
            // Track which inventory slots we've already used in this batch
            Set<Integer> usedTargetSlots = new HashSet<>();
            
            for (int i = 0; i < 9; i++) {
                boolean currentlyDisabled = menu.isSlotDisabled(i);
                boolean shouldBeDisabled = slotStates[i];
                
                // Only slots whose state differs are touched. Any item is moved out first, then a
                // last PICKUP click on the emptied slot with an empty cursor flips its disabled
                // state.
                if (currentlyDisabled != shouldBeDisabled) {
                    Slot slot = menu.slots.get(i);
                    
                    // Check if there's an item IN the slot BEFORE clicking
                    if (!slot.getItem().isEmpty()) {
                        // Find an available slot for this specific item
                        int targetId = findTargetSlot(menu, slot.getItem(), usedTargetSlots);
                        
                        // The first PICKUP click lifts the crafter stack onto the cursor. The
                        // second drops it on the target, which is empty or holds the same item
                        // with room for all of it, leaving both the cursor and the crafter slot
                        // empty.
                        if (targetId != -1) {
                            // Mark this slot as used for this batch
                            usedTargetSlots.add(targetId);
                            
                            // Pick up item
                            accessor.invokeSlotClicked(slot, i, 0, ContainerInput.PICKUP);
                            // Place in inventory
                            accessor.invokeSlotClicked(menu.slots.get(targetId), targetId, 0, ContainerInput.PICKUP);
                            itemsMoved = true;
                            TemplateMod.LOGGER.info("Moved item from crafter slot " + i + " to inventory slot " + targetId);
                        }
                    }

                    // Toggle the slot
                    accessor.invokeSlotClicked(slot, i, 0, ContainerInput.PICKUP);
                    TemplateMod.LOGGER.info("Toggled slot " + i);
                }
            }
            
            if (itemsMoved) {
                sendMessage("§aCrafter preset loaded! §eItems moved to your inventory.");
            } else {
                sendMessage("§aCrafter preset loaded!");
            }
            TemplateMod.LOGGER.info("Finished loading preset");
            return true;
        } catch (Exception e) {
            TemplateMod.LOGGER.error("Failed to load crafter preset", e);
            sendMessage("§cFailed to load preset!");
            e.printStackTrace();
            return false;
        }
    }

    public static void loadPresets() {
        presets.clear();
        // Migration runs only while no JSON file exists, so it happens once. A legacy file of any
        // length other than nine falls through to the JSON read, which finds no file and leaves
        // the list empty.
        try {
            // Migrate from legacy format
            if (Files.exists(LEGACY_FILE) && !Files.exists(PRESETS_FILE)) {
                String data = Files.readString(LEGACY_FILE);
                if (data.length() == 9) {
                    boolean[] states = CrafterPreset.deserializeSlots(data);
                    if (states != null) {
                        CrafterPreset legacy = new CrafterPreset("Preset 1", states);
                        legacy.setSelected(true);
                        presets.add(legacy);
                        savePresets();
                        // The legacy file is deleted only if the save produced the JSON file,
                        // since savePresets logs failures rather than throwing.
                        if (Files.exists(PRESETS_FILE)) Files.delete(LEGACY_FILE);
                        TemplateMod.LOGGER.info("Migrated legacy preset to new multi-preset format");
                        return;
                    }
                }
            }
            
            if (Files.exists(PRESETS_FILE)) {
                String json = Files.readString(PRESETS_FILE);
                JsonObject root = JsonParser.parseString(json).getAsJsonObject();
                JsonArray arr = root.getAsJsonArray("presets");
                for (JsonElement el : arr) {
                    JsonObject obj = el.getAsJsonObject();
                    String id = obj.get("id").getAsString();
                    String name = obj.get("name").getAsString();
                    String slots = obj.get("slots").getAsString();
                    boolean selected = obj.get("selected").getAsBoolean();
                    // Entries without a locked key load as unlocked. A missing id, name, slots or
                    // selected key throws and ends the load, keeping the presets read before it.
                    boolean locked = obj.has("locked") && obj.get("locked").getAsBoolean();
                    boolean[] states = CrafterPreset.deserializeSlots(slots);
                    // A slots string that is not exactly nine characters gives null, and that
                    // preset is dropped.
                    if (states != null) {
                        presets.add(new CrafterPreset(id, name, states, selected, locked));
                    }
                }
            }
        } catch (Exception e) {
            TemplateMod.LOGGER.error("Failed to load presets", e);
        }
    }

    public static void savePresets() {
        try {
            Files.createDirectories(PRESETS_FILE.getParent());
            JsonObject root = new JsonObject();
            JsonArray arr = new JsonArray();
            for (CrafterPreset preset : presets) {
                JsonObject obj = new JsonObject();
                obj.addProperty("id", preset.getId());
                obj.addProperty("name", preset.getName());
                obj.addProperty("slots", preset.serializeSlots());
                obj.addProperty("selected", preset.isSelected());
                // Written in list order, so the file keeps the order set by reorderPreset.
                obj.addProperty("locked", preset.isLocked());
                arr.add(obj);
            }
            root.add("presets", arr);
            Gson gson = new GsonBuilder().setPrettyPrinting().create();
            Files.writeString(PRESETS_FILE, gson.toJson(root));
        } catch (IOException e) {
            TemplateMod.LOGGER.error("Failed to save presets", e);
        }
    }

    /**
     * Picks where a crafter slot's stack should go among menu slots from index 9 up. It first
     * tries a slot with the same item and components that can take the whole stack, then the first
     * empty slot not yet claimed in this load. It returns -1 if neither exists.
     */
    private static int findTargetSlot(CrafterMenu menu, ItemStack item, Set<Integer> usedTargetSlots) {
        // First pass: look for slot with same item type that has space; a slot used earlier in this
        // load still counts, as in inventoryCanFit
        for (int j = 9; j < menu.slots.size(); j++) {
            Slot s = menu.slots.get(j);
            ItemStack existing = s.getItem();
            if (!existing.isEmpty() && ItemStack.isSameItemSameComponents(existing, item)) {
                // Only a stack with room for the whole item counts: a part left on the cursor
                // would be put back by the toggle click.
                if (existing.getCount() + item.getCount() <= existing.getMaxStackSize()) return j;
            }
        }
        
        // Second pass: look for completely empty slot
        for (int j = 9; j < menu.slots.size(); j++) {
            if (usedTargetSlots.contains(j)) continue;
            Slot s = menu.slots.get(j);
            if (s.getItem().isEmpty()) return j;
        }
        
        return -1;
    }

    private static boolean inventoryCanFit(CrafterMenu menu, List<ItemStack> items) {
        // Create a virtual copy of inventory slots to simulate where items will go
        ItemStack[] virtual = new ItemStack[menu.slots.size()];
        // Works on copies, so the real menu stacks are not changed; indices below 9 stay null and
        // are never read.
        for (int j = 9; j < menu.slots.size(); j++) {
            virtual[j] = menu.slots.get(j).getItem().copy();
        }
        
        // Try to fit each item
        for (ItemStack item : items) {
            int needed = item.getCount();
            
            // First: try to stack with existing
            for (int j = 9; j < menu.slots.size() && needed > 0; j++) {
                if (!virtual[j].isEmpty() && ItemStack.isSameItemSameComponents(virtual[j], item)) {
                    int space = virtual[j].getMaxStackSize() - virtual[j].getCount();
                    // Only a stack with room for the whole item counts, as in findTargetSlot.
                    if (space >= needed) {
                        // Since space is at least needed here, take always equals needed. Example:
                        // adding 20 to a stack of 40 with limit 64 gives space 24, so all 20 go
                        // there and needed drops to 0.
                        int take = Math.min(needed, space);
                        virtual[j].grow(take);
                        needed -= take;
                    }
                }
            }
            
            // Second: try to place in empty slots
            for (int j = 9; j < menu.slots.size() && needed > 0; j++) {
                if (virtual[j].isEmpty()) {
                    // Each empty slot takes up to one full stack. Example: 100 of an item that
                    // stacks to 64 fills one slot with 64 and a second with 36.
                    int take = Math.min(needed, item.getMaxStackSize());
                    virtual[j] = item.copyWithCount(take);
                    needed -= take;
                }
            }
            
            // A single item that cannot be placed fails the whole check, so the preset is not
            // loaded.
            if (needed > 0) return false; // Can't fit all of this item
        }
        
        return true; // All items can fit
    }

    private static void sendMessage(String message) {
        Minecraft client = Minecraft.getInstance();
        if (client.player != null) {
            // Shown as an overlay message; with no player, the message is dropped.
            client.player.sendOverlayMessage(Component.literal(message));
        }
    }
}
