// Stand-in for Minecraft's GizmoStyle (Minecraft cannot be had here): how a debug shape is drawn.
package net.minecraft.gizmos;

public record GizmoStyle(int strokeColor) {
    public static GizmoStyle stroke(int color) {
        return new GizmoStyle(color);
    }
}
