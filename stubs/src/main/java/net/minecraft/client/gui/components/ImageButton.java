// Stand-in for Minecraft's ImageButton (Minecraft cannot be had here): a button drawn as a sprite.
package net.minecraft.client.gui.components;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.renderer.RenderPipelines;
import net.minecraft.network.chat.Component;

public class ImageButton extends Button {
    private final WidgetSprites sprites;

    public ImageButton(int x, int y, int width, int height, WidgetSprites sprites, OnPress onPress, Component message) {
        super(x, y, width, height, message, onPress);
        this.sprites = sprites;
    }

    @Override
    protected void extractWidgetRenderState(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick) {
        // Ignores the active flag; Minecraft's ImageButton can show a disabled sprite then.
        graphics.blitSprite(RenderPipelines.GUI_TEXTURED, sprites.get(isFocused() || isMouseOver(mouseX, mouseY)),
                getX(), getY(), getWidth(), getHeight());
    }
}
