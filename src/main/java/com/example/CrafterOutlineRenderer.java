package com.example;

import net.fabricmc.fabric.api.client.rendering.v1.level.LevelRenderEvents;
import net.minecraft.core.BlockPos;
import net.minecraft.gizmos.GizmoStyle;
import net.minecraft.gizmos.Gizmos;

/**
 * Draws a box in the outline colour around each outlined crafter of the current dimension, while
 * outlines are shown; register exists so callers have a fixed hook.
 */
public class CrafterOutlineRenderer {
    public static void register() {
        LevelRenderEvents.BEFORE_GIZMOS.register(context -> {
            if (!CrafterPresetsConfig.isShowOutlines()) return;
            GizmoStyle style = GizmoStyle.stroke(CrafterPresetsConfig.getOutlineColor());
            for (BlockPos pos : CrafterOutlineManager.getOutlinesForCurrentDimension()) {
                Gizmos.cuboid(pos, style);
            }
        });
    }
}
