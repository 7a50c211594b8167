// Stand-in for Minecraft's RenderPipelines (Minecraft cannot be had here): the pipeline GUI sprites are drawn with.
package net.minecraft.client.renderer;

import com.mojang.blaze3d.pipeline.RenderPipeline;

public final class RenderPipelines {
    public static final RenderPipeline GUI_TEXTURED = new RenderPipeline("gui_textured");
}
