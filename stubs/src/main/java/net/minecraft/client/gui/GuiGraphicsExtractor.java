// Stand-in for Minecraft's GuiGraphicsExtractor (Minecraft cannot be had here): records what a frame draws, a line
// each: text (placed by the pose, clipped by the scissor), fills, and sprites, marked when their PNG is missing.
package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.List;

import org.joml.Matrix3x2fStack;
import org.joml.Vector2f;

import com.mojang.blaze3d.pipeline.RenderPipeline;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;

public class GuiGraphicsExtractor {
    public final List<String> drawn = new ArrayList<>();
    private final Matrix3x2fStack pose = new Matrix3x2fStack(16);
    private int[] scissor;

    public Matrix3x2fStack pose() {
        return pose;
    }

    public void text(Font font, String text, int x, int y, int color, boolean shadow) {
        Vector2f at = pose.transformPosition(x, y, new Vector2f());
        int tx = Math.round(at.x), ty = Math.round(at.y);
        // Clipping tests only the text's start point and ignores the font and shadow; the game's
        // scissor clips each drawn pixel.
        if (scissor != null && (tx < scissor[0] || ty < scissor[1] || tx >= scissor[2] || ty >= scissor[3])) return;
        drawn.add(String.format("text \"%s\" %d %d %08X", text.replace("\n", "\\n"), tx, ty, color));
    }

    public void centeredText(Font font, String text, int x, int y, int color) {
        text(font, text, x - font.width(text) / 2, y, color, true);
    }

    public void centeredText(Font font, Component text, int x, int y, int color) {
        centeredText(font, text.getString(), x, y, color);
    }

    public void fill(int x0, int y0, int x1, int y1, int color) {
        drawn.add(String.format("fill %d %d %d %d %08X", x0, y0, x1, y1, color));
    }

    public void blitSprite(RenderPipeline pipeline, Identifier sprite, int x, int y, int width, int height) {
        blitSprite(pipeline, sprite, x, y, width, height, 1.0F);
    }

    public void blitSprite(RenderPipeline pipeline, Identifier sprite, int x, int y, int width, int height, float alpha) {
        String png = "assets/" + sprite.namespace() + "/textures/gui/sprites/" + sprite.getPath() + ".png";
        boolean missing = GuiGraphicsExtractor.class.getClassLoader().getResource(png) == null;
        drawn.add(String.format("sprite %s %d %d %d %d alpha %.2f%s", sprite, x, y, width, height, alpha,
                missing ? " (missing)" : ""));
    }

    /**
     * This replaces any earlier area; the game keeps a stack, intersects a nested area with the
     * current one, and disableScissor pops one level.
     */
    public void enableScissor(int x0, int y0, int x1, int y1) {
        scissor = new int[] {x0, y0, x1, y1};
    }

    public void disableScissor() {
        scissor = null;
    }
}
