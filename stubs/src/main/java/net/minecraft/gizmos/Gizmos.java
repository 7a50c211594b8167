// Stand-in for Minecraft's Gizmos (Minecraft cannot be had here): records the shapes drawn in the current level frame.
package net.minecraft.gizmos;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;

public final class Gizmos {
    public static final List<String> FRAME = new ArrayList<>();

    public static void cuboid(BlockPos pos, GizmoStyle style) {
        FRAME.add(String.format("box %s color %08X", pos, style.strokeColor()));
    }
}
