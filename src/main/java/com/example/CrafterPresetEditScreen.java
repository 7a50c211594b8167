/*
 * Lets the player name a preset and toggle its nine crafter slots on a 3 by 3 grid, then writes
 * the result into an existing preset or adds a new one and selects it. Edits go to a private copy
 * of the slot flags, which reaches the preset only through saveCurrentPreset, run by Save and by
 * onClose. Cancel returns to the parent screen without saving. init lays out the widgets around
 * the screen centre, and the render pass paints the crafter-style panel and slot states.
 */
package com.example;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.renderer.RenderPipelines;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;

public class CrafterPresetEditScreen extends Screen {
    private final Screen parent;
    private final CrafterPreset existing;
    /**
     * Working copy of the slot flags; it stays all false, so every slot is enabled, for a new
     * preset.
     */
    private final boolean[] slotStates = new boolean[9];
    private EditBox nameField;

    // Sprite drawn over disabled slots
    private static final Identifier DISABLED_SLOT_SPRITE = Identifier.withDefaultNamespace("container/crafter/disabled_slot");

    // Grid geometry
    private static final int SLOT_SIZE = 18;
    private static final int GRID_PIXELS = 3 * SLOT_SIZE; // 54
    private static final int CONTAINER_PADDING = 7;

    // Minecraft color palette
    private static final int BORDER_DARK = 0xFF373737;   // dark inset border
    private static final int BORDER_LIGHT = 0xFFFFFFFF;  // light edge
    private static final int SLOT_BG = 0xFF8B8B8B;       // mc medium gray
    private static final int CONTAINER_BG = 0xFFC6C6C6;  // default container body color
    private static final int HOVER_HIGHLIGHT = 0x80FFFFFF;

    private int gridStartX;
    private int gridStartY;
    private int hoveredSlot = -1;

    public CrafterPresetEditScreen(Screen parent) {
        this(parent, null);
    }

    public CrafterPresetEditScreen(Screen parent, CrafterPreset existing) {
        super(Component.literal(existing == null ? "Create Preset" : "Edit Preset"));
        this.parent = parent;
        this.existing = existing;
        
        if (existing != null) {
            // Copied rather than shared, so toggles made here leave the preset untouched until it
            // is saved.
            System.arraycopy(existing.getSlotStates(), 0, slotStates, 0, 9);
        }
    }

    @Override
    protected void init() {
        int centerX = this.width / 2;
        
        // Name field
        this.nameField = new EditBox(this.font, centerX - 75, this.height / 2 - 60, 150, 20, Component.literal("Name"));
        this.nameField.setMaxLength(32);
        // The default name counts existing presets, so with three presets a new one is offered as
        // "Preset 4".
        this.nameField.setValue(existing != null ? existing.getName() : "Preset " + (CrafterPresetManager.getPresets().size() + 1));
        this.addRenderableWidget(this.nameField);
        
        // Grid position
        this.gridStartX = centerX - GRID_PIXELS / 2;
        // The grid is centred on the screen: with GRID_PIXELS at 54, it starts 27 pixels left of
        // and above the centre.
        this.gridStartY = this.height / 2 - GRID_PIXELS / 2;
        
        // Slot toggle buttons
        for (int i = 0; i < 9; i++) {
            final int slotIndex = i;
            int row = i / 3;
            int col = i % 3;
            
            int x = gridStartX + col * SLOT_SIZE;
            // Example: slot 5 is row 1, column 2, so its button sits 36 pixels right of and 18
            // below the grid origin. The render pass uses the same formula, so drawing and clicks
            // line up.
            int y = gridStartY + row * SLOT_SIZE;

            this.addRenderableWidget(Button.builder(Component.empty(), button -> {
                // The buttons carry no label; a click only flips the working flag, and the render
                // pass shows the result.
                slotStates[slotIndex] = !slotStates[slotIndex];
            }).bounds(x, y, SLOT_SIZE, SLOT_SIZE).build());
        }
        
        // Save and Cancel button
        this.addRenderableWidget(Button.builder(Component.literal("Save"), button -> {
            saveCurrentPreset();
            this.minecraft.gui.setScreen(parent);
        }).bounds(centerX - 104, gridStartY + GRID_PIXELS + 25, 100, 20).build());
        
        this.addRenderableWidget(Button.builder(Component.literal("Cancel"), button -> {
            this.minecraft.gui.setScreen(parent);
        }).bounds(centerX + 4, gridStartY + GRID_PIXELS + 25, 100, 20).build());

        // Discord button
        this.addRenderableWidget(CrafterDiscordButton.bottomLeft(this.height));
    }

    @Override
    public void extractRenderState(GuiGraphicsExtractor guiGraphics, int mouseX, int mouseY, float partialTick) {
        // Called first, so the panel fills below paint over the default look of the slot buttons,
        // which still receive the clicks.
        super.extractRenderState(guiGraphics, mouseX, mouseY, partialTick);
        
        guiGraphics.centeredText(this.font, this.title, this.width / 2, 15, 0xFFFFFFFF);
        guiGraphics.centeredText(this.font, "Click slots to toggle enabled/disabled", this.width / 2, this.height / 2 - 80, 0xFFAAAAAA);

        // Container body, border etc.
        int panelX = gridStartX - CONTAINER_PADDING;
        int panelY = gridStartY - CONTAINER_PADDING;
        int panelW = GRID_PIXELS + CONTAINER_PADDING * 2;
        int panelH = GRID_PIXELS + CONTAINER_PADDING * 2;

        // Outer border (black)
        guiGraphics.fill(panelX - 3, panelY - 3, panelX + panelW + 3, panelY + panelH + 3, 0xFF000000);
        // Light ring, then dark inner ring
        guiGraphics.fill(panelX - 2, panelY - 2, panelX + panelW + 2, panelY + panelH + 2, BORDER_LIGHT);
        // Each fill is one pixel smaller on every side than the one before. Drawing them in this
        // order leaves one-pixel rings of black, light and dark around the body.
        guiGraphics.fill(panelX - 1, panelY - 1, panelX + panelW + 1, panelY + panelH + 1, BORDER_DARK);
        // Container body
        guiGraphics.fill(panelX, panelY, panelX + panelW, panelY + panelH, CONTAINER_BG);

        hoveredSlot = -1;
        for (int i = 0; i < 9; i++) {
            int row = i / 3;
            int col = i % 3;
            int x = gridStartX + col * SLOT_SIZE;
            int y = gridStartY + row * SLOT_SIZE;

            guiGraphics.fill(x, y, x + SLOT_SIZE, y + 1, BORDER_DARK); // top inset (dark)
            guiGraphics.fill(x, y + 1, x + 1, y + SLOT_SIZE - 1, BORDER_DARK); // left inset (dark)
            guiGraphics.fill(x + SLOT_SIZE - 1, y + 1, x + SLOT_SIZE, y + SLOT_SIZE, BORDER_LIGHT); // right light
            guiGraphics.fill(x, y + SLOT_SIZE - 1, x + SLOT_SIZE - 1, y + SLOT_SIZE, BORDER_LIGHT); // bottom light
            // The slot interior is the 16 by 16 square inside a one-pixel bevel, dark on top and
            // left, light on right and bottom.
            guiGraphics.fill(x + 1, y + 1, x + SLOT_SIZE - 1, y + SLOT_SIZE - 1, SLOT_BG); // slot fill

            // Crafter disabled slot
            if (slotStates[i]) {
                guiGraphics.blitSprite(RenderPipelines.GUI_TEXTURED, DISABLED_SLOT_SPRITE, x, y, SLOT_SIZE, SLOT_SIZE);
            }

            // Hover highlight
            boolean hovered = mouseX >= x && mouseX < x + SLOT_SIZE && mouseY >= y && mouseY < y + SLOT_SIZE;
            if (hovered) {
                hoveredSlot = i;
                // The half-transparent white is drawn after the disabled sprite, so it tints that
                // sprite too.
                guiGraphics.fill(x + 1, y + 1, x + SLOT_SIZE - 1, y + SLOT_SIZE - 1, HOVER_HIGHLIGHT);
            }
        }
    }

    private void saveCurrentPreset() {
        String name = this.nameField.getValue().trim();
        if (name.isEmpty()) {
            // A blank or whitespace-only name falls back to the same numbered default as init.
            name = "Preset " + (CrafterPresetManager.getPresets().size() + 1);
        }
        
        if (existing != null) {
            // Editing existing preset
            if (existing.isLocked()) {
                // A locked preset keeps its name and slots, and the Save button still returns to
                // the parent screen.
                return; // Can't edit locked presets
            }
            existing.setName(name);
            existing.setSlotStates(slotStates);
            CrafterPresetManager.updatePreset(existing);
        } else {
            // Creating new preset
            CrafterPreset preset = new CrafterPreset(name, slotStates);
            CrafterPresetManager.addPreset(preset);
            // addPreset and selectPreset each write the presets file.
            CrafterPresetManager.selectPreset(preset);
        }
    }

    @Override
    public void onClose() {
        // Closing this way saves as well, unlike Cancel.
        saveCurrentPreset();
        this.minecraft.gui.setScreen(parent);
    }
}
