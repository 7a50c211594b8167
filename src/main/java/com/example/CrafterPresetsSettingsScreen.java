/*
 * Builds a three-tab options screen whose widgets are recreated by clearing them and calling init
 * again whenever the tab, the selected preset, a lock, the preset order or the preset list
 * changes; currentTab, scrollOffset and animatedY survive those rebuilds, while confirmingReset
 * and presetRows are reset. On the presets tab, init places one row of four buttons per preset.
 * Each frame, updatePresetRowPositions moves those rows toward their scrolled or dragged positions
 * before the widgets draw, and renderPresetsOverlay then paints drag handles, lock icons, a
 * scrollbar and an optional slot preview on top. The mouse handlers start a row drag from the
 * handle, toggle locks or drag the scrollbar; mouseDragged only records the pointer, and
 * mouseReleased commits the reorder to CrafterPresetManager. The misc tab holds config toggles, an
 * auto-exit threshold field and a suggestion box whose submit button shows a timed slide-in
 * confirmation.
 */
package com.example;

import java.net.URI;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.CycleButton;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.client.renderer.RenderPipelines;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.util.Util;

public class CrafterPresetsSettingsScreen extends Screen {
	private final Screen parent;
	/**
	 * Index into TAB_NAMES; it is kept across init so that a rebuild reopens the same tab.
	 */
	private int currentTab = 0;
	/**
	 * Arms the two-click reset on the settings tab; init clears it, so leaving the tab cancels a
	 * pending confirmation.
	 */
	private boolean confirmingReset = false;

	private static final String[] TAB_NAMES = {"Settings", "Presets", "Miscellaneous"};

	private static final int WATERMARK_X = 10;
	private static final int WATERMARK_Y = 10;

	private static final int ENTRY_HEIGHT = 24;
	private static final int SELECT_W = 20;
	private static final int NAME_W = 140;
	private static final int EDIT_W = 36;
	private static final int DELETE_W = 20;
	private static final int GAP = 4;
	/**
	 * 20+4+140+4+36+4+20 = 228 pixels, the width of one preset row; the scrollbar track starts 4
	 * pixels to its right.
	 */
	private static final int ROW_WIDTH = SELECT_W + GAP + NAME_W + GAP + EDIT_W + GAP + DELETE_W;
	private static final int SCROLLBAR_W = 6;
	/**
	 * Width of the drag-handle hit zone at the left edge of the name button. The hover-preview
	 * zone also excludes this width from the right edge.
	 */
	private static final int HANDLE_CLICK_W = 14;
	private static final int LOCK_ICON_W = 8;
	private static final int LOCK_ICON_H = 10;
	/**
	 * Width of the lock toggle hit zone at the right edge of the name button. It is checked before
	 * the name button gets the click.
	 */
	private static final int LOCK_CLICK_W = 14;

	private final List<PresetRow> presetRows = new ArrayList<>();
	private int listTopY;
	private int listBottomY;
	private int rowStartX;
	/**
	 * Pixels the preset list is scrolled down. It may leave its range briefly after mouseScrolled
	 * and is clamped in the next updatePresetRowPositions.
	 */
	private float scrollOffset = 0f;
	private boolean scrollbarDragging = false;
	/**
	 * Index in presetRows of the row being dragged, or -1 when no drag is active.
	 */
	private int draggedIndex = -1;
	private double dragMouseY;
	/**
	 * Distance from the grabbed row's top to the pointer at press time, so the row does not jump
	 * to align its top with the cursor.
	 */
	private int dragGrabOffsetY;
	/**
	 * Slot the dragged row would land in if released now; it is recomputed every frame from
	 * dragMouseY.
	 */
	private int dragTargetSlot = -1;
	/**
	 * Current on-screen Y of each row, keyed by preset id rather than index, so a row's position
	 * carries across rebuilds and reorders and it slides instead of jumping.
	 */
	private final Map<String, Float> animatedY = new HashMap<>();

	private static final Identifier DISABLED_SLOT_SPRITE =
		Identifier.withDefaultNamespace("container/crafter/disabled_slot");

	private static final Identifier LOCK_SPRITE =
		Identifier.parse("crafter-presets:lock");

	private int thresholdLabelX = 0;
	private int thresholdLabelY = 0;

	private net.minecraft.client.gui.components.EditBox suggestionEdit;
	private Button suggestionSubmit;
	private int suggestionBoxX;
	private int suggestionBoxY;
	private int suggestionBoxW;
	private int suggestionBoxH;

	/**
	 * Zero means no confirmation animation is running; while it is non-zero, further submissions
	 * are ignored.
	 */
	private long submitAnimStartMs = 0L;

	private static final long SUBMIT_ANIM_UP_MS = 320L;
	private static final long SUBMIT_ANIM_HOLD_MS = 1400L;
	private static final long SUBMIT_ANIM_DOWN_MS = 320L;
	/**
	 * 320 + 1400 + 320 = 2040 ms from submit until the button label is restored.
	 */
	private static final long SUBMIT_ANIM_TOTAL_MS =
		SUBMIT_ANIM_UP_MS + SUBMIT_ANIM_HOLD_MS + SUBMIT_ANIM_DOWN_MS;

	public CrafterPresetsSettingsScreen(Screen parent) {
		super(Component.translatable("crafter-presets.settings.title"));
		this.parent = parent;
	}

	@Override
	protected void init() {
		// A rebuild from any source, including tab switches, drops a half-confirmed reset.
		confirmingReset = false;
		presetRows.clear();
		int centerX = this.width / 2;

		int tabWidth = 80;
		int tabSpacing = 4;
		// Three 80-pixel tabs with two 4-pixel gaps give 248 pixels, so the first tab starts 124
		// pixels left of centre.
		int totalTabWidth = (tabWidth * 3) + (tabSpacing * 2);
		int tabStartX = centerX - totalTabWidth / 2;

		for (int i = 0; i < 3; i++) {
			final int tabIndex = i;
			// The open tab's label gets the underline formatting code so it stands out.
			String label = (currentTab == i ? "§n" : "") + TAB_NAMES[i];
			this.addRenderableWidget(Button.builder(
                Component.literal(label),
                button -> {
                    currentTab = tabIndex;
                    // The tab buttons are rebuilt too, so the underline moves to the new tab.
                    this.clearWidgets();
                    this.init();
                })
                .bounds(tabStartX + i * (tabWidth + tabSpacing), 30, tabWidth, 20)
                .build()
            );
        }

		switch (currentTab) {
			case 0 -> buildSettingsTab(centerX);
			case 1 -> buildPresetsTab(centerX);
			case 2 -> buildMiscTab(centerX);
		}

		this.addRenderableWidget(Button.builder(
			Component.translatable("gui.done"),
			button -> this.minecraft.gui.setScreen(this.parent)
		).bounds(centerX - 100, this.height - 28, 200, 20).build());

		// Added on every tab after the tab-specific widgets.
		this.addRenderableWidget(CrafterDiscordButton.bottomLeft(this.height));
    }

	private void buildSettingsTab(int centerX) {
		int bw = 200, bh = 20, spacing = 24, startY = 60;

		this.addRenderableWidget(CycleButton.onOffBuilder(CrafterPresetsConfig.isAutoLoad())
			.create(centerX - bw / 2, startY, bw, bh, Component.translatable("crafter-presets.settings.auto_load"),
				(button, value) -> CrafterPresetsConfig.setAutoLoad(value)));

		this.addRenderableWidget(CycleButton.onOffBuilder(CrafterPresetsConfig.isAutoExit())
			.create(centerX - bw / 2, startY + spacing, bw, bh, Component.translatable("crafter-presets.settings.auto_exit"),
				(button, value) -> CrafterPresetsConfig.setAutoExit(value)));

		this.addRenderableWidget(CycleButton.onOffBuilder(CrafterPresetsConfig.isShowOutlines())
			.create(centerX - bw / 2, startY + spacing * 2, bw, bh, Component.translatable("crafter-presets.settings.show_outlines"),
				(button, value) -> CrafterPresetsConfig.setShowOutlines(value)));

		this.addRenderableWidget(Button.builder(
			Component.translatable("crafter-presets.settings.reset_outlines"),
			button -> {
				// The first click only relabels the button to ask for confirmation; the second
				// click clears all outlines through CrafterOutlineManager and restores the label.
				if (confirmingReset) {
					CrafterOutlineManager.clearAll();
					confirmingReset = false;
					button.setMessage(Component.translatable("crafter-presets.settings.reset_outlines"));
				} else {
					confirmingReset = true;
					button.setMessage(Component.translatable("crafter-presets.settings.reset_outlines.confirm"));
				}
			}
		).bounds(centerX - bw / 2, startY + spacing * 3, bw, bh).build());
	}

	private void buildPresetsTab(int centerX) {
		this.addRenderableWidget(CycleButton.onOffBuilder(CrafterPresetsConfig.isSinglePresetMode())
			.create(centerX - 100, 60, 200, 20, Component.literal("Single Preset Mode"),
				(button, value) -> CrafterPresetsConfig.setSinglePresetMode(value)));

		// The list spans from y=90 to 64 pixels above the bottom, leaving room for the create
		// button at height-58.
		listTopY = 90;
		listBottomY = this.height - 64;
		rowStartX = centerX - ROW_WIDTH / 2;

		List<CrafterPreset> presets = CrafterPresetManager.getPresets();
		for (int i = 0; i < presets.size(); i++) {
			final CrafterPreset p = presets.get(i);
			// The initial Y already subtracts the current scroll, so rows built during a rebuild
			// appear where the scrolled list expects them.
			int y = listTopY + i * ENTRY_HEIGHT - (int)scrollOffset;

			int selX = rowStartX;
			int nameX = selX + SELECT_W + GAP;
			int editX = nameX + NAME_W + GAP;
			int delX = editX + EDIT_W + GAP;

			// Selecting from either the marker or the name rebuilds the tab so that every row's
			// check mark reflects the new selection.
			Button selBtn = Button.builder(Component.literal(p.isSelected() ? "§a✔" : "○"), b -> {
				CrafterPresetManager.selectPreset(p);
				this.clearWidgets();
				this.init();
			}).bounds(selX, y, SELECT_W, 20).build();

			Button nameBtn = Button.builder(Component.literal(p.getName()), b -> {
				CrafterPresetManager.selectPreset(p);
				this.clearWidgets();
				this.init();
			}).bounds(nameX, y, NAME_W, 20).build();

			Button editBtn = Button.builder(Component.literal("Edit"), b -> {
				this.minecraft.gui.setScreen(new CrafterPresetEditScreen(this, p));
			}).bounds(editX, y, EDIT_W, 20).build();
			// Locked presets cannot be edited or deleted; PresetRow.setVisible applies the same
			// rule again every frame.
			editBtn.active = !p.isLocked();

			Button delBtn = Button.builder(Component.literal("§cX"), b -> {
				CrafterPresetManager.removePreset(p);
				// The deleted preset's animation entry is removed so it is not kept in animatedY.
				animatedY.remove(p.getId());
				this.clearWidgets();
				this.init();
			}).bounds(delX, y, DELETE_W, 20).build();
			delBtn.active = !p.isLocked();

			this.addRenderableWidget(selBtn);
			this.addRenderableWidget(nameBtn);
			this.addRenderableWidget(editBtn);
			this.addRenderableWidget(delBtn);

			// Rows are stored in list order, so index i in presetRows matches index i in
			// getPresets until the list changes and init runs again.
			presetRows.add(new PresetRow(p, selBtn, nameBtn, editBtn, delBtn));
		}

		this.addRenderableWidget(Button.builder(Component.literal("+ Create New Preset"), button -> {
			this.minecraft.gui.setScreen(new CrafterPresetEditScreen(this));
		}).bounds(centerX - 100, this.height - 58, 200, 20).build());
	}

	private void buildMiscTab(int centerX) {
		int bw = 200, bh = 20, spacing = 24, startY = 60;

		this.addRenderableWidget(CycleButton.onOffBuilder(CrafterPresetsConfig.isSilentMode())
			.create(centerX - bw / 2, startY, bw, bh, Component.translatable("crafter-presets.settings.silent_mode"),
				(button, value) -> CrafterPresetsConfig.setSilentMode(value)));

		this.addRenderableWidget(CycleButton.onOffBuilder(CrafterPresetsConfig.isCustomClickSound())
			.create(centerX - bw / 2, startY + spacing, bw, bh, Component.literal("Custom Click Sound"),
				(button, value) -> CrafterPresetsConfig.setCustomClickSound(value)));

		this.addRenderableWidget(CycleButton.onOffBuilder(CrafterPresetsConfig.isShowHoverPreview())
			.create(centerX - bw / 2, startY + spacing * 2, bw, bh, Component.literal("Show Hover Preview"),
				(button, value) -> CrafterPresetsConfig.setShowHoverPreview(value)));

		this.addRenderableWidget(Button.builder(
			Component.literal("Outline Color: Configure..."),
			button -> {
				this.minecraft.gui.setScreen(new CrafterColorPickerScreen(this));
			}
		).bounds(centerX - bw / 2, startY + spacing * 3, bw, bh).build());

		int thresholdY = startY + spacing * 4;
		String labelText = "Auto-Exit Threshold:";
		int labelW = this.font.width(labelText);
		int editW = 40;
		int gap = 6;
		int totalW = labelW + gap + editW;
		// A local that shadows the field rowStartX; it centres only the threshold label and field
		// and leaves the preset list origin untouched.
		int rowStartX = centerX - totalW / 2;

		// The label is drawn as text in extractRenderState, not as a widget, so its position is
		// stored here.
		this.thresholdLabelX = rowStartX;
		this.thresholdLabelY = thresholdY + 6;

		net.minecraft.client.gui.components.EditBox thresholdEdit =
			new net.minecraft.client.gui.components.EditBox(
				this.font, rowStartX + labelW + gap, thresholdY, editW, 20,
				Component.literal("Auto-Exit Threshold"));

		// With two characters, digit entries are limited to at most 99.
		thresholdEdit.setMaxLength(2);

		thresholdEdit.setValue(String.valueOf(CrafterPresetsConfig.getAutoExitThreshold()));
		thresholdEdit.setResponder(s -> {
			// An emptied field is ignored, so the last parsed value stays in the config;
			// non-numeric text is ignored the same way.
			if (s.isEmpty()) return;
			try {
				CrafterPresetsConfig.setAutoExitThreshold(Integer.parseInt(s));
			} catch (NumberFormatException ignored) {}
		});

		thresholdEdit.setTooltip(net.minecraft.client.gui.components.Tooltip.create(
			Component.literal(
				"Auto-Exit Threshold\n" +
				"\n" +
				"The minimum number of slots that must change for Auto-Exit " +
				"to close the Crafter GUI after a preset loads.\n" +
				"\n" +
				"Set to 0 to always exit on any successful auto-load.\n" +
				"\n" +
				"Default: 3"
			)
		));

		this.addRenderableWidget(thresholdEdit);

		int sBoxH = 20;
		int sGap = 4;
		int sSubmitW = 80;
		int sBoxW = 140;
		int sTotalW = sBoxW + sGap + sSubmitW;
		int sY = this.height - 64;
		int sX = centerX - sTotalW / 2;

		this.suggestionBoxX = sX;
		this.suggestionBoxY = sY;
		this.suggestionBoxW = sBoxW;
		this.suggestionBoxH = sBoxH;

		// The edit box is drawn without a border and inset 3 by 2 pixels; extractRenderState
		// paints the box background and border around the full suggestionBox rectangle.
		final int innerPadX = 3;
		final int innerPadY = 2;
		this.suggestionEdit = new net.minecraft.client.gui.components.EditBox(
			this.font,
			sX + innerPadX,
			sY + innerPadY,
			sBoxW - innerPadX * 2,
			sBoxH - innerPadY * 2,
			Component.translatable("crafter-presets.suggestion.placeholder"));
		this.suggestionEdit.setMaxLength(500);
		this.suggestionEdit.setBordered(false);
		this.suggestionEdit.setTextColor(0xFFFFFFFF);
		this.addRenderableWidget(this.suggestionEdit);

		this.suggestionSubmit = Button.builder(
			Component.translatable("crafter-presets.suggestion.submit"),
			b -> submitSuggestion()
		).bounds(sX + sBoxW + sGap, sY, sSubmitW, sBoxH).build();
		this.addRenderableWidget(this.suggestionSubmit);
	}

	/**
	 * Cubic ease-in-out: the first half is 4t³ and the second half mirrors it. For example, t=0.25
	 * gives 0.0625, and t=0.5 gives 1 - 1³/2 = 0.5.
	 */
	private static float easeInOut(float t) {
		if (t <= 0f) return 0f;
		if (t >= 1f) return 1f;
		return t < 0.5f ? 4f * t * t * t : 1f - (float)Math.pow(-2f * t + 2f, 3) / 2f;
	}

	private void submitSuggestion() {
		if (this.suggestionEdit == null) return;
		// Submissions are refused while the confirmation animation is running.
		if (this.submitAnimStartMs > 0L) return;
		String text = this.suggestionEdit.getValue().trim();
		if (text.isEmpty()) return;

		// During the cooldown, the text stays in the box and a denial sound plays.
		if (CrafterSuggestionSender.isCoolingDown()) {
			CrafterSounds.playSuggestionDeniedSound();
			return;
		}

		CrafterSuggestionSender.sendAsync(text);
		this.suggestionEdit.setValue("");
		this.submitAnimStartMs = System.currentTimeMillis();
		if (this.suggestionSubmit != null) {
			// The label is blanked so that only the animated "Submitted" text drawn in
			// extractRenderState shows on the button.
			this.suggestionSubmit.setMessage(Component.empty());
		}
	}

	@Override
	public void extractRenderState(GuiGraphicsExtractor g, int mouseX, int mouseY, float partialTick) {

		// A pending update notice replaces this screen before anything is drawn and returns to
		// this screen as its parent.
		if (CrafterUpdateChecker.shouldNotify()) {
			CrafterUpdateChecker.UpdateInfo pending = CrafterUpdateChecker.getCachedUpdate();
			if (pending != null) {
				this.minecraft.gui.setScreen(new CrafterUpdateNotificationScreen(pending, this));
				return;
			}
		}

		if (this.currentTab == 1) {
			// Runs before super draws the widgets, so the buttons render at this frame's animated
			// positions.
			updatePresetRowPositions();
		}

		if (this.currentTab == 2 && this.suggestionEdit != null) {
			// The suggestion background and border are painted before the widgets so the
			// borderless edit box draws on top. The border turns white while the box is focused.
			g.fill(this.suggestionBoxX, this.suggestionBoxY,
				this.suggestionBoxX + this.suggestionBoxW,
				this.suggestionBoxY + this.suggestionBoxH,
				0x80101010);
			boolean focused = this.suggestionEdit.isFocused();
			int borderColor = focused ? 0xFFFFFFFF : 0xFF6E6E6E;
			int bx0 = this.suggestionBoxX - 1;
			int by0 = this.suggestionBoxY - 1;
			int bx1 = this.suggestionBoxX + this.suggestionBoxW + 1;
			int by1 = this.suggestionBoxY + this.suggestionBoxH + 1;
			g.fill(bx0, by0, bx1, by0 + 1, borderColor);
			g.fill(bx0, by1 - 1, bx1, by1, borderColor);
			g.fill(bx0, by0, bx0 + 1, by1, borderColor);
			g.fill(bx1 - 1, by0, bx1, by1, borderColor);

			// A grey centred hint stands in for the placeholder while the box is empty and
			// unfocused.
			if (!focused && this.suggestionEdit.getValue().isEmpty()) {
				String hint = "Suggestion";
				int tw = this.font.width(hint);
				int tx = this.suggestionBoxX + (this.suggestionBoxW - tw) / 2;
				int ty = this.suggestionBoxY + (this.suggestionBoxH - 8) / 2;
				g.text(this.font, hint, tx, ty, 0xFF808080, false);
			}
		}

		super.extractRenderState(g, mouseX, mouseY, partialTick);
		g.centeredText(this.font, this.title, this.width / 2, 15, 0xFFFFFFFF);

		if (CrafterUpdateChecker.shouldShowWatermark()) {
			CrafterUpdateChecker.UpdateInfo wm = CrafterUpdateChecker.getCachedUpdate();
			String text = wm.watermark;
			int textW = this.font.width(text);
			int textH = this.font.lineHeight;
			boolean clickable = wm.downloadUrl != null && !wm.downloadUrl.isEmpty();
			boolean hovering = clickable
				&& mouseX >= WATERMARK_X && mouseX < WATERMARK_X + textW
				&& mouseY >= WATERMARK_Y && mouseY < WATERMARK_Y + textH;
			int color = hovering ? 0xFFFFFFFF : 0xFFFFFF55;
			g.text(this.font, text, WATERMARK_X, WATERMARK_Y, color, true);
		}

		// The overlay comes after super, so handles, lock icons and the preview appear over the
		// row buttons.
		if (currentTab == 1) {
			renderPresetsOverlay(g, mouseX, mouseY);
		}

		if (currentTab == 2) {
			int bw = 200;
			int swatchX = this.width / 2 + bw / 2 + 5;
			// 60 + 24·3 + 3 = 135, which places the 14-pixel swatch 3 pixels below the top of the
			// Outline Color button and 5 pixels to its right.
			int swatchY = 60 + 24 * 3 + 3;
			int color = CrafterPresetsConfig.getOutlineColor();
			g.fill(swatchX - 1, swatchY - 1, swatchX + 15, swatchY + 15, 0xFF000000);
			g.fill(swatchX, swatchY, swatchX + 14, swatchY + 14, color);

			g.text(this.font, "Auto-Exit Threshold:",
				this.thresholdLabelX, this.thresholdLabelY, 0xFFFFFFFF, false);

			String cooldownText = "1 minute cooldown between submissions";
			float scale = 0.8f;
			int textW = (int)(this.font.width(cooldownText) * scale);
			int textX = (this.width - textW) / 2;
			int textY = this.height - 38;

			g.pose().pushMatrix();
			g.pose().scale(scale, scale);
			// The coordinates are divided by the scale because the pose is scaled by 0.8, so the
			// text lands at textX, textY on screen.
			g.text(this.font, cooldownText, (int)(textX / scale), (int)(textY / scale), 0xFFCCCCCC, false);
			g.pose().popMatrix();

			if (this.suggestionEdit != null && this.suggestionSubmit != null && this.submitAnimStartMs > 0L) {
				long elapsed = System.currentTimeMillis() - this.submitAnimStartMs;
				// Once the total time has passed, the animation state and the button label are
				// restored here, during rendering.
				if (elapsed >= SUBMIT_ANIM_TOTAL_MS) {
					this.submitAnimStartMs = 0L;
					this.suggestionSubmit.setMessage(Component.translatable("crafter-presets.suggestion.submit"));
				} else {
					int btnX = this.suggestionSubmit.getX();
					int btnY = this.suggestionSubmit.getY();
					int btnW = this.suggestionSubmit.getWidth();
					int btnH = this.suggestionSubmit.getHeight();

					String txt = "§a✓ Submitted";
					int tw = this.font.width(txt);
					int textX1 = btnX + (btnW - tw) / 2;
					int restingY = btnY + (btnH - 8) / 2;
					int hiddenY = btnY + btnH;

					int textY1;
					// Example with a 20-pixel button at btnY: restingY is btnY+6 and hiddenY is
					// btnY+20. At 160 ms, t is easeInOut(0.5) = 0.5, so the text sits at btnY+13.
					if (elapsed < SUBMIT_ANIM_UP_MS) {
						float t = easeInOut((float) elapsed / SUBMIT_ANIM_UP_MS);
						textY1 = Math.round(hiddenY + (restingY - hiddenY) * t);
					} else if (elapsed < SUBMIT_ANIM_UP_MS + SUBMIT_ANIM_HOLD_MS) {
						textY1 = restingY;
					} else {
						long de = elapsed - SUBMIT_ANIM_UP_MS - SUBMIT_ANIM_HOLD_MS;
						float t = easeInOut((float) de / SUBMIT_ANIM_DOWN_MS);
						textY1 = Math.round(restingY + (hiddenY - restingY) * t);
					}

					// The scissor clips the text to the button so it appears to slide in and out
					// through the bottom edge.
					g.enableScissor(btnX, btnY, btnX + btnW, btnY + btnH);
					g.text(this.font, txt, textX1, textY1, 0xFF55FF55, false);
					g.disableScissor();
				}
			}
		}
    }

	private void updatePresetRowPositions() {
		List<CrafterPreset> presets = CrafterPresetManager.getPresets();
		// Skips the update when the preset list changed since the last build; the rows are rebuilt
		// on the next init.
		if (presets.size() != presetRows.size()) return;

		int totalContent = presets.size() * ENTRY_HEIGHT;
		int viewport = listBottomY - listTopY;
		// Example: 10 presets give 240 pixels of content. With a viewport of 86, the scroll is
		// clamped to 0..154.
		float maxScroll = Math.max(0, totalContent - viewport);
		if (scrollOffset < 0) scrollOffset = 0;
		if (scrollOffset > maxScroll) scrollOffset = maxScroll;

		if (draggedIndex >= 0) {
			// Example: listTopY 90, scroll 0, grab offset 5 and pointer at 140 give relY 45, which
			// rounds 1.875 to slot 2.
			double relY = dragMouseY - listTopY + scrollOffset - dragGrabOffsetY;
			int slot = (int) Math.round(relY / ENTRY_HEIGHT);
			dragTargetSlot = Math.max(0, Math.min(presets.size() - 1, slot));
		}

		for (int i = 0; i < presetRows.size(); i++) {
			PresetRow row = presetRows.get(i);
			int visualIndex = computeVisualIndex(i);
			float targetY;
			if (i == draggedIndex) {
				// The dragged row follows the pointer directly, limited to 10 pixels beyond each
				// end of the list.
				targetY = (float)(dragMouseY - dragGrabOffsetY);
				float minY = listTopY - 10;
				float maxY = listBottomY - 20 + 10;
				if (targetY < minY) targetY = minY;
				if (targetY > maxY) targetY = maxY;
			} else {
				targetY = listTopY + visualIndex * ENTRY_HEIGHT - scrollOffset;
			}

			// A row with no stored position starts at its target instead of sliding in from
			// elsewhere.
			float current = animatedY.getOrDefault(row.preset.getId(), targetY);
			// Other rows move 35% of the remaining distance each frame; the dragged row is not
			// smoothed so it stays under the cursor.
			float lerped = (i == draggedIndex) ? targetY : lerp(current, targetY, 0.35f);
			animatedY.put(row.preset.getId(), lerped);

			int ry = Math.round(lerped);
			row.setY(ry);

			boolean isDragged = (i == draggedIndex);
			// A non-dragged row is shown only when its whole 20-pixel button fits inside the list
			// area, and hidden rows are also made inactive.
			boolean inView = isDragged || (ry >= listTopY && ry + 20 <= listBottomY);
			row.setVisible(inView);
		}
	}

	// Slot a row is shown in while another row is dragged to dragTargetSlot
	private int computeVisualIndex(int i) {
		if (draggedIndex < 0 || dragTargetSlot < 0) return i;
		if (i == draggedIndex) return dragTargetSlot;
		// When the row at slot 0 is held at slot 0, every row keeps its own index.
		if (draggedIndex == 0 && dragTargetSlot == 0) return i;
		// Remove the dragged row, then open a gap at the target. With rows 0..4, dragging 1 to 3
		// gives 0→0, 2→1, 3→2, 4→4 (the last one is shifted back past the gap); the dragged row
		// itself takes slot 3.
		int v = i;
		if (i > draggedIndex) v--;
		if (v >= dragTargetSlot) v++;
		return v;
	}

	/**
	 * Reads row positions from animatedY, so it relies on updatePresetRowPositions having run
	 * earlier in the same frame.
	 */
	private void renderPresetsOverlay(GuiGraphicsExtractor g, int mouseX, int mouseY) {
		List<CrafterPreset> presets = CrafterPresetManager.getPresets();
		if (presets.isEmpty()) {
			g.centeredText(this.font, "No presets yet. Create one below!",
				this.width / 2, listTopY + 20, 0xFF808080);
			return;
		}

		int hoveredIndex = -1;
		for (int i = 0; i < presetRows.size(); i++) {
			PresetRow row = presetRows.get(i);
			float yF = animatedY.getOrDefault(row.preset.getId(), 0f);
			int y = Math.round(yF);
			// Rows entirely outside the list area get no overlay, but rows that are partly visible
			// still do.
			if (y + ENTRY_HEIGHT < listTopY || y > listBottomY) continue;

			int nameX = rowStartX + SELECT_W + GAP;

			int handleX = nameX + 2;
			boolean handleHover = !row.preset.isLocked()
				&& mouseX >= nameX && mouseX < nameX + HANDLE_CLICK_W
				&& mouseY >= y && mouseY < y + ENTRY_HEIGHT
				&& mouseY >= listTopY && mouseY < listBottomY;
			// The handle is drawn grey when the row is locked, white when hovered, and light grey
			// otherwise. It is three horizontal bars 4 pixels apart around the row's midline.
			int color = row.preset.isLocked() ? 0xFF555555 : (handleHover ? 0xFFFFFFFF : 0xFFBBBBBB);
			int cx = handleX + 5;
			int cy = y + 10;
			g.fill(cx - 4, cy - 4, cx + 4, cy - 3, color);
			g.fill(cx - 4, cy, cx + 4, cy + 1, color);
			g.fill(cx - 4, cy + 4, cx + 4, cy + 5, color);

			boolean lockHover = mouseX >= nameX + NAME_W - LOCK_CLICK_W && mouseX < nameX + NAME_W
				&& mouseY >= y && mouseY < y + ENTRY_HEIGHT
				&& mouseY >= listTopY && mouseY < listBottomY;
			int lockIconX = nameX + NAME_W - LOCK_ICON_W - 3;
			int lockIconY = y + 5;
			// A locked row shows the lock icon fully opaque; an unlocked row shows it faint and
			// brightens it when hovered.
			float lockAlpha = row.preset.isLocked() ? 1.0F : (lockHover ? 0.85F : 0.4F);
			g.blitSprite(RenderPipelines.GUI_TEXTURED, LOCK_SPRITE,
				lockIconX, lockIconY, LOCK_ICON_W, LOCK_ICON_H, lockAlpha);

			// The preview is triggered only over the middle of the name button, leaving out the
			// handle and lock zones and the row being dragged.
			if (mouseX >= nameX + HANDLE_CLICK_W && mouseX < nameX + NAME_W - HANDLE_CLICK_W
				&& mouseY >= y && mouseY < y + ENTRY_HEIGHT
				&& mouseY >= listTopY && mouseY < listBottomY
				&& i != draggedIndex) {
				hoveredIndex = i;
			}
		}

		int totalContent = presets.size() * ENTRY_HEIGHT;
		int viewport = listBottomY - listTopY;
		if (totalContent > viewport) {
			float maxScroll = totalContent - viewport;
			int trackX = rowStartX + ROW_WIDTH + 4;
			int trackHeight = viewport;
			// Example: viewport 86 over content 240 gives a thumb of 30 pixels, which can travel
			// 56 pixels. The thumb is never shorter than 20 pixels.
			int thumbHeight = Math.max(20, (int)((float) viewport / totalContent * trackHeight));
			int thumbY = listTopY + (int)((scrollOffset / maxScroll) * (trackHeight - thumbHeight));
			g.fill(trackX, listTopY, trackX + SCROLLBAR_W, listBottomY, 0xFF202020);
			g.fill(trackX, thumbY, trackX + SCROLLBAR_W, thumbY + thumbHeight, 0xFFAAAAAA);
		}

		// The preview is suppressed while a row is being dragged.
		if (CrafterPresetsConfig.isShowHoverPreview() && hoveredIndex >= 0 && draggedIndex < 0) {
			renderHoverPreview(g, presets.get(hoveredIndex), mouseX, mouseY);
		}
	}

	private void renderHoverPreview(GuiGraphicsExtractor g, CrafterPreset preset, int mouseX, int mouseY) {
		int slot = 14;
		int grid = 42;
		int pad = 6;
		// The 42-pixel grid is three 14-pixel slots, plus 6 pixels of padding on each side, giving
		// a 54-pixel square panel.
		int panelW = grid + pad * 2;
		int panelH = grid + pad * 2;

		int px = mouseX + 12;
		int py = mouseY + 12;
		// The panel flips to the left of the cursor if it would cross the right edge, and it is
		// pushed up to stay 4 pixels above the bottom edge.
		if (px + panelW + 4 > this.width) px = mouseX - panelW - 12;
		if (py + panelH + 4 > this.height) py = this.height - panelH - 4;

		g.fill(px - 3, py - 3, px + panelW + 3, py + panelH + 3, 0xFF000000);
		g.fill(px - 2, py - 2, px + panelW + 2, py + panelH + 2, 0xFFFFFFFF);
		g.fill(px - 1, py - 1, px + panelW + 1, py + panelH + 1, 0xFF373737);
		g.fill(px, py, px + panelW, py + panelH, 0xFFC6C6C6);

		// Indexed 0..8 in row-major order across the 3×3 grid; a true entry draws the
		// disabled-slot sprite over that slot.
		boolean[] states = preset.getSlotStates();
		int gx = px + pad;
		int gy = py + pad;
		for (int i = 0; i < 9; i++) {
			int row = i / 3;
			int col = i % 3;
			int sx = gx + col * slot;
			int sy = gy + row * slot;
			// Each slot gets a dark top-left edge, a white bottom-right edge and a grey inside,
			// giving an inset look.
			g.fill(sx, sy, sx + slot, sy + 1, 0xFF373737);
			g.fill(sx, sy + 1, sx + 1, sy + slot - 1, 0xFF373737);
			g.fill(sx + slot - 1, sy + 1, sx + slot, sy + slot, 0xFFFFFFFF);
			g.fill(sx, sy + slot - 1, sx + slot - 1, sy + slot, 0xFFFFFFFF);
			g.fill(sx + 1, sy + 1, sx + slot - 1, sy + slot - 1, 0xFF8B8B8B);

			if (states[i]) {
				g.blitSprite(RenderPipelines.GUI_TEXTURED, DISABLED_SLOT_SPRITE,
					sx, sy, slot, slot);
			}
		}
	}

	private static float lerp(float a, float b, float t) {
		return a + (b - a) * t;
	}

	@Override
	public boolean mouseClicked(MouseButtonEvent event, boolean doubleClick) {
		// Both overrides unpack the event and pass the default handling as a supplier, so the Impl
		// methods can decide whether to call it.
		return mouseClickedImpl(event.x(), event.y(), event.buttonInfo().button(), () -> super.mouseClicked(event, doubleClick));
	}

	@Override
	public boolean mouseDragged(MouseButtonEvent event, double dragX, double dragY) {
		return mouseDraggedImpl(event.x(), event.y(), () -> super.mouseDragged(event, dragX, dragY));
	}

	private boolean mouseClickedImpl(double mouseX, double mouseY, int button, BooleanSupplier superHandler) {
		// A left click on the watermark opens the download link, ignores any failure to open it,
		// and dismisses the watermark for that version either way.
		if (button == 0 && CrafterUpdateChecker.shouldShowWatermark()) {
			CrafterUpdateChecker.UpdateInfo wm = CrafterUpdateChecker.getCachedUpdate();
			if (wm.downloadUrl != null && !wm.downloadUrl.isEmpty()) {
				int textW = this.font.width(wm.watermark);
				int textH = this.font.lineHeight;
				if (mouseX >= WATERMARK_X && mouseX < WATERMARK_X + textW
					&& mouseY >= WATERMARK_Y && mouseY < WATERMARK_Y + textH) {
					try {
						Util.getPlatform().openUri(URI.create(wm.downloadUrl));
					} catch (Exception ignored) {}
					CrafterUpdateChecker.markWatermarkDismissed(wm.version);
					return true;
				}
			}
		}

		// Focus is read before the default handling runs, because a click on empty space clears
		// it.
		boolean editWasFocused = currentTab == 2
			&& this.suggestionEdit != null
			&& this.suggestionEdit.isFocused();
		if (currentTab == 1 && button == 0) {
			if (mouseY >= listTopY && mouseY < listBottomY) {
				int nameX = rowStartX + SELECT_W + GAP;

				// The handle zone is checked first. Locked rows are skipped, so pressing on a
				// locked row's handle falls through to the other checks.
				if (mouseX >= nameX && mouseX < nameX + HANDLE_CLICK_W) {
			        for (int i = 0; i < presetRows.size(); i++) {
			            PresetRow row = presetRows.get(i);
			            if (row.preset.isLocked()) continue;
						float yF = animatedY.getOrDefault(row.preset.getId(), 0f);
						int y = Math.round(yF);
						// The hit test uses the animated Y, so a row that is still sliding is
						// grabbed where it is drawn.
						if (mouseY >= y && mouseY < y + ENTRY_HEIGHT) {
							draggedIndex = i;
							dragMouseY = mouseY;
							dragGrabOffsetY = (int)(mouseY - y);
							// The target starts at the row's own slot, so a release without
							// movement leaves the order unchanged.
							dragTargetSlot = i;
							return true;
						}
			        }
				}

				// The lock zone toggles both locked and unlocked rows, then rebuilds so that the
				// edit and delete buttons follow the new state.
				if (mouseX >= nameX + NAME_W - LOCK_CLICK_W && mouseX < nameX + NAME_W) {
					for (int i = 0; i < presetRows.size(); i++) {
						PresetRow row = presetRows.get(i);
						float yF = animatedY.getOrDefault(row.preset.getId(), 0f);
						int y = Math.round(yF);
						if (mouseY >= y && mouseY < y + ENTRY_HEIGHT) {
							CrafterPresetManager.setLocked(row.preset, !row.preset.isLocked());
							this.clearWidgets();
							this.init();
							return true;
						}
					}
				}

				List<CrafterPreset> presets = CrafterPresetManager.getPresets();
				int totalContent = presets.size() * ENTRY_HEIGHT;
				int viewport = listBottomY - listTopY;
				if (totalContent > viewport) {
					int trackX = rowStartX + ROW_WIDTH + 4;
					if (mouseX >= trackX && mouseX < trackX + SCROLLBAR_W) {
						scrollbarDragging = true;
						// A click on the track jumps the scroll position straight away, then
						// dragging continues in mouseDraggedImpl.
						updateScrollFromMouse(mouseY, presets.size());
						return true;
					}
				}
			}
		}

		boolean handled = superHandler.getAsBoolean();
		// If the click left nothing focused, focus goes back to the suggestion box, so clicking
		// elsewhere on the misc tab does not interrupt typing.
		if (editWasFocused && suggestionEdit != null
				&& this.getFocused() == null) {
			this.setFocused(suggestionEdit);
			suggestionEdit.setFocused(true);
		}
		return handled;
	}

	private boolean mouseDraggedImpl(double mx, double my, BooleanSupplier superHandler) {
		if (currentTab == 1) {
			if (draggedIndex >= 0) {
				// Only the pointer is stored here; the target slot and row positions are worked
				// out in the next frame's updatePresetRowPositions.
				dragMouseY = my;
				return true;
			}
			if (scrollbarDragging) {
				List<CrafterPreset> presets = CrafterPresetManager.getPresets();
				updateScrollFromMouse(my, presets.size());
				return true;
			}
		}
		return superHandler.getAsBoolean();
	}

	private void updateScrollFromMouse(double mouseY, int presetCount) {
		int totalContent = presetCount * ENTRY_HEIGHT;
		int viewport = listBottomY - listTopY;
		float maxScroll = Math.max(0, totalContent - viewport);
		if (maxScroll <= 0) {
			scrollOffset = 0;
			return;
		}
		int trackHeight = viewport;
		int thumbHeight = Math.max(20, (int)((float) viewport / totalContent * trackHeight));
		// Centres the thumb on the pointer. Example: with viewport 86 and a 30-pixel thumb, a
		// pointer 43 pixels below listTopY gives (43-15)/56 = 0.5, which is a scroll of 77 when
		// the maximum is 154.
		double rel = (mouseY - listTopY - thumbHeight / 2.0) / (trackHeight - thumbHeight);
		scrollOffset = (float)(Math.max(0, Math.min(1, rel)) * maxScroll);
	}

	@Override
	public boolean mouseReleased(MouseButtonEvent event) {
		mouseReleasedCommon();
		return super.mouseReleased(event);
	}

	/**
	 * A reorder is committed only when the slot changed. The drag state is always cleared, and so
	 * is scrollbar dragging, even when no drag was active.
	 */
	private void mouseReleasedCommon() {
		if (draggedIndex >= 0) {
			if (dragTargetSlot >= 0 && dragTargetSlot != draggedIndex) {
	            // The arguments are list indices (from, to), which matches the order of getPresets
	            // that presetRows was built from.
	            CrafterPresetManager.reorderPreset(draggedIndex, dragTargetSlot);
	            this.clearWidgets();
	            this.init();
			}
			draggedIndex = -1;
			dragTargetSlot = -1;
		}
		scrollbarDragging = false;
	}

	@Override
	public boolean mouseScrolled(double mouseX, double mouseY, double scrollX, double scrollY) {
		// The scroll zone reaches 10 pixels left and 20 pixels right of the rows so that it covers
		// the scrollbar track.
		if (currentTab == 1 && mouseX >= rowStartX - 10 && mouseX < rowStartX + ROW_WIDTH + 20
			&& mouseY >= listTopY && mouseY < listBottomY) {
			// Each wheel step moves one entry height (24 pixels); positive scrollY scrolls up. The
			// result is clamped in the next frame.
			scrollOffset -= (float) scrollY * ENTRY_HEIGHT;
			return true;
		}
		return super.mouseScrolled(mouseX, mouseY, scrollX, scrollY);
	}

	@Override
	public void onClose() {
		// Escape returns to the parent screen instead of closing every screen.
		this.minecraft.gui.setScreen(this.parent);
	}

	/**
	 * Groups the four buttons of one preset so they can be moved and shown or hidden together.
	 */
	private static class PresetRow {
		final CrafterPreset preset;
		final Button select, name, edit, delete;
		PresetRow(CrafterPreset p, Button s, Button n, Button e, Button d) {
			preset = p; select = s; name = n; edit = e; delete = d;
		}
		void setVisible(boolean v) {
			select.visible = v; name.visible = v; edit.visible = v; delete.visible = v;
			// Hidden rows are also made inactive, so buttons scrolled out of the list cannot be
			// clicked.
			select.active = v; name.active = v;
			// Edit and delete stay inactive for locked presets even when the row is visible.
			edit.active = v && !preset.isLocked();
			delete.active = v && !preset.isLocked();
		}
		void setY(int y) {
			select.setY(y); name.setY(y); edit.setY(y); delete.setY(y);
		}
	}
}
